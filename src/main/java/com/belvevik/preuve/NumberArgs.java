/*
 * Tauri command argument class with one string field, number, which is null until set.
 */
package com.belvevik.preuve;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class NumberArgs {
    public String number;
    public final String getNumber() {
        return this.number;
    }
    public final void setNumber( String value) { this.number = value; }
}
