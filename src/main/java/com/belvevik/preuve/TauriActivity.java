package com.belvevik.preuve;

import callbacks.ResultCallback;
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
        if (PluginManager.b != null) {
            return;
        }
        // This is set before registering, so any later instance returns at the check above and
        // registers nothing.
        PluginManager.b = this;
        ResultCallback successHandler = new ResultCallback(2);
        // Three result contracts are registered. The results of the first and third are stored;
        // the return value of the second is dropped.
        PluginManager.d = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                successHandler);
        ResultCallback successHandler2 = new ResultCallback(3);
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), successHandler2);
        ResultCallback successHandler3 = new ResultCallback(1);
        PluginManager.e = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                successHandler3);
    }

    /**
     * Returns a static field, so every activity instance gets the same PluginManager.
     */
    public final PluginManager getPluginManager() {
        return PluginManager.a;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        Iterator it = PluginManager.c.values().iterator();
        while (it.hasNext()) {
            Plugin plugin = ((PluginHandle) it.next()).a;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        Iterator it = PluginManager.c.values().iterator();
        while (it.hasNext()) {
            Plugin plugin = ((PluginHandle) it.next()).a;
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        PluginManager pluginManager = PluginManager.a;
        Iterator it = PluginManager.c.values().iterator();
        while (it.hasNext()) {
            ((PluginHandle) it.next()).a.getClass();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginManager pluginManager = PluginManager.a;
        Iterator it = PluginManager.c.values().iterator();
        while (it.hasNext()) {
            ((PluginHandle) it.next()).a.getClass();
        }
    }

    @Override
    public final boolean s() {
        return false;
    }
}
