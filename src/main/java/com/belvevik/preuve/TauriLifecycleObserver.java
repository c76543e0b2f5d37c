/*
 * Lifecycle observer for stop, pause and resume events that reaches every registered Tauri plugin
 * through the shared PluginManager.plugins map.
 */
package com.belvevik.preuve;

import androidx.lifecycle.LifecycleOwner;

import app.tauri.plugin.Plugin;
import app.tauri.plugin.PluginHandle;
import app.tauri.plugin.PluginManager;

/**
 * Each lifecycle callback walks the PluginHandle values of PluginManager.plugins.
 */
public final class TauriLifecycleObserver implements androidx.lifecycle.DefaultLifecycleObserver {
    /**
     * The owner argument is not read; the same walk over the shared plugin map runs whichever
     * owner reports the event.
     */
    @Override
    public final void onStop(LifecycleOwner owner) {
        for (PluginHandle pluginHandle : PluginManager.plugins.values()) {
            Plugin plugin = pluginHandle.instance;
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        for (PluginHandle pluginHandle : PluginManager.plugins.values()) {
            Plugin plugin = pluginHandle.instance;
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        for (PluginHandle pluginHandle : PluginManager.plugins.values()) {
            Plugin plugin = pluginHandle.instance;
        }
    }
}
