/*
 * Location listener that passes every update it receives to NativePlugin.finishLocation with false
 * as the final flag. It uses the resolved flag, listener list and invoke it was built with.
 */
package com.belvevik.preuve;

import android.location.Location;
import android.location.LocationListener;

import app.tauri.plugin.Invoke;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

/** Resolves the request with the first location update. */
public final class LocationUpdateListener implements LocationListener {
    public final AtomicBoolean resolved;
    public final ArrayList listeners;
    public final Invoke invoke;

    public LocationUpdateListener(AtomicBoolean resolved, ArrayList listeners, Invoke invoke) { this.resolved = resolved; this.listeners = listeners; this.invoke = invoke; }

    @Override
    public void onLocationChanged(Location loc) {
        // Unlike LastLocationRunnable, resolved is not checked here; each update is forwarded as
        // it arrives.
        Intrinsics.checkNotNullParameter(loc, "loc");
        NativePlugin.finishLocation(this.resolved, this.listeners, this.invoke, loc, false);
    }
}
