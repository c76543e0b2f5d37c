/*
 * Winds down the tracking service. Kind 1 ends a rehearsal: it removes the pending ticker, stops
 * recording and location updates, marks the rehearsal log done and clears the active mode. It then
 * posts a kind 2 task ten seconds later. Other kinds stop the service for their start id, but only
 * if the mode is IDLE when they run.
 */
package com.belvevik.preuve;

/**
 * Kind 1 ends a running rehearsal and schedules the service to stop;
 * any other kind stops the service if it is idle.
 */
public final class TrackingTask implements Runnable {
    public final int kind;
    public final TrackingService service;
    /**
     * Handed to stopSelf(int), which stops the service only if this id matches its most recent
     * start request.
     */
    public final int startId;

    public TrackingTask(TrackingService trackingService, int startId, int kind) {
        this.kind = kind;
        this.service = trackingService;
        this.startId = startId;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        default: {
            // The mode is checked when the task runs, so a session started during the ten-second
            // delay keeps the service running.
            if (TrackingService.mode == TrackingService.Companion.Mode.IDLE) {
                this.service.stopSelf(this.startId);
            }
            return;
        }
        case 1: {
            TrackingService trackingService = this.service;
            if (TrackingService.mode == TrackingService.Companion.Mode.REHEARSAL) {
                Runnable ticker = trackingService.ticker;
                if (ticker != null) {
                    // Removing the ticker callback before clearing the field stops any further
                    // tick from running after the rehearsal ends.
                    trackingService.main.removeCallbacks(ticker);
                }
                trackingService.ticker = null;
                trackingService.stopRecording();
                trackingService.stopLocationUpdates();
                trackingService.writeRehearsalLog("running", Boolean.FALSE);
                trackingService.writeRehearsalLog("done", Boolean.TRUE);
                TrackingService.mode = TrackingService.Companion.Mode.IDLE;
                TrackPrefs.setActiveMode(trackingService, "");
                // The delayed task keeps this startId and is also stored in testTimeout on the
                // service.
                TrackingTask stopTask = new TrackingTask(trackingService, this.startId, 2);
                trackingService.testTimeout = stopTask;
                trackingService.main.postDelayed(stopTask, 10000L);
            }
            return;
        }
        case 0: 
        }
        if (TrackingService.mode == TrackingService.Companion.Mode.IDLE) {
            this.service.stopSelf(this.startId);
        }
    }
}
