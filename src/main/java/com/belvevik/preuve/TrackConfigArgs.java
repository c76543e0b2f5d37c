/*
 * Argument object for a settings update in which every field is optional and starts as null. The
 * fields mirror the parameters of TrackPrefs.saveConfig, where a null value keeps the stored one.
 */
package com.belvevik.preuve;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class TrackConfigArgs {
    /**
     * The setters accept null as well, and no getter substitutes a default.
     */
    private String label;
    private String numbers;
    /**
     * Boxed Boolean rather than boolean, so an omitted flag stays null and can be told apart from
     * an explicit false.
     */
    private Boolean sosCall;
    private String sosCallNumber;
    private String sosMessage;
    private Boolean sosReady;

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getNumbers() {
        return this.numbers;
    }

    public final void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public final String getSosMessage() {
        return this.sosMessage;
    }

    public final void setSosMessage(String sosMessage) {
        this.sosMessage = sosMessage;
    }

    public final Boolean getSosCall() {
        return this.sosCall;
    }

    public final void setSosCall(Boolean sosCall) {
        this.sosCall = sosCall;
    }

    public final Boolean getSosReady() {
        return this.sosReady;
    }

    public final void setSosReady(Boolean sosReady) {
        this.sosReady = sosReady;
    }

    public final String getSosCallNumber() {
        return this.sosCallNumber;
    }

    public final void setSosCallNumber(String sosCallNumber) {
        this.sosCallNumber = sosCallNumber;
    }
}
