package com.belvevik.preuve;

import android.webkit.ValueCallback;

/**
 * Passes the result of a script evaluation back to the native side.
 */
public final class EvalResultCallback implements ValueCallback {
    public final RustWebView view;
    public final int callbackId;

    public EvalResultCallback(RustWebView view, int callbackId) {
        this.view = view;
        this.callbackId = callbackId;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // WebView delivers the evaluation result as a JSON-encoded string, sent on with this
        // view's label and id.
        String result = (String) value;
        String label = this.view.label;
        Rust.onEval(label, this.callbackId, result);
    }
}
