package com.belvevik.preuve;

/**
 * À chaque tour, demande une position (l'envoi du SMS suit), puis se
 * reprogramme après l'intervalle courant.
 */
public final class TickRunnable implements Runnable {
    public final TrackingService service;

    public TickRunnable(TrackingService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Asks for a position first, then reschedules. A 2-minute interval gives a 120000 ms
        // delay.
        service.requestLocation();
        service.main.postDelayed(this, TrackingService.intervalMinutes * 60000L);
    }
}
