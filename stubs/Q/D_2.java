/* Stand-in for CameraX's Recording, the handle of a started recording (CameraX is not on Maven Central; the camera
 * is a device). close stops it: on the recorder's executor the recorder finishes the file, goes back to IDLING and
 * sends the Finalize event Q_2 to the listener. A handle made for a recording that failed to start (failed = true)
 * has already been reported, so closing it does nothing. */
package Q;

import java.io.IOException;

public final class D_2 {
    public final B_2 recorder;
    public final long id;
    public final m_2 outputOptions;
    public final boolean failed;
    private boolean closed;

    public D_2(B_2 recorder, long id, m_2 outputOptions, boolean failed) {
        this.recorder = recorder;
        this.id = id;
        this.outputOptions = outputOptions;
        this.failed = failed;
    }

    public void close() {
        synchronized (this) {
            if (closed || failed) return;
            closed = true;
        }
        recorder.d.execute(this::stop);
    }

    private void stop() {
        h recording;
        boolean started;
        synchronized (recorder.g) {
            if (recorder.l != null && recorder.l.id == id) {
                recording = recorder.l;
                recorder.l = null;
                started = true;
            } else if (recorder.m != null && recorder.m.id == id) {
                recording = recorder.m;
                recorder.m = null;
                started = false;
            } else {
                return;
            }
            recorder.B(A_2.IDLING);
        }
        int error = 0;
        if (started) {
            try {
                recording.finish();
            } catch (IOException e) {
                error = 5;
            }
        }
        recording.send(new Q_2(error));
    }
}
