/*
 * Tauri command argument class with one string field, path, which is null until set.
 */
package com.belvevik.preuve;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class PathArgs {
    public String path;
    public final String getPath() {
        return this.path;
    }
    public final void setPath( String value) { this.path = value; }
}
