/*
 * A foreground service that runs one session at a time, chosen by the intent action: periodic
 * position sharing by SMS, a single position send, an SOS with alert SMS, audio recording and an
 * optional call, or a one-minute rehearsal to one number. It also sends test SMS and handles stop
 * and ping actions. The static mode is the lock checked before any start, and it is read later to
 * pick message headers and follow-ups. Positions flow from requestLocation or the GPS listener
 * into sendLocation, then into sendSms, whose sent broadcasts return to SmsSentReceiver. onDestroy
 * resets mode to IDLE and releases timers, GPS, recording, wake lock and receiver.
 */
package com.belvevik.preuve;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.util.Log;

import compat.ForegroundCompat;
import compat.LocationCompat;
import compat.NotificationHelpersKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Service au premier plan : partage périodique de la position par SMS (SUIVI),
 * envoi unique de la position (ONESHOT), alerte SOS avec enregistrement audio,
 * et répétition du SOS (REHEARSAL) qui s'arrête toute seule.
 */
public final class TrackingService extends Service {

    /**
     * Outcome of one position request. Only sendLocation produces SENT; the other values pick the
     * result text in showOneShotResult.
     */
    public enum Ping { SENT, NO_SMS_PERM, NO_LOC_PERM, NO_GPS, FAILED }

    /**
     * Static helpers that read the shared mode. isTracking covers the three modes in which
     * startTicker runs. isAlertMode covers the two in which every SMS starts with sosMessage.
     */
    public static final class Companion {
        /** Vrai dès que la boucle de suivi (ou l'alerte SOS) tourne — étendu à la répétition. */
        public static boolean isTracking() {
            // ONESHOT and IDLE are excluded. In those two modes, TRACKING_PING stops the service
            // and TRACKING_ONESHOT starts its own send instead of reusing a loop.
            return mode == Mode.SUIVI || mode == Mode.SOS || mode == Mode.REHEARSAL;
        }

        /** Vrai si le message doit être le message d'alerte (SOS comme répétition) — sinon message de partage. */
        public static boolean isAlertMode() {
            // This decides the message header in sendLocationMessage, sendLocation and
            // onLocationUnavailable: the alert text instead of the sharing sentence.
            return mode == Mode.SOS || mode == Mode.REHEARSAL;
        }

        /**
         * A rehearsal may start only from IDLE. ONESHOT goes back to IDLE inside sendLocation
         * right after its one send.
         */
        public enum Mode { IDLE, SUIVI, ONESHOT, SOS, REHEARSAL }
    }

    /** Mode courant : verrou anti double-démarrage (on ne superpose jamais SOS et suivi). */
    public static volatile Companion.Mode mode = Companion.Mode.IDLE;

    // État partagé.
    public static volatile List<String> recipients = Collections.emptyList();
    /**
     * TickRunnable reads this at each run to schedule the next tick, so a change applies from the
     * next rescheduling. Sharing clamps it to 1..240, and SOS and rehearsal force 2.
     */
    public static volatile int intervalMinutes = 15;
    /**
     * Heads every position SMS. Each start path replaces a blank label with "Position".
     */
    public static volatile String senderLabel = "";

    /**
     * Every delayed task (ticks, timeouts, recording stopper) is posted on this main-thread
     * handler, so removeCallbacks in cancelTickers and stopRecording can find it.
     */
    public final Handler main = new Handler(Looper.getMainLooper());

    // Mode SOS uniquement.
    public String sosMessage = "";
    /**
     * Non-null only while a recording is running. startRecording sets it, and stopRecording or the
     * start failure path clears it. The SOS promotion checks it so it doesn't start a second
     * recording.
     */
    public MediaRecorder recorder;
    /**
     * The .m4a file being written under files/sos_pending. It is deleted when recording fails to
     * start or to stop cleanly.
     */
    public File recordingFile;
    /**
     * Posted 60 s after recording starts. cancelTickers leaves it alone; only stopRecording
     * removes it.
     */
    public ServiceStopTask recordingStopper;
    /**
     * Created once and reused by acquireWakeLock for SOS, rehearsal and sharing at 5 minutes or
     * less. It is released only in onDestroy.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * The current periodic task. startTicker replaces it and cancelTickers removes it.
     */
    public TickRunnable ticker;
    /**
     * Incremented for every segment, so each sent PendingIntent has its own request code.
     * Same-action intents with one request code would otherwise resolve to the same PendingIntent,
     * since extras don't make intents distinct.
     */
    public int sentRequestCode;
    /**
     * Posted 40 s after a one-shot starts; removed by cancelTickers.
     */
    public ServiceStopTask oneShotTimeout;
    /**
     * Posted 30 s after a test SMS, only when the test itself brought an idle service to the
     * foreground.
     */
    public TrackingTask testTimeout;
    /** Anti-spam des alertes « SMS non parti ». */
    public long lastFailureAlertTime;

    // --- Mode répétition (REHEARSAL) ---
    public boolean rehearsalActive;         // répétition en cours
    /**
     * Reset to 0 at each rehearsal start. SmsSentReceiver increments it for each successful
     * segment.
     */
    public int deliveredCount;              // compteur de confirmations d'envoi
    /**
     * Posted 60 s after a rehearsal starts. cancelTickers removes it, including on promotion to a
     * real SOS.
     */
    public Runnable rehearsalTimeout;       // fin automatique de la répétition

    /** Journal de la répétition, recopié dans rehearsal.json à chaque écriture. */
    public final JSONObject rehearsalLog = new JSONObject();

    /**
     * Kept so onDestroy can unregister the receiver created in onCreate.
     */
    public SmsSentReceiver smsReceiver;

    // =========================================================================
    // Cycle de vie
    // =========================================================================

    @Override
    public final void onCreate() {
        // The receiver is registered for the whole service lifetime, so results of SMS sent in any
        // mode are caught.
        super.onCreate();
        // Suit le résultat radio de chaque segment de SMS envoyé.
        SmsSentReceiver receiver = new SmsSentReceiver(this);
        // The action matches the broadcasts built in sendSms, which also restrict them to this
        // app's package.
        IntentFilter sentFilter = new IntentFilter("com.belvevik.preuve.SMS_SENT");
        // From API 33 registration goes through registerReceiverCompat; earlier versions call
        // registerReceiver directly.
        if (Build.VERSION.SDK_INT >= 33) NotificationHelpersKt.registerReceiverCompat(this, receiver, sentFilter);
        else registerReceiver(receiver, sentFilter);
        smsReceiver = receiver;
    }

    /**
     * Dispatches on the action. Each branch returns START_STICKY only when a loop keeps running,
     * and START_NOT_STICKY otherwise. An intent with no known action falls through to the sharing
     * start at the end.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system recreating a sticky service. The stored active mode
        // is set when a session starts and emptied in onDestroy, so it names the lost session.
        // Clearing it here makes the warning show only once.
        if (intent == null) {
            // Redémarrage par Android après un arrêt forcé : on prévient, sans relancer.
            String activeMode = TrackPrefs.getActiveMode(this);
            if (activeMode.length() > 0) {
                createNotificationChannels();
                showAlertNotification(
                        "⚠️ ".concat(activeMode.equals("SOS") ? "SOS interrompu" : "Partage interrompu"),
                        "Android a arrêté le service (mémoire ou batterie). "
                      + "Relance-le si tu en as encore besoin.");
                TrackPrefs.setActiveMode(this, "");
            }
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        String action = intent.getAction();
        // Cleanup is left to onDestroy, which stopSelf eventually triggers.
        if ("com.belvevik.preuve.TRACKING_STOP".equals(action)) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        // --- Notification « Position maintenant » : position à la demande ---
        if ("com.belvevik.preuve.TRACKING_PING".equals(action)) {
            // The ping action comes from the sharing notification. If no loop is running, there is
            // nothing to ping for.
            if (!Companion.isTracking()) {
                stopSelf();
                return Service.START_NOT_STICKY;
            }
            requestLocation();
            return Service.START_STICKY;
        }

        // --- Envoi unique de la position ---
        if ("com.belvevik.preuve.TRACKING_ONESHOT".equals(action)) {
            if (Companion.isTracking()) { // suivi déjà actif : on demande juste une position
                requestLocation();
                return Service.START_STICKY;
            }
            // Recipients and label come from stored settings, not from the intent. With no stored
            // number nothing is sent.
            TrackPrefs.Config cfg = TrackPrefs.load(this);
            if (cfg.numbers.isEmpty()) { stopSelf(); return Service.START_NOT_STICKY; }
            recipients = cfg.numbers;
            senderLabel = StringsKt.isBlank(cfg.label) ? "Position" : cfg.label;
            createNotificationChannels();
            // Both permissions are checked before going foreground, so the refusal is shown in a
            // result notification without a foreground start.
            if (checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                showOneShotResult(Ping.NO_SMS_PERM, null); stopSelf(); return Service.START_NOT_STICKY;
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showOneShotResult(Ping.NO_LOC_PERM, null); stopSelf(); return Service.START_NOT_STICKY;
            }
            // Removes any leftover timeout or ticker so none fires during this one-shot.
            cancelTickers();
            rehearsalActive = false;
            Notification n = NotificationHelpersKt.newBuilder(this)
                    .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                    .setContentTitle("Envoi de la position…")
                    .setContentText("Un SMS part vers "
                            + (recipients.size() == 1 ? recipients.get(0) : recipients.size() + " proches"))
                    .setContentIntent(buildContentIntent()).build();
            // Without microphone, only the location type and then the microphone type are tried.
            if (!startForegroundSafely(1002, n, false)) {
                stopSelf(); return Service.START_NOT_STICKY;
            }
            // This must be set before requestLocation: a cached fix calls sendLocation
            // synchronously, and sendLocation only reports and ends the one-shot when the mode is
            // ONESHOT.
            mode = Companion.Mode.ONESHOT; // verrou anti superposition
            requestLocation(); // SMS + notif confirment l'envoi au retour de la position
            // Butée : ne pas chercher une position indéfiniment.
            ServiceStopTask timeout = new ServiceStopTask(this, 0);
            oneShotTimeout = timeout;
            main.postDelayed(timeout, 40000L);
            // The system won't recreate the service for a one-shot if the process dies.
            return Service.START_NOT_STICKY;
        }

        // --- Répétition du SOS vers un seul numéro ---
        if ("com.belvevik.preuve.TRACKING_REHEARSAL".equals(action)) {
            String number = intent.getStringExtra("number");
            if (number == null) number = "";

            // A rehearsal starts only from IDLE with a non-blank number. Otherwise a running
            // session is left alone, and an idle service stops with startId so a newer start
            // request isn't ended.
            if (mode != Companion.Mode.IDLE || StringsKt.isBlank(number)) {
                if (mode == Companion.Mode.IDLE) stopSelf(startId);
                return Companion.isTracking() ? Service.START_STICKY
                                              : Service.START_NOT_STICKY;
            }

            cancelTickers();
            recipients = Collections.singletonList(number);
            // The first tick runs at once through startTicker; the next one would come only after
            // 2 minutes.
            intervalMinutes = 2;
            TrackPrefs.Config rcfg = TrackPrefs.load(this);
            senderLabel = StringsKt.isBlank(rcfg.label) ? "Position" : rcfg.label;
            // isAlertMode is true in REHEARSAL, so this text heads every rehearsal SMS instead of
            // the stored SOS message.
            sosMessage = "[REPETITION] Essai de l'app Preuve par " + senderLabel
                       + " : tout va bien, aucun besoin d'aide.";
            createNotificationChannels();

            // The final journal is emptied in place under the same lock writeRehearsalLog takes.
            // Keys are copied to a list first so the removals don't run while the key iterator is
            // in use.
            synchronized (rehearsalLog) {
                Iterator<String> keys = rehearsalLog.keys();
                java.util.List<String> list = new java.util.ArrayList<String>();
                while (keys.hasNext()) list.add(keys.next());
                for (String key : list) rehearsalLog.remove(key);
            }

            // Counters are reset before rehearsalActive is set, so SmsSentReceiver counts only
            // this rehearsal's segments.
            deliveredCount = 0;
            rehearsalActive = true;
            // With microphone, location plus microphone is tried first, then each type alone. If
            // all fail, "done" is journaled with the error so rehearsal.json still shows a
            // finished run.
            if (!startForegroundSafely(1001, buildNotification(true, true), true)) {
                writeRehearsalLog("fail", "Impossible de démarrer : accorde d'abord la position et le micro "
                        + "(Paramètres → SOS → « Accorder »).");
                writeRehearsalLog("done", true);
                rehearsalActive = false;
                stopSelf(startId);
                return Service.START_NOT_STICKY;
            }
            // The mode is set only after the foreground start succeeded. The stored active mode
            // lets a null-intent restart report the interruption.
            mode = Companion.Mode.REHEARSAL; TrackPrefs.setActiveMode(this, "REHEARSAL");
            acquireWakeLock();
            writeRehearsalLog("running", true);

            // Comme au vrai SOS : l'alerte SMS d'abord (le SOS n'attend pas la position).
            String alertError = sendLocationMessage();
            // null means at least one recipient had the SMS handed to the radio (see sendSms), not
            // that it arrived.
            if (alertError == null) writeRehearsalLog("alert_sent", true);
            else writeRehearsalLog("fail", alertError);

            // GPS updates start after the alert. startTicker then calls requestLocation at once
            // and again every intervalMinutes.
            startLocationUpdates();
            startTicker();
            // Enregistrement en dernier.
            startRecording();
            // True only if startRecording got through start, since its catch block clears
            // recorder.
            writeRehearsalLog("mic", recorder != null);
            // Garde-fou : la répétition s'arrête après une minute.
            TrackingTask timeout = new TrackingTask(this, startId, 1);
            rehearsalTimeout = timeout;
            main.postDelayed(timeout, 60000L);
            return Service.START_NOT_STICKY;
        }

        // --- SOS (ou répétition promue en vrai SOS) ---
        if ("com.belvevik.preuve.TRACKING_SOS".equals(action)) {
            if (mode == Companion.Mode.SOS) {
                // déclenchement répété : on ne touche plus à rien
                return Service.START_STICKY;
            }
            // Promotion keeps the rehearsal's foreground service, wake lock, GPS updates and any
            // running recording. Only the timers, the recipients, the message and the mode switch
            // to the real SOS.
            if (mode == Companion.Mode.REHEARSAL) {
                cancelTickers();
                rehearsalActive = false;
                TrackPrefs.Config rcfg = TrackPrefs.load(this);
                // With no stored number, the rehearsal's single number stays the SOS target.
                if (!rcfg.numbers.isEmpty()) recipients = rcfg.numbers;
                intervalMinutes = 2;
                sosMessage = rcfg.sosMessage;
                // The journal is closed as promoted. rehearsalActive is already false, so
                // SmsSentReceiver stops journaling results.
                writeRehearsalLog("running", false);
                writeRehearsalLog("promoted", true);
                writeRehearsalLog("done", true);
                mode = Companion.Mode.SOS; TrackPrefs.setActiveMode(this, "SOS");
                createNotificationChannels();
                // Notification 1001 is replaced in place. Flags 2 has bit 1 clear and mode is now
                // SOS, so buildForegroundNotification builds the real SOS layout.
                NotificationManager nm = getSystemService(NotificationManager.class);
                if (nm != null) nm.notify(1001,
                        buildForegroundNotification(this, 2));

                String error = sendLocationMessage();
                if (error != null) showAlertNotification("⚠️ Alerte SMS non partie",
                        error.concat(" Le micro et la position continuent."));
                startTicker();
                // A recording left from the rehearsal is kept, and its original 60 s stopper still
                // applies.
                if (recorder == null) startRecording();
                // When sosCallNumber returns null, no call is placed.
                if (rcfg.sosCall) {
                    String callNumber = TrackPrefs.sosCallNumber(rcfg);
                    if (callNumber != null) callNumber(callNumber);
                }
                return Service.START_STICKY;
            }
            TrackPrefs.Config cfg = TrackPrefs.load(this);
            if (cfg.numbers.isEmpty()) {
                showAlertNotification("SOS non configuré", "Ajoute au moins un proche "
                        + "(Paramètres → Partage de position) pour que le SOS puisse alerter.");
                stopSelf(); return Service.START_NOT_STICKY;
            }
            cancelTickers();
            rehearsalActive = false;
            // A journal left from an earlier rehearsal is removed so it doesn't seem to describe
            // this SOS.
            File stale = new File(getFilesDir(), "rehearsal.json"); stale.delete();
            recipients = cfg.numbers;
            intervalMinutes = 2;
            senderLabel = StringsKt.isBlank(cfg.label) ? "Position" : cfg.label;
            sosMessage = cfg.sosMessage;
            createNotificationChannels();
            // stopSelf runs only from IDLE, so a session whose mode is still set isn't ended here.
            if (!startForegroundSafely(1001, buildForegroundNotification(this, 2), true)) {
                showAlertNotification("SOS impossible", "Accorde au moins la position et le micro "
                        + "(Paramètres → SOS → « Accorder »), puis relance le SOS.");
                if (mode == Companion.Mode.IDLE) stopSelf();
                return Service.START_NOT_STICKY;
            }
            mode = Companion.Mode.SOS; TrackPrefs.setActiveMode(this, "SOS");
            acquireWakeLock();

            // The alert goes out from the last cached fix before GPS starts. A failure is
            // reported, but recording and position updates go on.
            String error = sendLocationMessage();
            if (error != null) showAlertNotification("⚠️ Alerte SMS non partie",
                    error.concat(" Le micro et la position continuent."));
            startLocationUpdates();
            startTicker();
            startRecording();
            if (cfg.sosCall) {
                String callNumber = TrackPrefs.sosCallNumber(cfg);
                if (callNumber != null) callNumber(callNumber);
            }
            return Service.START_STICKY;
        }

        // --- Bouton « envoyer un SMS de test » ---
        if ("com.belvevik.preuve.TRACKING_TEST".equals(action)) {
            // A test works alongside any mode. It goes foreground only when idle and never changes
            // mode or recipients.
            TrackPrefs.Config cfg = TrackPrefs.load(this);
            boolean tracking = Companion.isTracking();
            if (cfg.numbers.isEmpty()) {
                if (mode == Companion.Mode.IDLE) stopSelf(startId);
                return tracking ? Service.START_STICKY : Service.START_NOT_STICKY;
            }
            List<String> testNumbers = cfg.numbers;
            String testLabel = StringsKt.isBlank(cfg.label) ? "Position" : cfg.label;
            createNotificationChannels();
            if (mode == Companion.Mode.IDLE) {
                Notification n = NotificationHelpersKt.newBuilder(this)
                        .setSmallIcon(android.R.drawable.ic_menu_send)
                        .setContentTitle("Envoi du SMS de test…")
                        .setContentIntent(buildContentIntent()).build();
                try {
                    // On API 34 and later ForegroundCompat is used; earlier versions use id 1003.
                    if (Build.VERSION.SDK_INT >= 34) {
                        ForegroundCompat.startForegroundCompat(this, n);
                    } else {
                        startForeground(1003, n);
                    }
                } catch (Exception e) {
                    showTestNotification("Impossible de démarrer l'envoi — "
                            + "réessaie depuis l'app ouverte.", false);
                    stopSelf(startId);
                    return Service.START_NOT_STICKY;
                }
                // Garde-fou : le service ne reste pas au premier plan indéfiniment.
                TrackingTask timeout = new TrackingTask(this, startId, 0);
                testTimeout = timeout;
                main.postDelayed(timeout, 30000L);
            }
            // The stored numbers are passed instead of recipients, so a running session's targets
            // are untouched.
            String error = sendSms("[Test Preuve] Essai de " + testLabel + " : tout va bien, "
                    + "aucun besoin d'aide. En cas d'urgence reelle, ce numero t'enverrait "
                    + "une alerte et sa position.", testNumbers);
            String target = testNumbers.size() == 1 ? testNumbers.get(0) : testNumbers.size() + " proches";
            // null only means handed to the radio. The radio result arrives later through
            // SmsSentReceiver, which alerts on failure.
            if (error == null) showTestNotification("Remis au réseau, vers " + target
                    + ". Demande à ton proche s'il l'a reçu — en cas d'échec radio, "
                    + "une notification suivra.", true);
            else showTestNotification(error, false);
            // The start mode follows whether a loop was running when the test began.
            return tracking ? Service.START_STICKY : Service.START_NOT_STICKY;
        }

        // --- Démarrage du partage de position ---
        String numbers = intent.getStringExtra("numbers");
        List<String> parsed = new ArrayList<>();
        for (String number : StringsKt.split(numbers == null ? "" : numbers, new String[]{";"}, false, 0)) {
            if (!StringsKt.isBlank(number)) parsed.add(number);
        }
        if (parsed.isEmpty()) {
            if (mode == Companion.Mode.IDLE) stopSelf();
            return Service.START_NOT_STICKY;
        }

        // Un nouveau partage remplace le précédent.
        cancelTickers();
        rehearsalActive = false; recipients = parsed;
        // Clamped to 1..240 with 15 as the default: 0 becomes 1 and 500 becomes 240.
        int minutes = intent.getIntExtra("minutes", 15);
        if (minutes < 1) minutes = 1;
        if (minutes > 240) minutes = 240;
        intervalMinutes = minutes;
        String label = intent.getStringExtra("label");
        senderLabel = (label == null || StringsKt.isBlank(label)) ? "Position" : label;

        createNotificationChannels();

        // Flags 3 has bit 1 set, so the sharing layout with its Ping and Stop actions is built.
        if (!startForegroundSafely(1001, buildForegroundNotification(this, 3), false)) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        mode = Companion.Mode.SUIVI; TrackPrefs.setActiveMode(this, "SUIVI");
        // Only short intervals hold the wake lock: 5 minutes does, 6 doesn't.
        if (intervalMinutes <= 5) acquireWakeLock();

        // Message d'annonce tout de suite, puis mises à jour de position et cycle d'envois.
        String announceError = sendLocationMessage();
        if (announceError != null) showAlertNotification("⚠️ SMS d'annonce non parti",
                announceError.concat(" Les envois suivants réessaieront."));
        startLocationUpdates();
        startTicker();
        return Service.START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // Read before mode is reset, because only an ending rehearsal writes running=false and
        // done=true.
        boolean wasRehearsal = mode == Companion.Mode.REHEARSAL;
        mode = Companion.Mode.IDLE;
        rehearsalActive = false;
        cancelTickers();
        stopLocationUpdates();
        stopRecording();
        if (wasRehearsal) {
            writeRehearsalLog("running", Boolean.FALSE);
            writeRehearsalLog("done", Boolean.TRUE);
        }
        // An empty active mode means a later null-intent restart reports nothing.
        TrackPrefs.setActiveMode(this, "");
        try {
            PowerManager.WakeLock lock = wakeLock;
            if (lock != null && lock.isHeld()) {
                lock.release();
            }
        } catch (Exception e) {}
        wakeLock = null;
        try {
            SmsSentReceiver receiver = smsReceiver;
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {}
        smsReceiver = null;
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    // =========================================================================
    // Notifications
    // =========================================================================

    public static Notification buildForegroundNotification(TrackingService service, int flags) {
        // Bit 1 of flags selects the layout: clear (e.g. 2) gives SOS, set (e.g. 3) gives sharing.
        // The rehearsal variant follows the current mode, not the flags.
        return service.buildNotification((flags & 1) == 0, mode == Companion.Mode.REHEARSAL);
    }

    /**
     * The SOS layout has one action that opens StopSosActivity. The sharing layout has Ping and
     * Stop actions that restart this service with those actions. Request codes 7, 2, 6 and 5 keep
     * the PendingIntents apart.
     */
    public final Notification buildNotification(boolean sos, boolean rehearsal) {
        String target;
        if (recipients.size() == 1) {
            target = recipients.get(0);
        } else {
            target = recipients.size() + " proches";
        }
        Notification.Builder builder = NotificationHelpersKt.newBuilder(this)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setOngoing(true).setContentIntent(buildContentIntent());
        if (sos) {
            PendingIntent stopSos = PendingIntent.getActivity(this, 7,
                    new Intent(this, StopSosActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_IMMUTABLE);
            builder.setContentTitle(rehearsal ? "Répétition SOS (essai)" : "SOS actif")
                    .setContentText(rehearsal ? "Essai en cours — s'arrête tout seul dans 1 min"
                            : "Alerte + position vers " + target + " · toutes les " + intervalMinutes + " min")
                    .addAction(new Notification.Action.Builder(null, "Arrêter le SOS", stopSos).build());
        } else {
            PendingIntent stop = PendingIntent.getService(this, 2,
                    new Intent(this, TrackingService.class).setAction("com.belvevik.preuve.TRACKING_STOP"),
                    PendingIntent.FLAG_IMMUTABLE);
            PendingIntent ping = PendingIntent.getService(this, 6,
                    new Intent(this, TrackingService.class).setAction("com.belvevik.preuve.TRACKING_PING"),
                    PendingIntent.FLAG_IMMUTABLE);
            builder.setContentTitle("Partage de position actif")
                    .setContentText("Vers " + target + " · toutes les " + intervalMinutes + " min")
                    .addAction(new Notification.Action.Builder(null, "Position maintenant", ping).build())
                    .addAction(new Notification.Action.Builder(null, "Arrêter", stop).build());
        }
        return builder.build();
    }

    /**
     * Called before notifications on many paths. Creating a channel that already exists doesn't
     * duplicate it, so repeated calls are fine.
     */
    public final void createNotificationChannels() {
        NotificationManager nm = getSystemService(NotificationManager.class);
        NotificationHelpersKt.checkChannelApi();
        nm.createNotificationChannel(NotificationHelpersKt.ongoingChannel());
        NotificationHelpersKt.checkChannelApi();
        nm.createNotificationChannel(NotificationHelpersKt.alertChannel());
    }

    /**
     * Returns whether the service entered the foreground. Before API 29 no type is given. From 29
     * each type is tried in order until one is accepted: with microphone, location plus
     * microphone, then location, then microphone. If the combined type throws, location alone is
     * tried next.
     */
    public final boolean startForegroundSafely(int id, Notification notification, boolean withMicrophone) {
        if (Build.VERSION.SDK_INT < 29) {
            try {
                startForeground(id, notification);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        // Du type le plus complet au plus restreint : le premier accepté l'emporte.
        ArrayList<Integer> types = new ArrayList<>();
        if (withMicrophone) {
            types.add(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        }
        types.add(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        types.add(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        for (int type : types) {
            try {
                startForeground(id, notification, type);
                return true;
            } catch (Exception e) {}
        }
        return false;
    }

    /**
     * Every result uses notification id 1004, so a new one replaces the previous one. FAILED shows
     * the given error when there is one.
     */
    public final void showOneShotResult(Ping ping, String error) {
        String target = recipients.size() == 1 ? recipients.get(0) : recipients.size() + " proches";
        String title;
        String body;
        switch (ping) {
            case SENT:
                title = "✓ Position envoyée";
                body = "SMS remis au réseau, vers " + target + ".";
                break;
            case NO_SMS_PERM:
                title = "SMS non envoyé";
                body = "Autorise l'envoi de SMS : Paramètres → SOS → « Accorder ».";
                break;
            case NO_LOC_PERM:
                title = "Position non envoyée";
                body = "Autorise la localisation (précise) : Paramètres → SOS → « Accorder ».";
                break;
            case NO_GPS:
                title = "Position non envoyée";
                body = "Signal GPS introuvable — réessaie dehors ou près d'une fenêtre.";
                break;
            case FAILED:
                title = "SMS non parti";
                body = error == null ? "Le téléphone n'a pas pu remettre le SMS au réseau." : error;
                break;
            default:
                throw new IllegalStateException();
        }
        Notification notification = NotificationHelpersKt.applyResultDefaults(NotificationHelpersKt.newAlertBuilder(this)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(title).setContentText(body).setContentIntent(buildContentIntent()))
                .setAutoCancel(true).build();
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm != null) {
            nm.notify(1004, notification);
        }
    }

    /**
     * Opens MainActivity; request code 5 keeps this PendingIntent apart from the notification
     * actions.
     */
    public final PendingIntent buildContentIntent() {
        return PendingIntent.getActivity(this, 5,
                new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * All alerts use id 1005, so a new alert replaces the one shown. Channels are created here, so
     * callers such as SmsSentReceiver don't need to.
     */
    public final void showAlertNotification(String title, String text) {
        createNotificationChannels();
        Notification notification = NotificationHelpersKt.newAlertBuilder(this)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(title).setContentText(text).setStyle(new Notification.BigTextStyle().bigText(text))
                .setContentIntent(buildContentIntent()).setAutoCancel(true).build();
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm != null) {
            nm.notify(1005, notification);
        }
    }

    /**
     * Test results use their own id 1006, apart from alerts and one-shot results.
     */
    public final void showTestNotification(String text, boolean success) {
        createNotificationChannels();
        Notification notification = NotificationHelpersKt.newAlertBuilder(this)
                .setSmallIcon(success ? android.R.drawable.ic_menu_send : android.R.drawable.stat_notify_error)
                .setContentTitle(success ? "✓ SMS de test parti" : "⚠️ SMS de test non parti")
                .setContentText(text).setStyle(new Notification.BigTextStyle().bigText(text))
                .setContentIntent(buildContentIntent())
                .setAutoCancel(true).build();
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm != null) {
            nm.notify(1006, notification);
        }
    }

    // =========================================================================
    // Minuteries, verrou de réveil, journal de répétition
    // =========================================================================

    public final void acquireWakeLock() {
        // The lock is not reference-counted, so a sharing session followed by an SOS still needs
        // only one release. Each acquire restarts the 4-hour timeout. Any exception leaves
        // wakeLock null.
        try {
            PowerManager pm = getSystemService(PowerManager.class);
            PowerManager.WakeLock lock;
            // A lock already made (a short-interval sharing before an SOS) is acquired again, never
            // replaced while held.
            if (wakeLock != null) {
                lock = wakeLock;
            } else if (pm != null) {
                lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "preuve:sos");
            } else {
                lock = null;
            }
            wakeLock = lock;
            if (lock != null) {
                lock.setReferenceCounted(false);
            }
            PowerManager.WakeLock held = wakeLock;
            if (held != null) {
                held.acquire(14400000L); // 4 h au plus
            }
        } catch (Exception e) {
            wakeLock = null;
        }
    }

    /**
     * Removes every timer except the recording stopper, so a recording keeps its 60 s limit across
     * mode changes and rehearsal promotion.
     */
    public final void cancelTickers() {
        ServiceStopTask oneShot = oneShotTimeout;
        if (oneShot != null) {
            main.removeCallbacks(oneShot);
        }
        oneShotTimeout = null;
        TrackingTask test = testTimeout;
        if (test != null) {
            main.removeCallbacks(test);
        }
        testTimeout = null;
        Runnable rehearsal = rehearsalTimeout;
        if (rehearsal != null) {
            main.removeCallbacks(rehearsal);
        }
        rehearsalTimeout = null;
        TickRunnable tick = ticker;
        if (tick != null) {
            main.removeCallbacks(tick);
        }
        ticker = null;
    }

    /**
     * Any previous ticker is removed so two loops never run. post runs the first tick at once,
     * then TickRunnable reposts itself every intervalMinutes.
     */
    public final void startTicker() {
        TickRunnable tick = ticker;
        if (tick != null) {
            main.removeCallbacks(tick);
        }
        ticker = new TickRunnable(this);
        main.post(ticker);
    }

    /** Enregistre la valeur dans le journal et le recopie dans rehearsal.json. */
    public final void writeRehearsalLog(String key, Object value) {
        // Each call rewrites rehearsal.json with the full current journal under the journal lock.
        // If the write fails, the in-memory journal keeps the new value.
        synchronized (rehearsalLog) {
            try {
                rehearsalLog.put(key, value);
                File file = new File(getFilesDir(), "rehearsal.json");
                String text = rehearsalLog.toString();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Calls only when CALL_PHONE is granted; without it, or on any exception, nothing happens. The
     * number is appended to "tel:" as given.
     */
    public final void callNumber(String number) {
        try {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                TelecomManager telecom = getSystemService(TelecomManager.class);
                if (telecom != null) {
                    telecom.placeCall(Uri.parse("tel:".concat(number)), null);
                }
            }
        } catch (Exception e) {}
    }

    // =========================================================================
    // Position
    // =========================================================================

    /** Dernière position reçue. */
    public volatile Location lastLocation;
    /** Vrai dès qu'une position fraîche a été envoyée. */
    public volatile boolean sendingLocation;
    /**
     * Non-null while GPS updates are registered; startLocationUpdates checks it to register only
     * one.
     */
    public TrackingLocationListener locationListener;

    /**
     * A cached lastLocation younger than 90 s is sent at once (e.g. 60 s old yes, 100 s no).
     * Otherwise a fresh fix comes asynchronously from gps, or from network when gps is off. It
     * goes through LastLocationConsumer on API 30+ and a single-update listener before. A missing
     * provider or a thrown exception goes to onLocationUnavailable.
     */
    public final void requestLocation() {
        Location location = lastLocation;
        // Une position de moins de 90 s suffit.
        if (location == null || System.currentTimeMillis() - location.getTime() >= 90000L) {
            location = null;
        }
        if (location != null) {
            sendLocation(location, false);
            return;
        }
        LocationManager lm = getSystemService(LocationManager.class);
        if (lm != null) {
            String provider = "gps";
            if (!lm.isProviderEnabled("gps")) {
                // Network counts only if the device has that provider and it is enabled.
                if (!lm.getAllProviders().contains("network") || !lm.isProviderEnabled("network")) {
                    onLocationUnavailable(Ping.NO_GPS);
                    return;
                }
                provider = "network";
            }
            try {
                if (Build.VERSION.SDK_INT >= 30) {
                    LocationCompat.getCurrentLocation(lm, provider, getMainExecutor(),
                            new LastLocationConsumer(this, lm));
                    return;
                }
                lm.requestSingleUpdate(provider, new TrackingLocationListener(this, 1), Looper.getMainLooper());
            } catch (SecurityException e) {
                onLocationUnavailable(Ping.NO_LOC_PERM);
            } catch (Exception e) {
                onLocationUnavailable(Ping.NO_GPS);
            }
        }
    }

    /**
     * In SOS or rehearsal the alert text still goes out, without coordinates. A one-shot shows the
     * reason and stops. Sharing ignores a missing GPS signal until the next tick. Any other case,
     * such as a lost permission during sharing or no session, stops the service.
     */
    public final void onLocationUnavailable(Ping ping) {
        if (Companion.isAlertMode()) {
            sendSms(sosMessage + "\n(position indisponible pour l'instant)", recipients);
            return;
        }
        if (mode == Companion.Mode.ONESHOT) {
            showOneShotResult(ping, null);
            stopSelf();
            return;
        }
        if (Companion.isTracking() && ping == Ping.NO_GPS) {
            return;
        }
        stopSelf();
    }

    /** Premier message : annonce (ou alerte) avec la dernière position connue, si elle existe. */
    public final String sendLocationMessage() {
        // Uses only cached fixes, gps first then network, so it never waits. A SecurityException
        // leaves location null, and the text then says acquisition is in progress.
        LocationManager lm = getSystemService(LocationManager.class);
        Location location = null;
        if (lm != null) {
            try {
                Location lastKnown = lm.getLastKnownLocation("gps");
                if (lastKnown == null) {
                    location = lm.getLastKnownLocation("network");
                } else {
                    location = lastKnown;
                }
            } catch (SecurityException e) {}
        }
        String header;
        if (Companion.isAlertMode()) {
            header = sosMessage;
        } else {
            header = senderLabel + " partage sa position avec vous - un SMS toutes les " + intervalMinutes + " min.";
        }
        String text;
        if (location != null) {
            // Locale.US forces a dot decimal separator, so the coordinates in the map link parse.
            String lat = String.format(Locale.US, "%.6f", location.getLatitude());
            String lon = String.format(Locale.US, "%.6f", location.getLongitude());
            // Age in whole minutes, clamped to 0 when the fix time is ahead of the clock. 150 s
            // old gives 2 min; under 60 s gives "a l'instant".
            long ageMinutes = (System.currentTimeMillis() - location.getTime()) / 60000;
            if (ageMinutes < 0L) {
                ageMinutes = 0L;
            }
            text = header + "\nDerniere position connue (" + (ageMinutes < 1L ? "a l'instant" : "il y a " + ageMinutes + " min")
                    + ") : https://maps.google.com/?q=" + lat + "," + lon
                    + "\n(position precise des que le GPS accroche...)";
        } else {
            text = header + "\n(position GPS en cours d'acquisition...)";
        }
        // null when at least one recipient was handed the SMS.
        return sendSms(text, recipients);
    }

    /**
     * In SOS or rehearsal the alert text comes first, then label, coordinates, accuracy, local
     * time and battery. Speed, heading and altitude are added only when known. lastKnown adds a
     * suffix and leaves sendingLocation as it was.
     */
    public final void sendLocation(Location location, boolean lastKnown) {
        if (!lastKnown) {
            sendingLocation = true;
        }
        BatteryManager bm = getSystemService(BatteryManager.class);
        // -1 when BatteryManager is unavailable, giving "batterie -1 %".
        int battery = bm != null ? bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : -1;
        String time = new SimpleDateFormat("HH:mm", Locale.FRANCE).format(new Date(location.getTime()));
        String lat = String.format(Locale.US, "%.6f", location.getLatitude());
        String lon = String.format(Locale.US, "%.6f", location.getLongitude());
        // Above 0.5 m/s counts as moving. m/s times 3.6 gives km/h, so 10 m/s shows 36 km/h.
        boolean moving = location.hasSpeed() && location.getSpeed() > 0.5F;
        String speed = moving ? " - " + (int) (location.getSpeed() * 3.6F) + " km/h" : "";
        String heading;
        if (moving && location.hasBearing()) {
            // The bearing is normalised to 0..360, divided into 45° sectors and rounded. 350°
            // gives 8.28, so 8 % 8 = 0, N. 100° gives 2.72, so 2, E.
            float bearing = location.getBearing();
            heading = " - vers " + (new String[]{"N", "NE", "E", "SE", "S", "SO", "O", "NO"})[(int) ((bearing % 360.0F
                    + 360.0F) % 360.0F / 45.0F + 0.5F) % 8];
        } else {
            heading = "";
        }
        String altitude = location.hasAltitude() ? " - alt " + (int) location.getAltitude() + " m" : "";
        String suffix = lastKnown ? " (derniere position connue)" : "";
        String error = sendSms((Companion.isAlertMode() ? sosMessage + "\n" : "") + senderLabel + suffix + " : "
                + lat + ", " + lon + " (a " + (int) location.getAccuracy() + " m pres) - " + time
                + " - batterie " + battery + " %" + speed + heading + altitude
                + "\nhttps://maps.google.com/?q=" + lat + "," + lon, recipients);
        if (mode == Companion.Mode.REHEARSAL && error == null) {
            writeRehearsalLog("pos_sent", Boolean.TRUE);
        }
        // A one-shot ends after its first send. The mode returns to IDLE at once so this block
        // runs only once, the result is shown, and a ServiceStopTask is posted 2 s later. A
        // failure reads NO_SMS_PERM without the permission, otherwise FAILED.
        if (mode == Companion.Mode.ONESHOT) {
            mode = Companion.Mode.IDLE;
            showOneShotResult(error == null ? Ping.SENT
                    : checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
                            ? Ping.FAILED : Ping.NO_SMS_PERM, error);
            main.postDelayed(new ServiceStopTask(this, 2), 2000L);
        }
    }

    /**
     * Registers one GPS listener on the main looper, at most every 15 s and after 10 m of
     * movement. It does nothing if a listener exists, fine location isn't granted, or the device
     * has no gps provider.
     */
    public final void startLocationUpdates() {
        if (locationListener == null
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = getSystemService(LocationManager.class);
            if (lm != null && lm.getAllProviders().contains("gps")) {
                TrackingLocationListener listener = new TrackingLocationListener(this, 0);
                try {
                    lm.requestLocationUpdates("gps", 15000L, 10.0F, listener, Looper.getMainLooper());
                    locationListener = listener;
                } catch (Exception e) {
                    locationListener = null;
                }
            }
        }
    }

    /**
     * Also clears lastLocation and sendingLocation, so a later session never reuses this session's
     * fix.
     */
    public final void stopLocationUpdates() {
        TrackingLocationListener listener = locationListener;
        if (listener != null) {
            try {
                LocationManager lm = getSystemService(LocationManager.class);
                if (lm != null) {
                    lm.removeUpdates(listener);
                }
            } catch (Exception e) {}
        }
        locationListener = null;
        lastLocation = null;
        sendingLocation = false;
    }

    // =========================================================================
    // SMS
    // =========================================================================

    /** Envoie le texte à chaque numéro ; renvoie null si au moins un envoi est parti, sinon la cause. */
    public final String sendSms(String text, List<String> numbers) {
        // Returns null as soon as one number was handed to SmsManager, otherwise a reason. A
        // missing permission, a missing manager or a message that can't be split returns before
        // any number is tried.
        if (checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            return "L'envoi de SMS n'est pas autorisé (Paramètres → SOS → « Accorder »).";
        }
        SmsManager manager = null;
        try {
            manager = Build.VERSION.SDK_INT >= 31 ? getSystemService(SmsManager.class) : SmsManager.getDefault();
        } catch (Exception e) {}
        if (manager == null) {
            return "Service SMS indisponible sur cet appareil (pas de carte SIM ?).";
        }
        ArrayList<String> parts;
        try {
            // The text is split once and reused for every recipient; each part is sent as one
            // segment with its own sent broadcast.
            parts = manager.divideMessage(text);
        } catch (Exception e) {
            String message = e.getMessage();
            return "Message impossible à préparer (" + (message == null ? e.getClass().getSimpleName() : message) + ").";
        }
        String error = null;
        boolean anySent = false;
        for (String number : numbers) {
            // Spaces, dots and hyphens are removed, so "06 12.34-56" becomes "06123456". A number
            // that ends up empty is skipped.
            String dest = Pattern.compile("[\\s.\\-]").matcher(number).replaceAll("");
            if (dest.length() == 0) {
                continue;
            }
            Exception failure = null;
            try {
                ArrayList<PendingIntent> sentIntents = new ArrayList<>(parts.size());
                int size = parts.size();
                int part = 0;
                while (part < size) {
                    // Each segment gets a new request code and its 1-based index as "part". A
                    // 3-segment SMS to two numbers uses six codes.
                    int requestCode = ++sentRequestCode;
                    Intent sent = new Intent("com.belvevik.preuve.SMS_SENT").setPackage(getPackageName())
                            .putExtra("dest", dest);
                    part++;
                    sentIntents.add(PendingIntent.getBroadcast(this, requestCode, sent.putExtra("part", part),
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
                }
                manager.sendMultipartTextMessage(dest, null, parts, sentIntents, null);
            } catch (Exception e) {
                failure = e;
            }
            // After a successful hand-off, the rehearsal journal's "sent" count grows by the
            // segment count. An exception in this step still counts the number as sent.
            if (failure == null) {
                try {
                    Log.i("PreuveSms", "SMS remis à la radio pour " + dest + " (" + parts.size() + " segment(s))");
                    if (mode == Companion.Mode.REHEARSAL) {
                        writeRehearsalLog("sent", rehearsalLog.optInt("sent", 0) + parts.size());
                    }
                    anySent = true;
                    continue;
                } catch (Exception e) {
                    failure = e;
                    anySent = true;
                }
            }
            // Keeps the last refusal across numbers; it is used only when no number was sent.
            error = failure.getMessage();
            if (error == null) {
                error = failure.getClass().getSimpleName();
            }
            Log.w("PreuveSms", "Envoi refusé pour " + dest + " : " + error);
        }
        // Checked after the loop, so an empty list gets this message. A list of only blank numbers
        // sends nothing and ends with "cause inconnue".
        if (numbers.isEmpty()) {
            return "Aucun destinataire configuré.";
        }
        return anySent ? null
                : "Le téléphone a refusé l'envoi (" + (error == null ? "cause inconnue" : error) + ").";
    }

    // =========================================================================
    // Enregistrement audio (SOS)
    // =========================================================================

    public final void startRecording() {
        // Without RECORD_AUDIO, recorder stays null, and the rehearsal journals mic as false.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            File dir = new File(getFilesDir(), "sos_pending");
            dir.mkdirs();
            // Each recording gets its own timestamped file, so a second SOS doesn't overwrite the
            // first.
            File file = new File(dir, "sos-" + System.currentTimeMillis() + ".m4a");
            MediaRecorder mediaRecorder;
            // From API 31 the recorder is built with this Context.
            if (Build.VERSION.SDK_INT >= 31) {
                mediaRecorder = new MediaRecorder(this);
            } else {
                mediaRecorder = new MediaRecorder();
            }
            // Kept at once, so the catch below releases the recorder and deletes this file.
            recorder = mediaRecorder;
            recordingFile = file;
            // The calls follow the MediaRecorder state order: source, format, encoder, parameters,
            // output, prepare, start. Reordering them throws IllegalStateException, which the
            // catch turns into no recording.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioEncodingBitRate(64000);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Posted 60 s after start; stopRecording removes it.
            ServiceStopTask stopper = new ServiceStopTask(this, 1);
            recordingStopper = stopper;
            main.postDelayed(stopper, 60000L);
        } catch (Exception e) {
            MediaRecorder failed = recorder;
            if (failed != null) failed.release();
            recorder = null;
            File file = recordingFile;
            if (file != null) {
                file.delete();
            }
            recordingFile = null;
        }
    }

    /**
     * With no recording it only clears the stopper. The recorder field is cleared before stop, so
     * a second call does nothing. After a clean stop the file stays on disk; only the reference is
     * dropped.
     */
    public final void stopRecording() {
        ServiceStopTask stopper = recordingStopper;
        if (stopper != null) {
            main.removeCallbacks(stopper);
        }
        recordingStopper = null;
        MediaRecorder mediaRecorder = recorder;
        if (mediaRecorder == null) {
            return;
        }
        recorder = null;
        try {
            // stop throws when no valid audio was captured, for example right after start, and
            // that file is then deleted.
            mediaRecorder.stop();
        } catch (Exception e) {
            // Enregistrement inutilisable : on le supprime.
            File file = recordingFile;
            if (file != null) {
                file.delete();
            }
        }
        try {
            mediaRecorder.release();
        } catch (Exception e) {}
        recordingFile = null;
    }
}
