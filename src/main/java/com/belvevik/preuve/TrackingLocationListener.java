package com.belvevik.preuve;

import android.location.Location;
import android.location.LocationListener;

/**
 * Mode 0 stores each fix and sends only the first one while tracking;
 * any other mode sends every fix.
 */
public final class TrackingLocationListener implements LocationListener {
    public final int mode;
    public final TrackingService service;

    public TrackingLocationListener(TrackingService trackingService, int mode) {
        this.mode = mode;
        this.service = trackingService;
    }

    @Override
    public final void onLocationChanged(Location location) {
        switch (this.mode) {
        default: {
            this.service.sendLocation(location, false);
            return;
        }
        case 0: 
        }
        TrackingService trackingService = this.service;
        // The latest fix is always stored, even when nothing is sent.
        trackingService.lastLocation = location;
        // sendingLocation lets only one fix go out in this mode; fixes arriving before tracking
        // starts are stored but not sent.
        if (!trackingService.sendingLocation && TrackingService.Companion.isTracking()) {
            trackingService.sendingLocation = true;
            trackingService.sendLocation(location, false);
        }
    }
}
