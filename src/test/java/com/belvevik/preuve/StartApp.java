/*
 * Prints a description of the launched app rather than asserting anything: the activity class, the
 * content view and web view label, the bar colours as ARGB hex, each dynamic shortcut with its
 * intent action, the native core lifecycle and plugin names, and the class behind the "ipc"
 * JavaScript interface.
 */
package com.belvevik.preuve;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start, for the README: Robolectric stands in for the phone, launches MainActivity through its
 * lifecycle and prints what it shows. Run alone with -Dtest=StartApp; the test suite leaves it out. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Installed before the activity is built, as in the crypto test of NativePluginTest.
        AndroidKeyStoreProvider.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reports !isFinishing(), which shows the activity was not closed during setup.
        System.out.println("MainActivity started: " + activity.getLocalClassName() + ", resumed=" + !activity.isFinishing());
        System.out.println("Content view: " + activity.getWindow().getDecorView().findViewById(android.R.id.content)
                .getClass().getSimpleName() + " > " + activity.webView.getClass().getSimpleName() + " '" + activity.webView.label + "'");
        // %08X prints each colour as eight hex digits, alpha first.
        System.out.printf("Status bar colour: #%08X, navigation bar colour: #%08X%n",
                activity.getWindow().getStatusBarColor(), activity.getWindow().getNavigationBarColor());
        // Lists only the dynamic shortcuts, so shortcuts published by other means do not appear.
        for (ShortcutInfo shortcut : activity.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            System.out.println("Shortcut published: " + shortcut.getId() + " \"" + shortcut.getShortLabel() + "\" -> "
                    + shortcut.getIntent().getAction());
        }
        System.out.println("Native core lifecycle: " + Rust.lifecycle + ", plugins: " + app.tauri.plugin.PluginManager.plugins.keySet());
        System.out.println("Web view JavaScript interface: ipc -> "
                + shadowOf(activity.webView).getJavascriptInterface("ipc").getClass().getSimpleName());
    }
}
