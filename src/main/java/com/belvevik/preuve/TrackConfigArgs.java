package com.belvevik.preuve;

import app.tauri.annotation.InvokeArg;

/**
 * Every field is nullable with no default, so getters return null for anything never sent.
 * saveConfig uses null the same way: the stored preference is left unchanged.
 */
@InvokeArg
public final class TrackConfigArgs {
    private String label;
    private String numbers;
    private Boolean sosCall;
    private String sosCallNumber;
    private String sosMessage;
    private Boolean sosReady;

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final String getNumbers() {
        return this.numbers;
    }

    public final void setNumbers(String str) {
        this.numbers = str;
    }

    public final String getSosMessage() {
        return this.sosMessage;
    }

    public final void setSosMessage(String str) {
        this.sosMessage = str;
    }

    public final Boolean getSosCall() {
        return this.sosCall;
    }

    public final void setSosCall(Boolean bool) {
        this.sosCall = bool;
    }

    public final Boolean getSosReady() {
        return this.sosReady;
    }

    public final void setSosReady(Boolean bool) {
        this.sosReady = bool;
    }

    public final String getSosCallNumber() {
        return this.sosCallNumber;
    }

    public final void setSosCallNumber(String str) {
        this.sosCallNumber = str;
    }
}
