package com.belvevik.preuve;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class UrlArgs {
    public String url;

    public final String getUrl() {
        String str = this.url;
        if (str != null) {
            return str;
        }
        // Reading url before it is set throws instead of returning null. setUrl rejects null as
        // well.
        Intrinsics.throwUninitializedPropertyAccessException("url");
        throw null;
    }

    public final void setUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.url = str;
    }
}
