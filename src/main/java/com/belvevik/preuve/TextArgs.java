/*
 * Argument object for a plugin command that carries one required text string.
 */
package com.belvevik.preuve;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class TextArgs {
    public String text;

    /**
     * An unset text field throws an uninitialized-property exception here instead of returning
     * null.
     */
    public final String getText() {
        String text = this.text;
        if (text != null) {
            return text;
        }
        Intrinsics.throwUninitializedPropertyAccessException("text");
        throw null;
    }

    public final void setText(String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }
}
