/*
 * Builds RemoteViews for three home-screen widget layouts from the active mode that TrackPrefs
 * reports, and wires each button to an activity PendingIntent. The main and SOS widgets count SOS
 * and REHEARSAL as active; in that state their button opens MainActivity, otherwise it sends
 * TRACKING_SOS to ActionServiceActivity. The tracking widget counts only SUIVI as active. The two
 * helpers at the end build every PendingIntent with the same flags.
 */
package com.belvevik.preuve;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/** Renders the home-screen widgets. */
public final class Widgets {

    /** The main widget: capture, one-shot tracking and an SOS button that opens the app while SOS is active. */
    public static void updateMainWidgets(Context ctx, AppWidgetManager mgr, int[] ids) {
        // The mode is read once per call, so every id in the batch shows the same state; an empty
        // ids array updates nothing.
        String mode = TrackPrefs.getActiveMode(ctx);
        boolean sos = mode.equals("SOS") || mode.equals("REHEARSAL");
        for (int id : ids) {
            // A fresh RemoteViews is built for each id, because updateAppWidget replaces the
            // widget's whole view with it.
            RemoteViews v = new RemoteViews(ctx.getPackageName(), R.layout.widget_main);
            v.setOnClickPendingIntent(R.id.w_capture,
                actionPendingIntent(ctx, QuickActionActivity.class, "com.belvevik.preuve.action.CAPTURE", 24));
            v.setOnClickPendingIntent(R.id.w_oneshot,
                actionPendingIntent(ctx, ActionServiceActivity.class, "com.belvevik.preuve.TRACKING_ONESHOT", 25));
            if (sos) {
                v.setTextViewText(R.id.w_main_label, ctx.getString(R.string.wis_widget_label_stop));
                // Request code 26 is used in both states; the two PendingIntents still differ
                // because their intents name different activities and only one has an action.
                v.setOnClickPendingIntent(R.id.w_main_btn, mainActivityPendingIntent(ctx, 26));
            } else {
                v.setTextViewText(R.id.w_main_label, ctx.getString(R.string.wis_widget_label));
                v.setOnClickPendingIntent(R.id.w_main_btn,
                    actionPendingIntent(ctx, ActionServiceActivity.class, "com.belvevik.preuve.TRACKING_SOS", 26));
            }
            mgr.updateAppWidget(id, v);
        }
    }

    /**
     * Uses the same active test as the main widget; the active state also swaps the button
     * background and sends taps to MainActivity.
     */
    public static void updateSosWidgets(Context ctx, AppWidgetManager mgr, int[] ids) {
        String mode = TrackPrefs.getActiveMode(ctx);
        boolean sos = mode.equals("SOS") || mode.equals("REHEARSAL");
        for (int id : ids) {
            RemoteViews v = new RemoteViews(ctx.getPackageName(), R.layout.widget_sos);
            if (sos) {
                v.setTextViewText(R.id.w_label, ctx.getString(R.string.wis_widget_label_stop));
                v.setInt(R.id.w_btn, "setBackgroundResource", R.drawable.wis_bg_btn_active);
                v.setOnClickPendingIntent(R.id.w_action, mainActivityPendingIntent(ctx, 23));
            } else {
                v.setTextViewText(R.id.w_label, ctx.getString(R.string.wis_widget_label));
                v.setInt(R.id.w_btn, "setBackgroundResource", R.drawable.wis_bg_btn);
                v.setOnClickPendingIntent(R.id.w_action,
                    actionPendingIntent(ctx, ActionServiceActivity.class, "com.belvevik.preuve.TRACKING_SOS", 13));
            }
            mgr.updateAppWidget(id, v);
        }
    }

    /**
     * Only SUIVI counts as active here, so SOS and REHEARSAL show the idle label and the gray dot.
     */
    public static void updateTrackingWidgets(Context ctx, AppWidgetManager mgr, int[] ids) {
        String mode = TrackPrefs.getActiveMode(ctx);
        boolean suivi = mode.equals("SUIVI");
        for (int id : ids) {
            RemoteViews v = new RemoteViews(ctx.getPackageName(), R.layout.widget_tracking);
            if (suivi) {
                v.setTextViewText(R.id.w_label, ctx.getString(R.string.wis_widget_tracking_active));
                v.setInt(R.id.w_btn, "setBackgroundResource", R.drawable.dot_amber);
                v.setOnClickPendingIntent(R.id.w_action, mainActivityPendingIntent(ctx, 22));
            } else {
                v.setTextViewText(R.id.w_label, ctx.getString(R.string.wis_widget_tracking_idle));
                v.setInt(R.id.w_btn, "setBackgroundResource", R.drawable.dot_gray);
                v.setOnClickPendingIntent(R.id.w_action,
                    actionPendingIntent(ctx, ActionServiceActivity.class, "com.belvevik.preuve.TRACKING_ONESHOT", 12));
            }
            mgr.updateAppWidget(id, v);
        }
    }

    /**
     * FLAG_UPDATE_CURRENT reuses an existing PendingIntent with a matching intent and request code
     * and replaces its extras; FLAG_IMMUTABLE stops the holder from filling in the intent.
     */
    public static PendingIntent mainActivityPendingIntent(Context ctx, int rc) {
        Intent i = new Intent(ctx, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(ctx, rc, i,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Unlike mainActivityPendingIntent, the intent carries an action and no
     * FLAG_ACTIVITY_NEW_TASK; the action and request code set it apart from the widget's other
     * buttons.
     */
    public static PendingIntent actionPendingIntent(Context ctx, Class<?> cls, String action, int rc) {
        Intent i = new Intent(ctx, cls).setAction(action);
        return PendingIntent.getActivity(ctx, rc, i,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
