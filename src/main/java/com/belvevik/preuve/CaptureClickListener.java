package com.belvevik.preuve;

import androidx.camera.video.Recording;

import android.view.View;

/** kind 0: stop the recording and keep it; otherwise: stop it and discard it. Without a live
 *  recording the activity just finishes. */
public final class CaptureClickListener implements View.OnClickListener {
    public final int kind;
    public final CaptureActivity activity;

    public CaptureClickListener(CaptureActivity act, int kind) { this.kind = kind; this.activity = act; }

    @Override
    public void onClick(View v) {
        // Both buttons stop the recording the same way and differ only in autoStart.
        // CaptureResultConsumer keeps the file when it is true and deletes it when false.
        switch (kind) {
            case 0:
                CaptureActivity act = this.activity;
                act.autoStart = true;
                Recording rec = act.recording;
                // The field is cleared before close(). A second click then finishes the activity
                // instead of closing the recording again.
                if (rec == null) { act.finish(); }
                else { act.recording = null; rec.close(); }
                return;
            default:
                CaptureActivity act2 = this.activity;
                act2.autoStart = false;
                Recording r = act2.recording;
                if (r == null) { act2.finish(); }
                else { act2.recording = null; r.close(); }
                return;
        }
    }
}
