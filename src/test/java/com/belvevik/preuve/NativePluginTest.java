/*
 * Robolectric tests of the page-to-native bridge. Each test launches MainActivity, posts a JSON
 * message naming a "plugin:native|" command through the web view's "ipc" JavaScript interface,
 * runs the main looper, and reads the last JavaScript the web view evaluated: window._1(...)
 * carries a resolved value and window._2(...) a rejection. Location tests grant fine location,
 * enable both providers and feed fixes through ShadowLocationManager. Tracking and config tests
 * check the TrackingService intent, TrackPrefs and posted notifications. Crypto tests replace
 * BiometricPrompt with a shadow that keeps the CryptoObject and callback, so a success can be
 * replayed. PluginManager and QuickLaunch statics are cleared around every test.
 */
package com.belvevik.preuve;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.location.Location;
import android.location.LocationManager;
import android.os.CancellationSignal;
import android.os.Looper;
import android.util.Base64;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.PluginManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class NativePluginTest {
    /**
     * Built fresh for each test; its webView receives the posted messages and holds the last
     * answer.
     */
    private MainActivity activity;
    /**
     * Filled only by prompt(), whose Invoke appends callback id plus JSON. An entry starting with
     * "2" is a rejection, because error id 2 is passed in.
     */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears the statics before the activity is built, so it starts with an empty plugin map
        // and no pending action.
        reset();
        // setup() drives the activity through create, start and resume, which is when the native
        // plugin ends up in PluginManager.plugins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void reset() {
        // These are static, so they outlive a test; clearing them here too keeps a failed test
        // from leaking into the next one.
        PluginManager.activity = null;
        PluginManager.plugins.clear();
        QuickLaunch.pendingAction = null;
    }

    /**
     * Callback 1 and error 2 fix the names of the answer functions as window._1 and window._2. The
     * payload is spliced in raw, so it must already be JSON text. idle(0) runs the tasks already
     * queued, so a synchronous answer is in place when this returns.
     */
    private void post(String cmd, String payload) {
        ((Ipc) shadowOf(activity.webView).getJavascriptInterface("ipc")).postMessage(
                "{\"cmd\":\"plugin:native|" + cmd + "\",\"callback\":1,\"error\":2,\"payload\":" + payload + "}");
        idle(0);
    }

    private static void idle(long ms) {
        // Advances the paused main looper clock by ms and runs everything due by then; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String answer() {
        // Null until the web view has evaluated any script, which the fallback test relies on.
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    /**
     * Expected answer for a fix built by fix(): longitude, accuracy and time are the same
     * constants. For example position(48.85, false) gives
     * window._1({"latitude":48.85,"longitude":2.35,"accuracy":12,"time":1000,"cached":false}).
     */
    private static String position(double lat, boolean cached) {
        return "window._1({\"latitude\":" + lat + ",\"longitude\":2.35,\"accuracy\":12,\"time\":1000,\"cached\":" + cached + "})";
    }

    private ShadowLocationManager locations() {
        // Without this permission getCurrentPosition rejects at once, as
        // getCurrentPositionWithoutPermissionRejects shows.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager lm = shadowOf(activity.getSystemService(LocationManager.class));
        lm.setProviderEnabled(GPS_PROVIDER, true);
        lm.setProviderEnabled(NETWORK_PROVIDER, true);
        return lm;
    }

    private static Location fix(String provider, double lat) {
        Location loc = new Location(provider);
        loc.setLatitude(lat);
        loc.setLongitude(2.35);
        loc.setAccuracy(12f);
        loc.setTime(1000L);
        return loc;
    }

    private Intent startedService() {
        // Pops the oldest service start recorded by the shadow application; the page must also
        // have been resolved with null.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(TrackingService.class.getName(), intent.getComponent().getClassName());
        assertEquals("window._1(null)", answer());
        return intent;
    }

    /** getCurrentPosition: every enabled provider is asked; the first fix answers with cached=false. */
    @Test
    public void getCurrentPositionAnswersFirstFix() {
        ShadowLocationManager lm = locations();
        post("getCurrentPosition", "{}");
        // One request per enabled provider, both registered before any fix arrives.
        assertEquals(1, lm.getLocationRequests(GPS_PROVIDER).size());
        assertEquals(1, lm.getLocationRequests(NETWORK_PROVIDER).size());
        lm.simulateLocation(fix(GPS_PROVIDER, 48.85));
        idle(0);
        assertEquals(position(48.85, false), answer());
    }

    /** getCurrentPosition rule: the first fix wins (no later fix or fallback answers); other requests are cancelled. */
    @Test
    public void getCurrentPositionSettlesOnce() {
        ShadowLocationManager lm = locations();
        post("getCurrentPosition", "{}");
        lm.simulateLocation(fix(GPS_PROVIDER, 45.5));
        lm.simulateLocation(fix(NETWORK_PROVIDER, 46.5));
        // Four fallback delays pass with a second fix already delivered, yet the answer is still
        // the first fix.
        idle(NativePlugin.FALLBACK_DELAY_MS * 4);
        assertEquals(position(45.5, false), answer());

        post("getCurrentPosition", "{}");
        lm.simulateLocation(fix(NETWORK_PROVIDER, 47.5));
        idle(0);
        assertEquals(position(47.5, false), answer());
        // The second call was settled by the network fix, and the empty GPS list shows its
        // still-open GPS request was removed.
        assertTrue(lm.getLocationRequests(GPS_PROVIDER).isEmpty());
    }

    /** getCurrentPosition fallback: no fix by FALLBACK_DELAY_MS gives the last known position, cached=true, or rejects. */
    @Test
    public void getCurrentPositionFallsBackToLastKnown() {
        ShadowLocationManager lm = locations();
        post("getCurrentPosition", "{}");
        idle(NativePlugin.FALLBACK_DELAY_MS - 1);
        // One millisecond short of the fallback delay, nothing has been evaluated yet.
        assertNull(answer());
        idle(1);
        // With no last known location the fallback rejects, and the pending GPS request is
        // withdrawn.
        assertEquals("window._2(\"Position indisponible\")", answer());
        assertTrue(lm.getLocationRequests(GPS_PROVIDER).isEmpty());

        lm.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 43.3));
        idle(20000);
        post("getCurrentPosition", "{}");
        idle(NativePlugin.FALLBACK_DELAY_MS);
        // With a last known network fix set, the same delay resolves with that fix and
        // cached=true.
        assertEquals(position(43.3, true), answer());
    }

    /** getCurrentPosition without location permission rejects. */
    @Test
    public void getCurrentPositionWithoutPermissionRejects() {
        // No locations() call, so fine location is never granted.
        post("getCurrentPosition", "{}");
        assertEquals("window._2(\"Localisation non autorisée\")", answer());
    }

    /** startTracking starts TrackingService (sharing) with numbers, label, minutes. */
    @Test
    public void startTrackingStartsSharing() {
        // Several numbers travel as one ";"-separated string and reach the intent unchanged.
        post("startTracking", "{\"numbers\":\"+331;+332\",\"label\":\"Soirée\",\"minutes\":30}");
        Intent intent = startedService();
        // A null action is what starts sharing; rehearsal and test carry their own actions.
        assertNull(intent.getAction());
        assertEquals("+331;+332", intent.getStringExtra("numbers"));
        assertEquals("Soirée", intent.getStringExtra("label"));
        assertEquals(30, intent.getIntExtra("minutes", 0));
    }

    /** startTracking without numbers rejects and starts nothing. */
    @Test
    public void startTrackingWithoutNumbersRejects() {
        post("startTracking", "{\"label\":\"Soirée\"}");
        // The answer is also the assertion message, so a failure shows what the page received.
        assertTrue(answer(), answer().startsWith("window._2("));
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    /** startRehearsal starts TRACKING_REHEARSAL with the number. */
    @Test
    public void startRehearsalStartsRehearsal() {
        post("startRehearsal", "{\"number\":\"+333\"}");
        Intent intent = startedService();
        assertEquals("com.belvevik.preuve.TRACKING_REHEARSAL", intent.getAction());
        assertEquals("+333", intent.getStringExtra("number"));
    }

    /** sendTestSms starts TRACKING_TEST. */
    @Test
    public void sendTestSmsStartsTest() {
        post("sendTestSms", "{}");
        assertEquals("com.belvevik.preuve.TRACKING_TEST", startedService().getAction());
    }

    /** saveConfig stores every field; sosReady true posts SosReady's notification 1003. */
    @Test
    public void saveConfigStoresAndShowsSosNotification() {
        post("saveConfig", "{\"numbers\":\"+331\",\"label\":\"Moi\",\"sosMessage\":\"Aide\",\"sosCall\":true,"
                + "\"sosReady\":true,\"sosCallNumber\":\"+331\"}");
        assertEquals("window._1(null)", answer());
        // Compares TrackPrefs.Config's toString, where numbers shows as a list: "+331" becomes
        // [+331].
        assertEquals("Config(numbers=[+331], label=Moi, sosMessage=Aide, sosCall=true, sosReady=true, "
                + "sosCallNumber=+331)", TrackPrefs.load(activity).toString());
        assertNotNull(shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1003));
    }

    /** saveConfig rule: fields left out keep their saved value; sosReady not true posts no notification. */
    @Test
    public void saveConfigKeepsLeftOutFields() {
        post("saveConfig", "{\"numbers\":\"+331\",\"sosMessage\":\"Aide\",\"sosReady\":false}");
        post("saveConfig", "{\"label\":\"Autre\"}");
        assertEquals("Config(numbers=[+331], label=Autre, sosMessage=Aide, sosCall=false, sosReady=false, "
                + "sosCallNumber=)", TrackPrefs.load(activity).toString());
        // The shadow counts every posted notification, so none at all was posted.
        assertEquals(0, shadowOf(activity.getSystemService(NotificationManager.class)).size());
    }

    /** takePendingAction gives QuickLaunch.pendingAction once, then null. */
    @Test
    public void takePendingActionGivesActionOnce() {
        // Set directly, as the quick launch path would leave it.
        QuickLaunch.pendingAction = "nouvelle";
        post("takePendingAction", "{}");
        assertEquals("window._1({\"action\":\"nouvelle\"})", answer());
        post("takePendingAction", "{}");
        // Taking the action clears it, so the second call resolves with action null.
        assertEquals("window._1({\"action\":null})", answer());
    }

    /** Robolectric's prompt, keeping the CryptoObject and callback the code hands it, so that success hands the
     * CryptoObject back as the phone does. */
    @Implements(BiometricPrompt.class)
    public static class CryptoPrompt extends ShadowBiometricPrompt {
        /**
         * Static, so succeed() can reach what the shadow instance recorded.
         */
        static BiometricPrompt.CryptoObject crypto;
        static BiometricPrompt.AuthenticationCallback callback;

        @Implementation
        protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor,
                BiometricPrompt.AuthenticationCallback callback) {
            CryptoPrompt.crypto = crypto;
            CryptoPrompt.callback = callback;
        }

        static void succeed() {
            // Hands back the very CryptoObject the plugin supplied, so the plugin continues with
            // its own unlocked cipher.
            callback.onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult(crypto, 2));
            idle(0);
        }
    }

    /** encrypt then decrypt from the page: a key of the key store, the prompt unlocks each cipher, the text comes back. */
    @Test
    @Config(shadows = CryptoPrompt.class)
    public void encryptThenDecryptFromPage() throws Exception {
        // Installed before the first encrypt so the plugin's key store is available under
        // Robolectric.
        AndroidKeyStoreProvider.install();
        post("encrypt", "{\"data\":\"Rendez-vous 18h, quai 3\"}");
        CryptoPrompt.succeed();
        assertTrue(answer(), answer().startsWith("window._1({\"data\":"));
        // substring(10, length - 1) strips the 10 characters of "window._1(" and the closing ")",
        // leaving the JSON object.
        String sealed = new JSONObject(answer().substring(10, answer().length() - 1)).getString("data");
        // The plaintext is 23 ASCII bytes, so the sealed bytes are IV_LENGTH + 23 + 16.
        assertEquals(NativePlugin.IV_LENGTH + 23 + 16, Base64.decode(sealed, 0).length);

        post("decrypt", "{\"data\":\"" + sealed + "\"}");
        CryptoPrompt.succeed();
        assertEquals("window._1({\"data\":\"Rendez-vous 18h, quai 3\"})", answer());
    }

    private void prompt(Cipher cipher, int kind, byte[] data) {
        // Built by hand so the sender collects id plus JSON into sent, bypassing the web view.
        Invoke invoke = new Invoke("encrypt", 1, 2, null, (id, json) -> sent.add(id + json));
        ((NativePlugin) PluginManager.plugins.get("native").instance).authenticate(cipher, invoke, new NativePlugin.CipherStep(kind, invoke, data));
        idle(0);
    }

    /** authenticate: a prompt error (BiometricCallback) and the negative button (DialogClickListener kind 0) reject. */
    @Test
    public void promptErrorAndCancelReject() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A plain JCE AES key is enough here, since only the prompt's reject paths are under test.
        cipher.init(Cipher.ENCRYPT_MODE, KeyGenerator.getInstance("AES").generateKey());
        prompt(cipher, 0, new byte[1]);
        // Ends the current prompt session with a lockout error; its message must reach the page as
        // a JSON string under error id 2.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Trop d'essais");
        idle(0);
        assertEquals(List.of("2\"Trop d'essais\""), sent);

        prompt(cipher, 0, new byte[1]);
        // The negative button's listener sits in the prompt's private mNegativeButtonInfo and is
        // reached by reflection, as the button itself would call it.
        Object button = getField(ShadowBiometricPrompt.getCurrentPrompt(), "mNegativeButtonInfo");
        ((DialogInterface.OnClickListener) getField(button, "listener")).onClick(null, DialogInterface.BUTTON_NEGATIVE);
        // Index 1 because the error case already left one entry in sent.
        assertEquals("2\"annulé\"", sent.get(1));
    }
}
