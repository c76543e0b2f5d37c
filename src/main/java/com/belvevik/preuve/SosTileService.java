/*
 * Quick Settings tile that mirrors and starts the SOS alert. Its state follows TrackingService's
 * alert flag whenever the panel is listening. A tap launches the SOS action, or during a real
 * alert asks for unlocking first.
 */
package com.belvevik.preuve;

import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import kotlin.jvm.internal.Intrinsics;

public final class SosTileService extends TileService {
    @Override
    public final void onStartListening() {
        Tile tile = getQsTile();
        if (tile != null) {
            tile.setState(TrackingService.Companion.isAlertMode() ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
            tile.updateTile();
        }
    }

    @Override
    public final void onClick() {
        // Alerte réelle en cours : déverrouillage requis avant d'agir.
        if (TrackingService.Companion.isAlertMode() && TrackingService.mode != TrackingService.Companion.Mode.REHEARSAL) {
            unlockAndRun(new TileOrCaptureRunnable(this, 1));
            return;
        }
        // Reached when no alert is running or in rehearsal mode, so a rehearsal tap launches the
        // SOS action without unlocking.
        Intent setAction = new Intent(this, ActionServiceActivity.class).setAction("com.belvevik.preuve.TRACKING_SOS");
        Intrinsics.checkNotNullExpressionValue(setAction, "setAction(...)");
        QuickLaunch.startFromTile(this, setAction, 9);
        Tile tile = getQsTile();
        if (tile != null) {
            // The tile turns active at once, before the service reports anything; onStartListening
            // brings it back in line with isAlertMode later.
            tile.setState(Tile.STATE_ACTIVE);
            tile.updateTile();
        }
    }
}
