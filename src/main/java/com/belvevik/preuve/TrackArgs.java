/*
 * Argument object for a tracking command: a required numbers string, plus a label and a duration
 * in minutes that both have defaults.
 */
package com.belvevik.preuve;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class TrackArgs {
    /**
     * An unset label stays empty and unset minutes stay 15.
     */
    private String label = "";
    private int minutes = 15;
    public String numbers;

    /**
     * Throws an uninitialized-property exception if numbers was never filled in.
     */
    public final String getNumbers() {
        String numbers = this.numbers;
        if (numbers != null) {
            return numbers;
        }
        Intrinsics.throwUninitializedPropertyAccessException("numbers");
        throw null;
    }

    public final void setNumbers(String numbers) {
        Intrinsics.checkNotNullParameter(numbers, "<set-?>");
        this.numbers = numbers;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        Intrinsics.checkNotNullParameter(label, "<set-?>");
        this.label = label;
    }

    public final int getMinutes() {
        return this.minutes;
    }

    public final void setMinutes(int minutes) {
        // There is no range check, so zero or negative minutes are stored as given.
        this.minutes = minutes;
    }
}
