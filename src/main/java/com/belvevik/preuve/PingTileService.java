/*
 * Quick Settings tile that, on each click, opens ActionServiceActivity with the TRACKING_ONESHOT
 * action through QuickLaunch.startFromTile.
 */
package com.belvevik.preuve;

import android.content.Intent;
import android.service.quicksettings.TileService;

public final class PingTileService extends TileService {
    @Override  public final void onClick() {
        Intent intent  = (new Intent(this, ActionServiceActivity.class)).setAction("com.belvevik.preuve.TRACKING_ONESHOT");
        QuickLaunch.startFromTile(this,intent,8);
    }
}
