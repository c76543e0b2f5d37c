/*
 * Activity with no layout that sends the stop action to TrackingService, shows a short
 * confirmation toast and finishes inside onCreate, so it only flashes past.
 */
package com.belvevik.preuve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public final class StopSosActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, TrackingService.class).setAction("com.belvevik.preuve.TRACKING_STOP"));
        Toast.makeText(this, "SOS arrêté", Toast.LENGTH_SHORT).show();
        finish();
    }
}
