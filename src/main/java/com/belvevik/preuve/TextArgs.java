package com.belvevik.preuve;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class TextArgs {
    public String text;

    public final String getText() {
        String str = this.text;
        if (str != null) {
            return str;
        }
        // Reading text before it is set throws instead of returning null. The setter rejects null
        // too.
        Intrinsics.throwUninitializedPropertyAccessException("text");
        throw null;
    }

    public final void setText(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.text = str;
    }
}
