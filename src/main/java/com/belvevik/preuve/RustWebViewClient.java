package com.belvevik.preuve;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the URL of the page being shown, which Ipc hands to the core with each message. */
public final class RustWebViewClient extends WebViewClient {
    public volatile String currentUrl = "about:blank";

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        currentUrl = url;
    }

    /** A main page whose server refused the connection is loaded again a moment later, instead of an error page. */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame() && error.getErrorCode() == ERROR_CONNECT) {
            view.stopLoading();
            view.postDelayed(new CaptureStartRunnable(1, view, request.getUrl().toString()), 100L);
        }
    }
}
