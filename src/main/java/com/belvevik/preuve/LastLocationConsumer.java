/*
 * Resolves a location for the tracking service: a fix handed in is forwarded as is; otherwise the
 * GPS provider's last known fix is tried, then the network provider's. If neither gives a fix, the
 * service gets a NO_GPS report instead.
 */
package com.belvevik.preuve;

import android.location.Location;
import android.location.LocationManager;

import java.util.function.Consumer;

/**
 * Sends the current location, or the last known one when none is given;
 * the flag tells whether a last known location was used.
 */
public final class LastLocationConsumer implements Consumer {
    public final TrackingService service;
    public final LocationManager provider;

    public LastLocationConsumer(TrackingService trackingService, LocationManager locationManager) {
        this.service = trackingService;
        this.provider = locationManager;
    }

    @Override
    public final void accept(Object object) {
        TrackingService trackingService = this.service;
        LocationManager locationManager = this.provider;
        Location location = (Location) object;
        Location lastKnownLocation;
        // The second argument to sendLocation is true exactly when no fix was passed in, so a fix
        // from either provider fallback is flagged as last known.
        if (location == null) {
            try {
                lastKnownLocation = locationManager.getLastKnownLocation("gps");
                if (lastKnownLocation == null) {
                    lastKnownLocation = locationManager.getLastKnownLocation("network");
                }
            }
            catch (SecurityException securityException) {
                lastKnownLocation = null;
            }
        } else {
            lastKnownLocation = location;
        }
        if (lastKnownLocation != null) {
            trackingService.sendLocation(lastKnownLocation, location == null);
            return;
        }
        trackingService.onLocationUnavailable(TrackingService.Ping.NO_GPS);
    }
}
