/*
 * Shared launch helpers: a volatile pendingAction slot written by QuickActionActivity, and
 * startFromTile, which starts an activity from a Quick Settings tile and collapses the panel.
 */
package com.belvevik.preuve;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;

public final class QuickLaunch {
    public static volatile String pendingAction;

    public static void startFromTile(TileService service, Intent intent, int requestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 34 and later, the intent is wrapped in an immutable PendingIntent that updates
        // any existing one with the same request code; older releases pass the Intent directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            PendingIntent pi = PendingIntent.getActivity(service, requestCode, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            service.startActivityAndCollapse(pi);
        } else {
            service.startActivityAndCollapse(intent);
        }
    }
}
