package com.belvevik.preuve;

/**
 * Kind 0 loads the string as HTML, any other kind loads it as a URL.
 */
public final class ViewLoader implements Runnable {
    public final int kind;
    public final RustWebView view;
    public final String content;

    public ViewLoader(RustWebView view, String content, int kind) {
        this.kind = kind;
        this.view = view;
        this.content = content;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        default: {
            this.view.loadUrl(this.content);
            return;
        }
        case 0: 
        }
        // With a null encoding, WebView reads the data as URL-encoded rather than base64.
        this.view.loadData(this.content, "text/html", null);
    }
}
