/*
 * Tauri command argument class with one string field, data, which is null until set.
 */
package com.belvevik.preuve;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class DataArgs {
    public String data;
    public final String getData() {
        return this.data;
    }
    public final void setData( String value) { this.data = value; }
}
