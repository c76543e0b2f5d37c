/*
 * Dispatches a dialog button press by kind. Kind 0 treats target as an Invoke and rejects it with
 * a fixed message. Any other kind treats target as a JsPromptResult, dismisses the dialog and
 * cancels the prompt.
 */
package com.belvevik.preuve;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import app.tauri.plugin.Invoke;

import kotlin.jvm.internal.Intrinsics;

/** Dialog button listener. kind 0: rejects the invoke as cancelled; otherwise: dismisses the
 * dialog and cancels the WebView prompt result. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) { this.kind = kind; this.target = target; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                // If target does not match the kind given at construction, this cast throws
                // ClassCastException before anything is resolved.
                Invoke invoke = (Invoke) this.target;
                Intrinsics.checkNotNullParameter(invoke, "$invoke");
                invoke.reject("annulé");
                return;
            default:
                JsPromptResult result = (JsPromptResult) this.target;
                Intrinsics.checkNotNullParameter(result, "$result");
                // Both null checks run before the dismiss, so a null result or dialog throws
                // without closing anything.
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
                result.cancel();
                return;
        }
    }
}
