package compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/** Notification channels and builders of TrackingService: "preuve_ongoing" for sharing and SOS, "preuve_alert"
 * for results and alerts. */
public final class NotificationHelpersKt {
    public static final String ONGOING_CHANNEL = "preuve_ongoing";
    public static final String ALERT_CHANNEL = "preuve_alert";

    /** The SMS results come from the app's own PendingIntents, so the receiver needs no export. */
    public static void registerReceiverCompat(Context ctx, BroadcastReceiver receiver, IntentFilter filter) {
        ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Channels exist from API 26. */
    public static void checkChannelApi() {
        if (Build.VERSION.SDK_INT < 26) throw new UnsupportedOperationException("Notification channels need API 26");
    }

    public static NotificationChannel ongoingChannel() {
        return new NotificationChannel(ONGOING_CHANNEL, "Partage et SOS en cours", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel alertChannel() {
        return new NotificationChannel(ALERT_CHANNEL, "Résultats et alertes", NotificationManager.IMPORTANCE_HIGH);
    }

    public static Notification.Builder newBuilder(Context ctx) {
        return new Notification.Builder(ctx, ONGOING_CHANNEL);
    }

    public static Notification.Builder newAlertBuilder(Context ctx) {
        return new Notification.Builder(ctx, ALERT_CHANNEL);
    }

    public static Notification.Builder applyResultDefaults(Notification.Builder builder) {
        return builder.setCategory(Notification.CATEGORY_STATUS);
    }
}
