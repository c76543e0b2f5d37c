package com.belvevik.preuve;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/** Trampoline of the tiles and widgets: shows over the lock screen, turns the screen on, starts TrackingService
 * in the foreground with the one-shot or SOS action it was opened with, and finishes. */
public final class ActionServiceActivity extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= 27) {
            ScreenWakeHelper.showOverLockScreen(this);
            ScreenWakeHelper.turnScreenOn(this);
        }
        Intent intent = getIntent();
        String action = intent != null ? intent.getAction() : null;
        if ("com.belvevik.preuve.TRACKING_ONESHOT".equals(action) || "com.belvevik.preuve.TRACKING_SOS".equals(action)) {
            startForegroundService(new Intent(this, TrackingService.class).setAction(action));
        }
        finish();
    }
}
