package com.belvevik.preuve;

import app.tauri.annotation.InvokeArg;

import intrinsics.Checks;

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
        Checks.throwUninitializedPropertyAccessException("text");
        throw null;
    }

    public final void setText(String str) {
        Checks.checkNotNullParameter("<set-?>", str);
        this.text = str;
    }
}
