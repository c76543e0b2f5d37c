/*
 * Argument object for a plugin command that carries one required URL string.
 */
package com.belvevik.preuve;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class UrlArgs {
    public String url;

    /**
     * Reading url before it is set throws an uninitialized-property exception rather than
     * returning null.
     */
    public final String getUrl() {
        String url = this.url;
        if (url != null) {
            return url;
        }
        Intrinsics.throwUninitializedPropertyAccessException("url");
        throw null;
    }

    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }
}
