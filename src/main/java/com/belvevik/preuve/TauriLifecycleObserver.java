package com.belvevik.preuve;

import androidx.lifecycle.u_2;

import app.tauri.plugin.Plugin;
import app.tauri.plugin.PluginHandle;
import app.tauri.plugin.PluginManager;

import java.util.Collection;

/**
 * Each lifecycle callback walks the PluginHandle values of PluginManager.c.
 */
public final class TauriLifecycleObserver implements androidx.lifecycle.f_2 {
    @Override
    public final void onStop(u_2 owner) {
        for (PluginHandle pluginHandle : (Collection<PluginHandle>) PluginManager.c.values()) {
            Plugin plugin = pluginHandle.a;
        }
    }

    @Override
    public final void onPause(u_2 owner) {
        for (PluginHandle pluginHandle : (Collection<PluginHandle>) PluginManager.c.values()) {
            Plugin plugin = pluginHandle.a;
        }
    }

    @Override
    public final void onResume(u_2 owner) {
        for (PluginHandle pluginHandle : (Collection<PluginHandle>) PluginManager.c.values()) {
            Plugin plugin = pluginHandle.a;
        }
    }
}
