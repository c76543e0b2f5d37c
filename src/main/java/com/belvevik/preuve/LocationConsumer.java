/*
 * Callback for one-shot location requests that are sent to several providers. A non-null fix goes
 * straight to NativePlugin.finishLocation with false as the final flag. A null only bumps a shared
 * counter. When the counter reaches the number of providers and the request is still open, it
 * falls back to the cached last-known fix with true as the final flag, using the same lookup order
 * as LastLocationRunnable.
 */
package com.belvevik.preuve;

import android.location.Location;
import android.location.LocationManager;

import app.tauri.plugin.Invoke;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/** On the first provider that delivers a fix, resolve the request; once every provider has
 * reported null and the request is still open, fall back to the last-known location. */
public final class LocationConsumer implements Consumer {
    public final AtomicInteger reportedCount;
    public final ArrayList providers;
    public final AtomicBoolean resolved;
    public final ArrayList listeners;
    public final Invoke invoke;
    public final boolean gpsAllowed;
    public final LocationManager locationManager;

    public LocationConsumer(AtomicInteger reportedCount, ArrayList providers, AtomicBoolean resolved, ArrayList listeners, Invoke invoke, boolean gpsAllowed, LocationManager locationManager) {
        this.reportedCount = reportedCount; this.providers = providers; this.resolved = resolved; this.listeners = listeners; this.invoke = invoke; this.gpsAllowed = gpsAllowed; this.locationManager = locationManager;
    }

    @Override
    public void accept(Object value) {
        Location loc = (Location) value;
        // A delivered fix does not increment reportedCount, so the counter counts only the
        // providers that answered null.
        if (loc != null) {
            NativePlugin.finishLocation(this.resolved, this.listeners, this.invoke, loc, false);
        } else if (this.reportedCount.incrementAndGet() == this.providers.size() && !this.resolved.get()) {
            Location last = null;
            try {
                if (this.gpsAllowed) last = this.locationManager.getLastKnownLocation("gps");
                if (last == null) last = this.locationManager.getLastKnownLocation("network");
            } catch (SecurityException ignored) {}
            NativePlugin.finishLocation(this.resolved, this.listeners, this.invoke, last, true);
        }
    }
}
