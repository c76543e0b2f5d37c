/*
 * Main app activity. Before the base onCreate it sets up edge-to-edge drawing with an
 * implementation chosen by API level. It then records itself in currentInstance and, on API 25 and
 * later, publishes two launcher shortcuts that route through QuickActionActivity. currentInstance
 * and needsRefresh are volatile so other threads see updates. onDestroy clears the static only if
 * it still points to this instance, and onStop acts on needsRefresh once.
 */
package com.belvevik.preuve;

import androidx.activity.DarkModeDetector;
import androidx.activity.EdgeToEdge;
import androidx.activity.EdgeToEdgeApi23;
import androidx.activity.EdgeToEdgeApi26;
import androidx.activity.EdgeToEdgeApi28;
import androidx.activity.EdgeToEdgeApi29;
import androidx.activity.EdgeToEdgeApi30;
import androidx.activity.EdgeToEdgeImpl;
import androidx.activity.SystemBarStyle;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import compat.ShortcutApi;

import kotlin.collections.ArraysKt;

public final class MainActivity extends TauriActivity {
    public static volatile MainActivity currentInstance;
    public volatile boolean needsRefresh;

    /**
     * Builds a dynamic shortcut whose intent opens QuickActionActivity with the given action. That
     * activity maps the action to a quick action.
     */
    public static final ShortcutInfo createShortcut(MainActivity activity, String id, String action, String shortLabel, String longLabel, int iconRes) {
        ShortcutApi.checkShortcutApi();
        return ShortcutApi.newBuilder(activity, id).setShortLabel(shortLabel).setLongLabel(longLabel)
                .setIcon(Icon.createWithResource(activity, iconRes))
                .setIntent(new Intent(activity, QuickActionActivity.class).setAction(action)).build();
    }

    @Override  public final void onCreate(Bundle bundle) {
        // The status bar is transparent in both light and dark modes; the navigation bar uses the
        // library's default light and dark scrims.
        SystemBarStyle statusBarStyle = new SystemBarStyle(Color.TRANSPARENT, Color.TRANSPARENT, DarkModeDetector.INSTANCE);
        SystemBarStyle navigationBarStyle = new SystemBarStyle(EdgeToEdge.DefaultLightScrim, EdgeToEdge.DefaultDarkScrim, DarkModeDetector.INSTANCE);
        View rootView = getWindow().getDecorView();
        // statusBarIsDark and navigationBarIsDark come from the same call on the same resources, so they
        // are always equal.
        boolean statusBarIsDark = DarkModeDetector.INSTANCE.invoke(rootView.getResources());
        boolean navigationBarIsDark = DarkModeDetector.INSTANCE.invoke(rootView.getResources());
        EdgeToEdgeImpl edgeToEdge;
        int sdkInt = Build.VERSION.SDK_INT;
        // Picks the newest implementation the device supports: 30 and up, 29, 28, 26 to 27, and
        // below 26 the API 23 version.
        if (sdkInt >= 30) {
            edgeToEdge = new EdgeToEdgeApi30();
        } else if (sdkInt >= 29) {
            edgeToEdge = new EdgeToEdgeApi29();
        } else if (sdkInt >= 28) {
            edgeToEdge = new EdgeToEdgeApi28();
        } else if (sdkInt >= 26) {
            edgeToEdge = new EdgeToEdgeApi26();
        } else {
            edgeToEdge = new EdgeToEdgeApi23();
        }

        edgeToEdge.setUp(statusBarStyle, navigationBarStyle, getWindow(), rootView, statusBarIsDark, navigationBarIsDark);
        edgeToEdge.adjustLayoutInDisplayCutoutMode(getWindow());
        super.onCreate(bundle);
        currentInstance = this;
        // hideOverLockScreen is called only on API 27 and later; onStop calls it again when
        // needsRefresh is set.
        if (Build.VERSION.SDK_INT >= 27) ScreenWakeHelper.hideOverLockScreen(this);
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                // Any exception from building or publishing the shortcuts is caught and dropped,
                // so a shortcut failure never stops onCreate.
                try {
                    // The ids filmer and nouvelle carry the CAPTURE and NOUVELLE actions that
                    // QuickActionActivity recognizes.
                    ShortcutInfo[] shortcuts = new ShortcutInfo[]{
                        createShortcut(this, "filmer", "com.belvevik.preuve.action.CAPTURE", getString(R.string.shortcut_film), getString(R.string.shortcut_film_long), R.drawable.ic_rec),
                        createShortcut(this, "nouvelle", "com.belvevik.preuve.action.NOUVELLE", getString(R.string.shortcut_new), getString(R.string.shortcut_new_long), R.drawable.ic_add)
                    };
                    ShortcutApi.setDynamicShortcuts(shortcutManager, ArraysKt.asList(shortcuts));
                } catch (Exception e) {
                }
            }
        }
    }

    @Override  public final void onDestroy() {
        // The identity check stops an older instance's late onDestroy from clearing the entry of a
        // newer instance.
        if (currentInstance == this) currentInstance = null;
        super.onDestroy();
    }

    @Override  public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override  public final void onStop() {
        super.onStop();
        // needsRefresh is used only on API 27 and later. On older releases it stays true and
        // nothing runs.
        if (needsRefresh && Build.VERSION.SDK_INT >= 27) {
            ScreenWakeHelper.hideOverLockScreen(this);
            needsRefresh = false;
        }
    }

    public static final class Companion {
    }
}
