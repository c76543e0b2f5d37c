package com.belvevik.preuve;

import android.os.Bundle;
import android.view.KeyEvent;

/** Shows the page: a RustWebView with its clients and the ipc object the page posts its messages to. The
 * native core follows the activity's lifecycle. */
public abstract class WryActivity extends androidx.activity.ComponentActivity {
    public RustWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RustWebView view = new RustWebView(this, "main");
        RustWebViewClient client = new RustWebViewClient();
        view.setWebViewClient(client);
        view.setWebChromeClient(new RustWebChromeClient(this));
        view.addJavascriptInterface(new Ipc(view, client), "ipc");
        setContentView(view);
        webView = view;
        getLifecycle().addObserver(WryLifecycleObserver.INSTANCE);
        getLifecycle().addObserver(new TauriLifecycleObserver());
    }

    /** Whether the back key goes back in the page's history before it leaves the activity. */
    public boolean getHandleBackNavigation() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getHandleBackNavigation() && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
