package com.belvevik.preuve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Objects;

public final class QuickActionActivity extends Activity {
    /**
     * Trampoline for shortcut and widget actions. It finishes itself after launching.
     */
    @Override  public final void onCreate(Bundle bundle) {
      String str;
        super.onCreate(bundle);
        Intent intent = getIntent();
        String action = intent != null ? intent.getAction() : null;
        // Capture opens CaptureActivity directly and leaves pendingAction untouched. "nouvelle" is
        // stored in QuickLaunch.pendingAction before MainActivity opens. Unknown or missing
        // actions just open MainActivity.
        if (Objects.equals(action, "com.belvevik.preuve.action.CAPTURE")) {
            str = "capture";
        } else {
            str = Objects.equals(action, "com.belvevik.preuve.action.NOUVELLE") ? "nouvelle" : null;
        }
        if (Objects.equals(str, "capture")) {
            // 268435456 is 0x10000000, which is FLAG_ACTIVITY_NEW_TASK.
            startActivity((new Intent(this, CaptureActivity.class)).addFlags(268435456));
            finish();
        } else {
            if (str != null) {
                QuickLaunch.pendingAction = str;
            }
            startActivity((new Intent(this, MainActivity.class)).addFlags(268435456));
            finish();
        }
    }
}
