/*
 * Posted Runnable that acts only if the shared resolved flag is still false. It then looks up a
 * cached last-known fix and hands it, or null, to NativePlugin.finishLocation with true as the
 * final flag.
 */
package com.belvevik.preuve;

import android.location.Location;
import android.location.LocationManager;

import app.tauri.plugin.Invoke;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** Unless the request is already resolved, resolves it with the last known location
 * (GPS when allowed, else network). */
public final class LastLocationRunnable implements Runnable {
    public final AtomicBoolean resolved;
    public final boolean gpsAllowed;
    public final LocationManager locationManager;
    public final ArrayList listeners;
    public final Invoke invoke;

    public LastLocationRunnable(AtomicBoolean resolved, boolean gpsAllowed, LocationManager locationManager, ArrayList listeners, Invoke invoke) {
        this.resolved = resolved; this.gpsAllowed = gpsAllowed; this.locationManager = locationManager; this.listeners = listeners; this.invoke = invoke;
    }

    @Override
    public void run() {
        if (!this.resolved.get()) {
            Location loc = null;
            try {
                // The network provider is asked only when GPS is not allowed or has no cached fix.
                if (this.gpsAllowed) loc = this.locationManager.getLastKnownLocation("gps");
                if (loc == null) loc = this.locationManager.getLastKnownLocation("network");
            } catch (SecurityException ignored) {}
            NativePlugin.finishLocation(this.resolved, this.listeners, this.invoke, loc, true);
        }
    }
}
