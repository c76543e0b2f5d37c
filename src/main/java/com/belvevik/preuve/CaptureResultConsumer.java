/*
 * Handles video recording events for a CaptureActivity. A Start event stamps the elapsed-realtime
 * start and refreshes the timer. The first Finalize event clears the activity's recording and
 * output file, then either keeps or deletes the file and finishes the activity. The activity's
 * autoStart flag decides between keep and discard; CaptureClickListener sets it to true for its
 * kind 0 and to false otherwise, before it closes the recording.
 */
package com.belvevik.preuve;

import androidx.camera.video.VideoRecordEvent;
import androidx.camera.video.VideoRecordEvent.Finalize;
import androidx.camera.video.VideoRecordEvent.Start;
import androidx.core.util.Consumer;

import android.os.SystemClock;
import android.widget.Toast;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/** Follows the recording events: starts the timer, and when the recording ends either renames a
 * kept file to cap-<name>.bin with a .mime sidecar or deletes it, then finishes the activity. */
public final class CaptureResultConsumer implements Consumer {
    public final CaptureActivity activity;

    public CaptureResultConsumer(CaptureActivity act) { this.activity = act; }

    @Override
    public void accept(Object event) {
        VideoRecordEvent e = (VideoRecordEvent) event;
        CaptureActivity act = this.activity;
        if (e instanceof Start) {
            act.startElapsedMs = SystemClock.elapsedRealtime();
            act.updateTimer();
        } else if (e instanceof Finalize && !act.finalizing) {
            act.finalizing = true;
            act.recording = null;
            File out = act.outputFile;
            act.outputFile = null;
            // Only a non-empty file is kept. A missing or empty file goes to the delete branch,
            // and no cancel toast is shown there when autoStart is true.
            if (act.autoStart && out != null && out.length() > 0) {
                String name = out.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                // Example: cap-20.tmp is trimmed to 20, giving cap-20.bin and cap-20.mime in the
                // same folder; a name without either affix is used whole.
                if (name.startsWith("cap-")) { name = name.substring(4); Intrinsics.checkNotNullExpressionValue(name, "substring(...)"); }
                if (name.endsWith(".tmp")) { name = name.substring(0, name.length() - 4); Intrinsics.checkNotNullExpressionValue(name, "substring(...)"); }
                File encrypted = new File(out.getParentFile(), "cap-" + name + ".bin");
                out.renameTo(encrypted);
                FilesKt.writeText(new File(out.getParentFile(), "cap-" + name + ".mime"), "video/mp4", Charsets.UTF_8);
                Toast.makeText(act, "Séquence à l’abri ✓ — chiffrée dans « À classer » à ta prochaine ouverture de Preuve.", Toast.LENGTH_LONG).show();
            } else {
                if (out != null) out.delete();
                if (!act.autoStart) Toast.makeText(act, "Séquence annulée.", Toast.LENGTH_SHORT).show();
            }
            act.finish();
        }
    }
}
