/*
 * Closes a WebView JavaScript dialog and answers its JsResult by kind: kinds 0 and 1 confirm it,
 * and every other value cancels it. The dialog is always dismissed before the result is answered,
 * so the page waits no longer than the dialog stays on screen.
 */
package com.belvevik.preuve;

import android.content.DialogInterface;
import android.webkit.JsResult;

import kotlin.jvm.internal.Intrinsics;

/** WebView dialog button listener: dismisses the dialog, then kinds 0 and 1 confirm the result and
 * any other kind cancels it. */
public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JsResult result;

    public JsResultClickListener(JsResult result, int kind) { this.kind = kind; this.result = result; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JsResult result = this.result;
        switch (this.kind) {
            // Kinds 0 and 1 run the same steps; any other value, negative ones included, takes the
            // cancel branch.
            case 0:
                // checkNotNullParameter throws when result or dialog is null, before dismiss runs,
                // so the JsResult would then stay unanswered.
                Intrinsics.checkNotNullParameter(result, "$result");
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
                result.confirm();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(result, "$result");
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
                result.confirm();
                return;
            default:
                Intrinsics.checkNotNullParameter(result, "$result");
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
                result.cancel();
                return;
        }
    }
}
