/* Stand-in for CameraX's Recorder (CameraX is not on Maven Central; the camera is a device): its lock g, id counter
 * n, active recording l, pending recording m, state i_2 (set through B), media spec B_3 and executor d. The pending
 * recording is started by Q.q_2 on d; j reports a recording that could not start. */
package Q;

import java.util.concurrent.Executor;

public final class B_2 {
    public static final G.d_2 h0 = new G.d_2();

    public final Object g = new Object();
    public long n;
    public h l;
    public h m;
    public A_2 i_2 = A_2.IDLING;
    public final Executor d;
    public final e_2 B_3;

    /** The second executor would run the encoders, which the stand-in doesn't have. */
    public B_2(e_2 mediaSpec, G.d_2 executor, G.d_2 encoderExecutor) {
        this.B_3 = mediaSpec;
        this.d = executor;
    }

    public void B(A_2 state) {
        i_2 = state;
    }

    /** Reads the current value of an observable field; the stand-in's fields are plain values. */
    public static Object l(Object observable) {
        return observable;
    }

    /** Ends a recording that never started: its listener gets Q_2 with the error code. */
    public void j(h recording, int errorCode) {
        recording.send(new Q_2(errorCode));
    }
}
