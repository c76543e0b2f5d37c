package com.belvevik.preuve;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancels the pending JavaScript dialog result when the dialog is cancelled.
 * Every kind is handled the same way.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final JsResult result;

    public DialogCancelListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Every kind dismisses the dialog and then cancels the result, so the script waiting on
        // the dialog gets a cancelled result whichever way it was closed.
        switch (this.kind) {
        default: {
            JsResult jsResult = this.result;
            dialog.dismiss();
            jsResult.cancel();
            return;
        }
        case 1: {
            dialog.dismiss();
            this.result.cancel();
            return;
        }
        case 0: 
        }
        dialog.dismiss();
        this.result.cancel();
    }
}
