package com.belvevik.preuve;

/**
 * Kind 0 gives up a one-shot request without a fix, kind 1 restarts the
 * location updates, any other kind stops the service if it is idle.
 */
public final class ServiceStopTask implements Runnable {
    public final int kind;
    public final TrackingService service;

    public ServiceStopTask(TrackingService trackingService, int kind) {
        this.kind = kind;
        this.service = trackingService;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        default: {
            if (TrackingService.mode == TrackingService.Companion.Mode.IDLE) {
                // Plain stopSelf ignores start ids.
                this.service.stopSelf();
            }
            return;
        }
        case 1: {
            // Updates are always removed; they are requested again only while the service is
            // active.
            this.service.stopLocationUpdates();
            if (TrackingService.Companion.isTracking()) {
                this.service.startLocationUpdates();
            }
            return;
        }
        case 0: 
        }
        // Acts only while the mode is still ONESHOT.
        if (TrackingService.mode == TrackingService.Companion.Mode.ONESHOT) {
            this.service.showOneShotResult(TrackingService.Ping.NO_GPS, null);
            TrackingService.mode = TrackingService.Companion.Mode.IDLE;
            this.service.stopSelf();
        }
    }
}
