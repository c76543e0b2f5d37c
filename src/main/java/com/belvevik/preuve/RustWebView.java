package com.belvevik.preuve;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The page's web view. The native core loads pages and evaluates scripts through it on the UI thread; label
 * names the view to the core. */
public final class RustWebView extends WebView {
    public final String label;

    public RustWebView(Context context, String label) {
        super(context);
        this.label = label;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public final String getWebViewId() {
        return label;
    }

    public final void loadUrlMainThread(String url) {
        post(new ViewLoader(this, url, 1));
    }

    public final void loadHTMLMainThread(String html) {
        post(new ViewLoader(this, html, 0));
    }

    /** The result goes back to the core under the given id. */
    public final void evalScript(int id, String script) {
        post(() -> evaluateJavascript(script, new EvalResultCallback(this, id)));
    }
}
