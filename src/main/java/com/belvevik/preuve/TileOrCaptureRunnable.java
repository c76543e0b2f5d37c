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

    public TileOrCaptureRunnable(ContextWrapper context, int kind) { this.kind = kind; this.context = context; }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                CaptureActivity activity = (CaptureActivity) this.context;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updateTimer();
                return;
            default:
                SosTileService tileService = (SosTileService) this.context;
                Intrinsics.checkNotNullParameter(tileService, "this$0");
                // The stop is sent to TrackingService as an intent with action TRACKING_STOP.
                tileService.startService(new Intent(tileService, TrackingService.class).setAction("com.belvevik.preuve.TRACKING_STOP"));
                Tile tile = tileService.getQsTile();
                // getQsTile can return null when the tile isn't shown.
                if (tile != null) { tile.setState(Tile.STATE_INACTIVE); tile.updateTile(); }
                return;
        }
    }
}
