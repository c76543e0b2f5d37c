/*
 * Handles the sent broadcast that TrackingService.sendSms attaches to every SMS segment. On
 * success it logs the segment and, during a rehearsal, adds it to the rehearsal journal's delivery
 * count. On failure it journals the refusal, picks a reason from the SmsManager error code and
 * logs it. Alert notifications are limited to one every two minutes, using a timestamp kept on the
 * service.
 */
package com.belvevik.preuve;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.util.Log;

/** Reçoit le résultat radio de chaque segment de SMS envoyé par le service. */
public final class SmsSentReceiver extends BroadcastReceiver {
    /**
     * Set once by the constructor. TrackingService.onCreate creates the receiver with itself and
     * registers it. onReceive reads and writes the service's rehearsal state and failure timestamp
     * through this field.
     */
    public final TrackingService service;

    public SmsSentReceiver(TrackingService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The result code is the one the radio set for this segment's PendingIntent.
        // Activity.RESULT_OK means the segment was handed to the network.
        int code = getResultCode();
        // sendSms puts the "dest" extra (the cleaned number) and the "part" extra (the 1-based
        // segment index). A missing intent or extra falls back to an empty number and segment 0,
        // which only appear in log text.
        String dest = intent != null ? intent.getStringExtra("dest") : "";
        if (dest == null) dest = "";
        int part = intent != null ? intent.getIntExtra("part", 0) : 0;
        final TrackingService service = this.service;

        if (code == Activity.RESULT_OK) {
            Log.i("PreuveSms", "SMS OK vers " + dest + " (segment " + part + ")");
            // The pre-increment writes the running total, so a two-segment SMS stores "delivered"
            // as 1, then 2.
            if (service.rehearsalActive) service.writeRehearsalLog("delivered", ++service.deliveredCount);
            return;
        }

        // Every refused segment during a rehearsal overwrites "fail" with this generic text,
        // before the detailed reason is chosen.
        if (service.rehearsalActive)
            service.writeRehearsalLog("fail", "Un SMS a été refusé par le réseau (code " + code + ").");

        String reason;
        // Known SmsManager error codes map to a user-facing reason. Any other code falls to the
        // default with the raw number.
        switch (code) {
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                reason = "Pas de réseau mobile (zone blanche ?) "
                        + "— nouvel essai au prochain cycle.";
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                reason = "Réseau coupé (mode avion ?).";
                break;
            case SmsManager.RESULT_ERROR_LIMIT_EXCEEDED:
                reason = "Android limite les SMS d'une app (~30 par 30 min, anti-spam "
                        + "système) : la limite est atteinte. Réduis la cadence ou le "
                        + "nombre de proches, ou attends ~30 min — les envois reprendront seuls.";
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                reason = "Message vide (erreur interne).";
                break;
            default:
                reason = "Échec radio, code " + code + ".";
        }
        Log.w("PreuveSms", "SMS NON parti vers " + dest + " (segment " + part + ", code " + code + ") : "
                + reason);

        // Anti-spam : au plus une alerte « SMS non parti » toutes les 2 min.
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so changing the wall clock doesn't move the throttle.
        // Example: after an alert at t, failures at t+60 s and t+110 s stay silent, and one at
        // t+130 s alerts again.
        if (now - service.lastFailureAlertTime > 120000L) {
            service.lastFailureAlertTime = now;
            service.showAlertNotification("⚠️ SMS non parti", reason);
        }
    }
}
