/* Stand-in for the Recorder task that starts its pending recording (CameraX is not on Maven Central; the camera is a
 * device): run on the recorder's executor, it makes the pending recording the active one, opens its file and sends
 * the Start event. Kind 0 comes from IDLING, kind 1 from ERROR; the stand-in has no error to reset, so both start
 * the same way. If the file can't be opened, the recorder goes to ERROR and the recording ends with code 5. */
package Q;

import java.io.IOException;

public final class q_2 implements Runnable {
    public final B_2 recorder;
    public final int kind;

    public q_2(B_2 recorder, int kind) {
        this.recorder = recorder;
        this.kind = kind;
    }

    @Override
    public void run() {
        h recording;
        synchronized (recorder.g) {
            recording = recorder.m;
            if (recording == null || recorder.i_2 != A_2.PENDING_RECORDING) return;
            recorder.m = null;
            recorder.l = recording;
            recorder.B(A_2.RECORDING);
        }
        try {
            recording.open();
        } catch (IOException e) {
            synchronized (recorder.g) {
                recorder.l = null;
                recorder.B(A_2.ERROR);
            }
            recorder.j(recording, 5);
            return;
        }
        recording.send(new U_2());
    }
}
