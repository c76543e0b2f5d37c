package notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** The "preuve_sos" channel and builder of the lock-screen SOS notification (SosReady). */
public final class NotificationHelpersKt {
    public static final String SOS_CHANNEL = "preuve_sos";

    public static NotificationChannel createSosChannel() {
        return new NotificationChannel(SOS_CHANNEL, "SOS sur l'écran verrouillé", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** The notification stays silent: it is always there. */
    public static void setChannelDefaults(NotificationChannel channel) {
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.setShowBadge(false);
    }

    public static void setChannelVisibility(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static Notification.Builder newNotificationBuilder(Context ctx) {
        return new Notification.Builder(ctx, SOS_CHANNEL);
    }

    public static PendingIntent foregroundServicePendingIntent(Context ctx, int requestCode, Intent intent) {
        return PendingIntent.getForegroundService(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
