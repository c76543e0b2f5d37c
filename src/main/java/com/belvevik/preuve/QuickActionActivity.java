/*
 * Short-lived activity that maps the launch intent's action to a quick action and finishes at
 * once. CAPTURE opens CaptureActivity directly. NOUVELLE is stored in QuickLaunch.pendingAction
 * and then MainActivity is opened. Any other action, or none, opens MainActivity and leaves
 * pendingAction unchanged.
 */
package com.belvevik.preuve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Objects;

public final class QuickActionActivity extends Activity {
    @Override  public final void onCreate(Bundle bundle) {
        String quickAction;
        super.onCreate(bundle);
        Intent intent = getIntent();
        // A null intent or action matches neither constant, since Objects.equals with null and a
        // non-null string is false.
        String action = intent != null ? intent.getAction() : null;
        if (Objects.equals(action, "com.belvevik.preuve.action.CAPTURE")) {
            quickAction = "capture";
        } else {
            quickAction = Objects.equals(action, "com.belvevik.preuve.action.NOUVELLE") ? "nouvelle" : null;
        }
        if (Objects.equals(quickAction, "capture")) {
            startActivity((new Intent(this, CaptureActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        } else {
            if (quickAction != null) {
                QuickLaunch.pendingAction = quickAction;
            }
            startActivity((new Intent(this, MainActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
    }
}
