package com.belvevik.preuve;

import android.content.ContextWrapper;
import android.content.Intent;
import android.service.quicksettings.Tile;

import kotlin.jvm.internal.Intrinsics;

/** kind 0: refreshes the capture timer of a CaptureActivity.
 * Otherwise: stops tracking and sets the SOS tile inactive. */
public final class TileOrCaptureRunnable implements Runnable {
    public final int kind;
    public final ContextWrapper context;

    public TileOrCaptureRunnable(ContextWrapper a, int kind) { this.kind = kind; this.context = a; }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                CaptureActivity act = (CaptureActivity) this.context;
                Intrinsics.checkNotNullParameter(act, "this$0");
                act.updateTimer();
                return;
            default:
                SosTileService ts = (SosTileService) this.context;
                Intrinsics.checkNotNullParameter(ts, "this$0");
                // The stop is sent to TrackingService as an intent with action TRACKING_STOP.
                ts.startService(new Intent(ts, TrackingService.class).setAction("com.belvevik.preuve.TRACKING_STOP"));
                Tile tile = ts.getQsTile();
                // getQsTile can return null when the tile isn't shown. State 1 is
                // Tile.STATE_INACTIVE.
                if (tile != null) { tile.setState(1); tile.updateTile(); }
                return;
        }
    }
}
