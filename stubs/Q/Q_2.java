/* Stand-in for CameraX's VideoRecordEvent.Finalize (CameraX is not on Maven Central): the recording has ended and
 * its file is complete; error is 0, or the code of what went wrong. */
package Q;

public final class Q_2 extends W_2 {
    public final int error;

    public Q_2(int error) {
        this.error = error;
    }
}
