/*
 * Posts a persistent notification that shows on the lock screen, with two buttons that start
 * TrackingService with either the SOS action or the one-shot position action.
 * showReadyNotification needs a non-null context. It registers the SOS channel, builds the
 * notification, attaches both actions and posts it under one fixed id.
 */
package com.belvevik.preuve;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

// Notification permanente, visible écran verrouillé : actions SOS et position.
public final class SosReady {
    public static void showReadyNotification(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        // Without a NotificationManager nothing is posted and the method returns silently.
        if (nm == null) return;

        compat.NotificationHelpersKt.checkChannelApi();

        NotificationChannel ch = notifications.NotificationHelpersKt.createSosChannel();
        notifications.NotificationHelpersKt.setChannelDefaults(ch);
        notifications.NotificationHelpersKt.setChannelVisibility(ch);
        // createNotificationChannel with an id that already exists does not add a second channel,
        // so this can run on every call.
        nm.createNotificationChannel(ch);

        Notification.Builder b = notifications.NotificationHelpersKt.newNotificationBuilder(ctx)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle("SOS Preuve")
            .setContentText("Alerte et position accessibles sans déverrouiller.")
            .setOngoing(true)
            .setVisibility(Notification.VISIBILITY_PUBLIC);

        Intent sos = new Intent(ctx, TrackingService.class).setAction("com.belvevik.preuve.TRACKING_SOS");
        // Request codes 10 and 11, together with the distinct actions, keep the two pending
        // intents apart so neither overwrites the other.
        PendingIntent piSos = notifications.NotificationHelpersKt.foregroundServicePendingIntent(ctx, 10, sos);
        Intrinsics.checkNotNullExpressionValue(piSos, "getForegroundService(...)");
        b.addAction(new Notification.Action.Builder(null, "SOS", piSos).build());

        Intent once = new Intent(ctx, TrackingService.class).setAction("com.belvevik.preuve.TRACKING_ONESHOT");
        PendingIntent piOnce = notifications.NotificationHelpersKt.foregroundServicePendingIntent(ctx, 11, once);
        Intrinsics.checkNotNullExpressionValue(piOnce, "getForegroundService(...)");
        b.addAction(new Notification.Action.Builder(null, "Ma position", piOnce).build());

        Notification n = b.build();
        Intrinsics.checkNotNullExpressionValue(n, "build(...)");
        // The fixed id 1003 makes a repeat call replace the existing notification instead of
        // adding a second one.
        nm.notify(1003, n);
    }
}
