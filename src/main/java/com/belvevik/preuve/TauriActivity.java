/*
 * Base activity that connects the Tauri plugin system to the Android activity. The first instance
 * created stores itself in PluginManager and registers the activity-result and permission
 * launchers; later instances skip that step. The lifecycle callbacks call through to the
 * superclass and then walk the registered plugin handles. getHandleBackNavigation returns false.
 */
package com.belvevik.preuve;

import app.tauri.plugin.LauncherCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.tauri.plugin.Plugin;
import app.tauri.plugin.PluginHandle;
import app.tauri.plugin.PluginManager;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public abstract class TauriActivity extends WryActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Les lanceurs de résultats ne sont enregistrés qu'une fois, pour la première activité.
        if (PluginManager.activity != null) {
            return;
        }
        // This is set before the launchers, so any further TauriActivity created while the field
        // is non-null returns early and the launchers stay bound to this instance.
        PluginManager.activity = this;
        // registerForActivityResult has to run before the activity reaches STARTED, which is why
        // these registrations sit in onCreate.
        PluginManager.startActivityForResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherCallback(2));
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), new LauncherCallback(3));
        PluginManager.requestPermissionsLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new LauncherCallback(1));
    }

    /**
     * Gives access to the single PluginManager object, the same one whose static fields onCreate
     * fills.
     */
    public final PluginManager getPluginManager() {
        return PluginManager.INSTANCE;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // Runs after super.onNewIntent and visits each plugin handle currently in the shared map.
        Iterator it = PluginManager.plugins.values().iterator();
        while (it.hasNext()) {
            Plugin plugin = ((PluginHandle) it.next()).instance;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        Iterator it = PluginManager.plugins.values().iterator();
        while (it.hasNext()) {
            Plugin plugin = ((PluginHandle) it.next()).instance;
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Iterator it = PluginManager.plugins.values().iterator();
        while (it.hasNext()) {
            ((PluginHandle) it.next()).instance.getClass();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Iterator it = PluginManager.plugins.values().iterator();
        while (it.hasNext()) {
            ((PluginHandle) it.next()).instance.getClass();
        }
    }

    @Override
    public final boolean getHandleBackNavigation() {
        return false;
    }
}
