/*
 * Quick Settings tile that opens CaptureActivity through QuickLaunch.startFromTile on each click,
 * with request code 3.
 */
package com.belvevik.preuve;

import android.content.Intent;
import android.service.quicksettings.TileService;

public final class QuickTileService extends TileService {
    @Override  public final void onClick() {
        QuickLaunch.startFromTile(this,new Intent(this, CaptureActivity.class),3);
    }
}
