/* Stand-in for CameraX's VideoCaptureConfig (CameraX is not on Maven Central): holds the video capture's options,
 * whose value is its recorder. */
package R;

public final class a_2 {
    public final B.t0_2 options;

    public a_2(B.t0_2 options) {
        this.options = options;
    }
}
