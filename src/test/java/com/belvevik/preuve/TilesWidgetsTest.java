package com.belvevik.preuve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.view.View;
import android.widget.TextView;

import com.belvevik.preuve.TrackingService.Companion.Mode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowTileService;

/** Tiles, widgets, quick actions and the lock-screen SOS notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TilesWidgetsTest.SystemUiTile.class)
public class TilesWidgetsTest {
    private static final String P = "com.belvevik.preuve.";
    private final Application app = RuntimeEnvironment.getApplication();

    /** System UI, which from API 34 sends the PendingIntent a tile hands it. */
    @Implements(TileService.class)
    public static class SystemUiTile extends ShadowTileService {
        @Implementation
        protected void startActivityAndCollapse(PendingIntent pi) throws PendingIntent.CanceledException { pi.send(); }
    }

    @Before @After
    public void reset() { TrackingService.mode = Mode.IDLE; QuickLaunch.pendingAction = null; }

    private <T extends TileService> T tile(Class<T> c) { return Robolectric.buildService(c).create().get(); }

    /** ".Class ACTION" of an intent, without the package. */
    private static String target(Intent i) {
        return i.getComponent().getShortClassName() + " " + String.valueOf(i.getAction()).replace(P, "");
    }

    private String nextActivity() { return target(shadowOf(app).getNextStartedActivity()); }

    /** Runs ActionServiceActivity with the intent last started; returns the service it started. */
    private String trampoline() {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(".ActionServiceActivity", i.getComponent().getShortClassName());
        var a = Robolectric.buildActivity(ActionServiceActivity.class, i).setup().get();
        assertTrue(shadowOf(a).getShowWhenLocked() && shadowOf(a).getTurnScreenOn() && a.isFinishing());
        return target(shadowOf(app).getNextStartedService());
    }

    /** The capture tile opens CaptureActivity. */
    @Test
    public void captureTileOpensCapture() {
        tile(QuickTileService.class).onClick();
        assertEquals(".CaptureActivity null", nextActivity());
    }

    /** The ping tile starts a one-shot position through the lock-screen trampoline. */
    @Test
    public void pingTileStartsOneShot() {
        tile(PingTileService.class).onClick();
        assertEquals(".TrackingService TRACKING_ONESHOT", trampoline());
    }

    /** The SOS tile is active while SOS or its rehearsal runs, inactive otherwise. */
    @Test
    public void sosTileShowsMode() {
        var s = tile(SosTileService.class);
        for (Mode m : Mode.values()) {
            TrackingService.mode = m;
            s.onStartListening();
            int want = m == Mode.SOS || m == Mode.REHEARSAL ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE;
            assertEquals(m.name(), want, s.getQsTile().getState());
        }
    }

    /** Idle or rehearsing, a tap starts SOS and turns the tile active. */
    @Test
    public void sosTileTapStartsSos() {
        for (Mode m : new Mode[] {Mode.IDLE, Mode.REHEARSAL}) {
            TrackingService.mode = m;
            var s = tile(SosTileService.class);
            s.onClick();
            assertEquals(m.name(), Tile.STATE_ACTIVE, s.getQsTile().getState());
            assertEquals(".TrackingService TRACKING_SOS", trampoline());
        }
    }

    /** During a real SOS a tap stops it after unlock and turns the tile inactive. */
    @Test
    public void sosTileTapStopsSosAfterUnlock() {
        TrackingService.mode = Mode.SOS;
        var s = tile(SosTileService.class);
        shadowOf(s).setLocked(true);
        s.getQsTile().setState(Tile.STATE_ACTIVE);
        s.onClick();
        assertEquals(".TrackingService TRACKING_STOP", target(shadowOf(app).getNextStartedService()));
        assertEquals(Tile.STATE_INACTIVE, s.getQsTile().getState());
    }

    // Widgets are placed by ShadowAppWidgetManager (it calls onUpdate), then redrawn by TrackPrefs.setActiveMode.
    private ShadowAppWidgetManager widgets() { return shadowOf(AppWidgetManager.getInstance(app)); }

    private String label(View w, int id) { return ((TextView) w.findViewById(id)).getText().toString(); }

    private int colour(View w, int id) {
        return ((GradientDrawable) w.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    private String click(View w, int id) {
        assertTrue(w.findViewById(id).performClick());
        return nextActivity();
    }

    /** The film widget opens capture through QuickActionActivity. */
    @Test
    public void preuveWidgetOpensCapture() {
        View w = widgets().getViewFor(widgets().createWidget(PreuveWidget.class, R.layout.widget_preuve));
        assertEquals(".QuickActionActivity action.CAPTURE", click(w, R.id.widget_film_target));
    }

    /** Idle, the SOS widget starts SOS; during SOS or rehearsal it reads "SOS actif" and opens the app. */
    @Test
    public void sosWidgetFollowsMode() {
        int id = widgets().createWidget(SosWidget.class, R.layout.widget_sos);
        for (String m : new String[] {"", "SOS", "", "REHEARSAL"}) {
            TrackPrefs.setActiveMode(app, m);
            View w = widgets().getViewFor(id);
            boolean on = !m.isEmpty();
            assertEquals(m, on ? "SOS actif" : "SOS", label(w, R.id.w_label));
            assertEquals(m, on ? 0xFFFFEB3B : 0xFFC62828, colour(w, R.id.w_btn));
            assertEquals(m, on ? ".MainActivity null" : ".ActionServiceActivity TRACKING_SOS", click(w, R.id.w_action));
        }
    }

    /** Idle, the position widget sends the position; while sharing it says so and opens the app. */
    @Test
    public void positionWidgetFollowsMode() {
        int id = widgets().createWidget(PositionWidget.class, R.layout.widget_tracking);
        View w = widgets().getViewFor(id);
        assertEquals("Ma position", label(w, R.id.w_label));
        assertEquals(0xFF9E9E9E, colour(w, R.id.w_btn));
        assertEquals(".ActionServiceActivity TRACKING_ONESHOT", click(w, R.id.w_action));
        TrackPrefs.setActiveMode(app, "SUIVI");
        w = widgets().getViewFor(id);
        assertEquals("Partage actif", label(w, R.id.w_label));
        assertEquals(0xFFFFB300, colour(w, R.id.w_btn));
        assertEquals(".MainActivity null", click(w, R.id.w_action));
    }

    /** The bar widget's capture, one-shot and SOS buttons; during SOS or rehearsal "SOS actif" opens the app. */
    @Test
    public void barWidgetFollowsMode() {
        int id = widgets().createWidget(BarWidget.class, R.layout.widget_main);
        View w = widgets().getViewFor(id);
        assertEquals(".QuickActionActivity action.CAPTURE", click(w, R.id.w_capture));
        assertEquals(".ActionServiceActivity TRACKING_ONESHOT", click(w, R.id.w_oneshot));
        assertEquals("SOS", label(w, R.id.w_main_label));
        assertEquals(".ActionServiceActivity TRACKING_SOS", click(w, R.id.w_main_btn));
        for (String m : new String[] {"SOS", "REHEARSAL"}) {
            TrackPrefs.setActiveMode(app, m);
            w = widgets().getViewFor(id);
            assertEquals(m, "SOS actif", label(w, R.id.w_main_label));
            assertEquals(m, ".MainActivity null", click(w, R.id.w_main_btn));
        }
    }

    /** Quick actions open capture, or the app with "nouvelle" pending, or just the app. */
    @Test
    public void quickActions() {
        for (String[] c : new String[][] {{"CAPTURE", ".CaptureActivity", null},
                {"NOUVELLE", ".MainActivity", "nouvelle"}, {"OTHER", ".MainActivity", null}}) {
            QuickLaunch.pendingAction = null;
            Intent i = new Intent(app, QuickActionActivity.class).setAction(P + "action." + c[0]);
            assertTrue(Robolectric.buildActivity(QuickActionActivity.class, i).setup().get().isFinishing());
            assertEquals(c[1] + " null", nextActivity());
            assertEquals(c[0], c[2], QuickLaunch.pendingAction);
        }
    }

    /** The ongoing lock-screen notification starts SOS or a one-shot position as foreground services. */
    @Test
    public void sosReadyNotification() {
        SosReady.showReadyNotification(app);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(1003);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        int pub = Notification.VISIBILITY_PUBLIC;
        assertEquals(pub, n.visibility);
        assertEquals(pub, nm.getNotificationChannel(n.getChannelId()).getLockscreenVisibility());
        String[] titles = {"SOS", "Ma position"}, actions = {"TRACKING_SOS", "TRACKING_ONESHOT"};
        for (int k = 0; k < 2; k++) {
            assertEquals(titles[k], n.actions[k].title);
            assertTrue(shadowOf(n.actions[k].actionIntent).isForegroundService());
            assertEquals(".TrackingService " + actions[k], target(shadowOf(n.actions[k].actionIntent).getSavedIntent()));
        }
    }
}
