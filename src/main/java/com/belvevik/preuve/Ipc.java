/*
 * JavaScript bridge: each non-null string passed to postMessage goes to Rust.ipc with the web
 * view's id and the client's current URL; a null is dropped.
 */
package com.belvevik.preuve;

import android.webkit.JavascriptInterface;

public final class Ipc {
    public final RustWebView webView;
    public final RustWebViewClient webViewClient;
    public Ipc(RustWebView webView, RustWebViewClient webViewClient) {
        this.webView = webView;
        this.webViewClient = webViewClient;
    }
    @JavascriptInterface  public final void postMessage( String message) {
        if (message != null) Rust.ipc(webView.getWebViewId(), webViewClient.currentUrl, message);
    }
}
