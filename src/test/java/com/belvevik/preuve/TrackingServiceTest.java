/*
 * Robolectric tests of TrackingService, driven by calling onStartCommand directly with action
 * intents. Results are read from a ShadowSmsManager subclass, from notifications by id (1001
 * ongoing, 1004 one-shot, 1005 alerts, 1006 test SMS), from location listeners, the recorder,
 * outgoing calls, the rehearsal.json log and the shadow's stop-self state. Time moves through main
 * looper idleFor and ShadowSystemClock. The service keeps mode, recipients, interval and label in
 * statics, so these are reset before and after every test. Config comes from
 * TrackPrefs.saveConfig, whose arguments are numbers, label, sosMessage, sosCall, sosReady and
 * sosCallNumber in that order.
 */
package com.belvevik.preuve;

import static android.Manifest.permission.*;
import static android.app.Service.START_NOT_STICKY;
import static android.app.Service.START_STICKY;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.*;
import android.telecom.TelecomManager;
import android.telephony.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrackingServiceTest.PhoneSms.class)
public class TrackingServiceTest {
    /** The phone's SMS service: splits as the platform does (Robolectric has no ISms); refuses sends when asked. */
    @Implements(SmsManager.class)
    public static class PhoneSms extends ShadowSmsManager {
        /**
         * Static, so a test can switch it on for the shadow instance; resetStatics clears it.
         */
        static boolean refuse;

        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            // Splits the text into SMS-sized parts, so part counts and sent intents match real
            // multipart sends.
            return SmsMessage.fragmentText(text, 1);
        }

        @Implementation
        @Override
        protected void sendMultipartTextMessage(String dest, String sc, ArrayList<String> parts,
                ArrayList<PendingIntent> sent, ArrayList<PendingIntent> delivered) {
            // Throws before recording anything, so no params are stored, and the exception's
            // message is what the service reports.
            if (refuse) throw new IllegalStateException("radio refusée");
            super.sendMultipartTextMessage(dest, sc, parts, sent, delivered);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private TrackingService svc;
    private LocationManager lm;
    /**
     * Incremented before each start, so it always holds the id of the latest start, which the
     * rehearsal test compares with stopSelf's id.
     */
    private int startId;

    @Before
    @After
    public void resetStatics() {
        PhoneSms.refuse = false;
        TrackingService.mode = TrackingService.Companion.Mode.IDLE;
        TrackingService.recipients = Collections.emptyList();
        // 15 minutes and an empty label are the starting values every test expects.
        TrackingService.intervalMinutes = 15;
        TrackingService.senderLabel = "";
    }

    @Before
    public void setUp() {
        // Every permission the service uses is granted; tests deny one at a time to reach each
        // error.
        shadowOf(app).grantPermissions(SEND_SMS, ACCESS_FINE_LOCATION, RECORD_AUDIO, CALL_PHONE);
        svc = Robolectric.buildService(TrackingService.class).create().get();
        lm = svc.getSystemService(LocationManager.class);
        // Only "gps" is enabled, matching the provider of every fix built below.
        shadowOf(lm).setProviderEnabled("gps", true);
    }

    private Intent intent(String action) {
        // A null action selects sharing; the others are the package prefix plus the given name.
        return new Intent(app, TrackingService.class).setAction(action == null ? null : "com.belvevik.preuve." + action);
    }

    private int start(Intent intent) {
        // Calls onStartCommand directly and returns its START_ result.
        return svc.onStartCommand(intent, 0, ++startId);
    }

    private void share(String numbers, int minutes) {
        start(intent(null).putExtra("numbers", numbers).putExtra("label", "Léa").putExtra("minutes", minutes));
    }

    private ShadowSmsManager shadowSms() {
        return shadowOf(svc.getSystemService(SmsManager.class));
    }

    private ShadowSmsManager.TextMultipartParams sms() {
        // Null once cleared or when nothing has been sent.
        return shadowSms().getLastSentMultipartTextMessageParams();
    }

    private String text() {
        // Joins the parts back into the full message text.
        return String.join("", sms().getParts());
    }

    private void assertSms(String dest, String start) {
        assertEquals(dest, sms().getDestinationAddress());
        assertTrue(text(), text().startsWith(start));
    }

    private Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private String note(int id) {
        Notification n = notification(id);
        // "title | text" of the notification, or null when none is posted under that id.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private static Location fix(double lat, double lon) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        // Stamped with the current wall clock and elapsed-realtime clock, as a live fix would be.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private void lastKnown() {
        // Shows in the SMS as 48.858400, 2.294500: six decimals.
        shadowOf(lm).setLastKnownLocation("gps", fix(48.8584, 2.2945));
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private JSONObject log() throws Exception {
        // Read again on each call, so later calls see the log as the service rewrote it.
        return new JSONObject(new String(Files.readAllBytes(new File(app.getFilesDir(), "rehearsal.json").toPath()), "UTF-8"));
    }

    /** Sharing announces by SMS (number cleaned), shows 1001 with its two actions, sends a position each tick. */
    @Test
    public void sharingAnnouncesAndSendsAPositionOnEachTick() {
        lastKnown();
        // "06 12-34.56" goes out as 06123456 with spaces, dashes and dots dropped, while the
        // notification keeps the number as typed.
        share("06 12-34.56", 3);
        assertSms("06123456", "Léa partage sa position avec vous - un SMS toutes les 3 min.\n"
                + "Derniere position connue (a l'instant) : https://maps.google.com/?q=48.858400,2.294500");
        assertEquals("Partage de position actif | Vers 06 12-34.56 · toutes les 3 min", note(1001));
        assertEquals("Position maintenant", notification(1001).actions[0].title.toString());
        assertEquals("Arrêter", notification(1001).actions[1].title.toString());
        // The first tick is due at once, so idling zero seconds sends a position SMS with its
        // accuracy.
        idleFor(0);
        assertSms("06123456", "Léa : 48.858400, 2.294500 (a 5 m pres) - ");
        shadowSms().clearLastSentMultipartTextMessageParams();
        // Three minutes are 180 seconds: nothing at 179, the next tick at 180, answered by the fix
        // simulated next.
        idleFor(179);
        assertNull(sms());
        idleFor(1);
        shadowOf(lm).simulateLocation(fix(48.86, 2.3));
        idleFor(0);
        assertSms("06123456", "Léa : 48.860000, 2.300000");
    }

    /** Rule: the sharing interval is clamped to 1..240 minutes. */
    @Test
    public void sharingMinutesAreClamped() {
        // 0 is raised to 1 and 241 lowered to 240.
        share("0611", 0);
        assertTrue(note(1001).endsWith("toutes les 1 min"));
        share("0611", 241);
        assertTrue(note(1001).endsWith("toutes les 240 min"));
    }

    /** With nothing running a ping stops the service; while sharing it sends the latest fix,
     * with the nearest of eight 45° sectors of the bearing when moving. */
    @Test
    public void pingSendsTheLatestFixWithItsHeading() {
        // In IDLE mode a ping has nothing to send, so the service stops itself and is not
        // restarted.
        assertEquals(START_NOT_STICKY, start(intent("TRACKING_PING")));
        assertTrue(shadowOf(svc).isStoppedBySelf());
        assertNull(sms());
        lastKnown();
        share("0611", 15);
        // Each bearing maps to the nearest 45° sector: 350 to N, 23 to NE, 100 to E, 220 to SO,
        // and -90 counts as 270, so O.
        float[] bearings = {350, 23, 100, 135, 180, 220, -90, 300, 10};
        String[] sectors = {"N", "NE", "E", "SE", "S", "SO", "O", "NO", null};
        for (int i = 0; i < bearings.length; i++) {
            idleFor(20);
            Location f = fix(45 + i * 0.01, 4.85);
            // 2.5 m/s times 3.6 is 9 km/h, the speed quoted. The last fix moves at only 0.5 m/s
            // and gets no speed or heading.
            f.setSpeed(sectors[i] == null ? 0.5f : 2.5f);
            f.setBearing(bearings[i]);
            shadowOf(lm).simulateLocation(f);
            idleFor(0);
            start(intent("TRACKING_PING"));
            assertSms("0611", String.format(Locale.US, "Léa : %.6f, 4.850000", 45 + i * 0.01));
            // The part between " %" and the first newline holds the speed and heading when
            // present.
            String tail = text().substring(text().indexOf(" %"), text().indexOf('\n'));
            assertEquals(sectors[i] == null ? " %" : " % - 9 km/h - vers " + sectors[i], tail);
        }
    }

    /** A one-shot sends the position to the saved numbers, reports it under 1004, then stops. */
    @Test
    public void oneShotSendsThePositionAndReportsIt() {
        TrackPrefs.saveConfig(app, "0611", "Léa", null, null, null, null);
        lastKnown();
        start(intent("TRACKING_ONESHOT"));
        idleFor(0);
        assertSms("0611", "Léa : 48.858400, 2.294500");
        assertEquals("✓ Position envoyée | SMS remis au réseau, vers 0611.", note(1004));
        // Two more seconds after the report, the service has stopped itself.
        idleFor(2);
        assertTrue(shadowOf(svc).isStoppedBySelf());
    }

    /** A one-shot stops without numbers, and says why without SMS or location permission or a fix in 40 s. */
    @Test
    public void oneShotReportsWhatIsMissing() {
        // Nothing saved, so the service stops without a 1004 report.
        start(intent("TRACKING_ONESHOT"));
        assertTrue(shadowOf(svc).isStoppedBySelf());
        assertNull(note(1004));
        TrackPrefs.saveConfig(app, "0611", "Léa", null, null, null, null);
        shadowOf(app).denyPermissions(SEND_SMS);
        start(intent("TRACKING_ONESHOT"));
        assertTrue(note(1004).startsWith("SMS non envoyé | "));
        shadowOf(app).grantPermissions(SEND_SMS);
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        start(intent("TRACKING_ONESHOT"));
        assertEquals("Position non envoyée | Autorise la localisation (précise) : Paramètres → SOS → « Accorder ».", note(1004));
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        start(intent("TRACKING_ONESHOT"));
        // Location is allowed but no fix and no last known position exist, so after 40 s it gives
        // up without sending.
        idleFor(40);
        assertTrue(note(1004).startsWith("Position non envoyée | Signal GPS introuvable"));
        assertNull(sms());
    }

    /** SOS needs numbers; it alerts, follows the position, records, calls, shows "SOS actif"; a second changes nothing. */
    @Test
    public void sosAlertsRecordsAndCallsOnce() {
        start(intent("TRACKING_SOS"));
        // Without saved numbers, SOS reports under 1005 and stops.
        assertTrue(note(1005).startsWith("SOS non configuré | "));
        assertTrue(shadowOf(svc).isStoppedBySelf());
        TrackPrefs.saveConfig(app, "0611;0622", "Léa", null, true, null, "0622");
        start(intent("TRACKING_SOS"));
        // The last SMS goes to 0622, the second saved number. A null sosMessage falls back to the
        // built-in alert text.
        assertSms("0622", "ALERTE : j'ai besoin d'aide. Message automatique envoyé depuis mon téléphone.\n(position GPS");
        assertEquals("SOS actif | Alerte + position vers 2 proches · toutes les 2 min", note(1001));
        assertEquals("Arrêter le SOS", notification(1001).actions[0].title.toString());
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners("gps").size());
        ShadowMediaRecorder rec = shadowOf(svc.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
        // The audio is written under files/sos_pending.
        assertEquals(new File(app.getFilesDir(), "sos_pending"), new File(rec.getOutputPath()).getParentFile());
        ShadowTelecomManager telecom = shadowOf(svc.getSystemService(TelecomManager.class));
        // The call goes to sosCallNumber, because sosCall is true.
        assertEquals(Uri.parse("tel:0622"), telecom.getOnlyOutgoingCall().address);
        shadowSms().clearLastSentMultipartTextMessageParams();
        // A second SOS keeps the service sticky but sends no SMS and places no second call.
        assertEquals(START_STICKY, start(intent("TRACKING_SOS")));
        assertNull(sms());
        assertEquals(1, telecom.getAllOutgoingCalls().size());
    }

    /** Rule: an SOS during a short-interval sharing takes over its wake lock, so none is left held after the stop. */
    @Test
    public void sosDuringSharingLeavesNoWakeLockHeld() {
        TrackPrefs.saveConfig(app, "0611", "Léa", null, null, null, null);
        share("0611", 3);
        // Three-minute sharing holds a wake lock; keeping the reference checks that exact lock
        // after SOS has taken over.
        PowerManager.WakeLock sharing = svc.wakeLock;
        assertTrue(sharing.isHeld());
        start(intent("TRACKING_SOS"));
        // Called directly to end the service after the SOS.
        svc.onDestroy();
        assertFalse(sharing.isHeld());
    }

    /** A rehearsal writes rehearsal.json as it goes and ends after 60 s. */
    @Test
    public void rehearsalWritesItsLogAndEndsAfterAMinute() throws Exception {
        TrackPrefs.saveConfig(app, "0611", "Léa", null, null, null, null);
        // The rehearsal goes to the number extra, 0699, and not to the saved 0611.
        start(intent("TRACKING_REHEARSAL").putExtra("number", "0699"));
        assertSms("0699", "[REPETITION] Essai de l'app Preuve par Léa : tout va bien, aucun besoin d'aide.");
        assertTrue(note(1001).startsWith("Répétition SOS (essai) | "));
        JSONObject log = log();
        assertTrue(log.getBoolean("running") && log.getBoolean("alert_sent") && log.getBoolean("mic"));
        // sent counts SMS parts, not messages.
        assertEquals(sms().getParts().size(), log.getInt("sent"));
        // At 59 s the log has no "done"; at 60 s it is closed with running false.
        idleFor(59);
        assertFalse(log().has("done"));
        idleFor(1);
        assertFalse(log().getBoolean("running"));
        assertTrue(log().getBoolean("done"));
        idleFor(10);
        // The stop uses the latest start id, so it cannot be undone by an earlier start.
        assertEquals(startId, shadowOf(svc).getStopSelfId());
    }

    /** SOS during a rehearsal promotes it: saved contacts and text, same recorder, log closed as promoted. */
    @Test
    public void sosPromotesARunningRehearsal() throws Exception {
        TrackPrefs.saveConfig(app, "0611;0622", "Léa", "Au secours", true, null, "0611");
        start(intent("TRACKING_REHEARSAL").putExtra("number", "0699"));
        MediaRecorder recorder = svc.recorder;
        start(intent("TRACKING_SOS"));
        JSONObject log = log();
        assertTrue(log.getBoolean("promoted") && log.getBoolean("done") && !log.getBoolean("running"));
        // The promoted SOS uses the saved text and contacts; the last SMS goes to 0622, not to the
        // rehearsal's 0699.
        assertSms("0622", "Au secours\n");
        assertTrue(note(1001).startsWith("SOS actif | "));
        // Same MediaRecorder instance, so recording continues instead of restarting.
        assertSame(recorder, svc.recorder);
        assertEquals(Uri.parse("tel:0611"), shadowOf(svc.getSystemService(TelecomManager.class)).getOnlyOutgoingCall().address);
    }

    /** The test SMS goes to the saved numbers and is reported under 1006; the idle service stops after 30 s. */
    @Test
    public void testSmsGoesToTheSavedNumbers() {
        TrackPrefs.saveConfig(app, "0611", "Léa", null, null, null, null);
        start(intent("TRACKING_TEST"));
        assertSms("0611", "[Test Preuve] Essai de Léa : tout va bien, aucun besoin d'aide.");
        assertTrue(note(1006).startsWith("✓ SMS de test parti | Remis au réseau, vers 0611."));
        // With nothing running, the service stops itself 30 s after the test SMS.
        idleFor(30);
        assertTrue(shadowOf(svc).isStoppedBySelf());
    }

    /** Rule: sendSms skips numbers blank once cleaned, and says why nothing went: refused by the phone, no permission. */
    @Test
    public void smsErrorsSayWhy() {
        // " - " cleans to an empty number, which is skipped, so nothing is sent and the cause is
        // unknown.
        TrackPrefs.saveConfig(app, " - ", "Léa", null, null, null, null);
        start(intent("TRACKING_TEST"));
        assertEquals("⚠️ SMS de test non parti | Le téléphone a refusé l'envoi (cause inconnue).", note(1006));
        TrackPrefs.saveConfig(app, "0611", null, null, null, null, null);
        // The shadow's exception message is quoted in the note's reason.
        PhoneSms.refuse = true;
        start(intent("TRACKING_TEST"));
        assertTrue(note(1006).endsWith(" | Le téléphone a refusé l'envoi (radio refusée)."));
        // Checked in the order of the rules: permission denied gives its own message, and no SMS
        // was ever recorded.
        shadowOf(app).denyPermissions(SEND_SMS);
        start(intent("TRACKING_TEST"));
        assertTrue(note(1006).contains(" | L'envoi de SMS n'est pas autorisé"));
        assertNull(sms());
    }

    /** StopSosActivity sends TRACKING_STOP, says "SOS arrêté" and closes; the service stops on it. */
    @Test
    public void stopSosActivityStopsTheService() {
        share("0611", 15);
        Activity activity = Robolectric.buildActivity(StopSosActivity.class).create().get();
        assertEquals("SOS arrêté", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The started service intent is the TRACKING_STOP sent by the activity, fed back into
        // onStartCommand.
        assertEquals(START_NOT_STICKY, start(shadowOf(app).getNextStartedService()));
        assertTrue(shadowOf(svc).isStoppedBySelf());
    }

    /** Radio results count deliveries during a rehearsal and raise 1005 with the reason, at most every 2 min. */
    @Test
    public void smsResultsCountDeliveriesAndAlertFailures() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        start(intent("TRACKING_REHEARSAL").putExtra("number", "0699"));
        // Each part's sent intent fires with RESULT_OK, so delivered equals the number of parts.
        for (PendingIntent sent : sms().getSentIntents()) sent.send(Activity.RESULT_OK);
        idleFor(0);
        assertEquals(sms().getParts().size(), log().getInt("delivered"));
        failed(SmsManager.RESULT_ERROR_NO_SERVICE);
        assertEquals("Un SMS a été refusé par le réseau (code 4).", log().getString("fail"));
        assertTrue(note(1005).startsWith("⚠️ SMS non parti | Pas de réseau mobile"));
        // Only 119 s after the first failure, a RADIO_OFF failure leaves the previous reason
        // shown.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(119));
        failed(SmsManager.RESULT_ERROR_RADIO_OFF);
        assertTrue(note(1005).contains("Pas de réseau"));
        // 121 s after the first failure, past 2 minutes, the new reason replaces it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        failed(SmsManager.RESULT_ERROR_RADIO_OFF);
        assertEquals("⚠️ SMS non parti | Réseau coupé (mode avion ?).", note(1005));
    }

    private void failed(int code) {
        // Ordered broadcast of SMS_SENT to this package, with the result code as its initial
        // result, as the radio would send it for part 1 to 0699.
        app.sendOrderedBroadcast(new Intent("com.belvevik.preuve.SMS_SENT").setPackage(app.getPackageName())
                .putExtra("dest", "0699").putExtra("part", 1), null, null, null, code, null, null);
        idleFor(0);
    }

    /** A restart with a null intent warns once when a mode was saved, and stops. */
    @Test
    public void restartAfterAKillWarnsWhenAModeWasSaved() {
        TrackPrefs.setActiveMode(app, "SOS");
        // A null intent is a restart after the service was killed; it stops without being
        // restarted again.
        assertEquals(START_NOT_STICKY, start(null));
        assertTrue(note(1005).startsWith("⚠️ SOS interrompu | "));
        assertTrue(shadowOf(svc).isStoppedBySelf());
        TrackPrefs.setActiveMode(app, "SUIVI");
        start(null);
        assertTrue(note(1005).startsWith("⚠️ Partage interrompu | "));
        svc.getSystemService(NotificationManager.class).cancelAll();
        // After the first warning the saved mode no longer triggers a second one, so with the
        // notifications cleared nothing new is posted.
        start(null);
        assertNull(note(1005));
    }
}
