/* Stand-in for CameraX's VideoCaptureConfig (CameraX is not on Maven Central): holds the video capture's options,
 * whose value is its recorder. */
package R;

public final class a_2 {
    public final androidx.camera.core.impl.OptionsBundle options;

    public a_2(androidx.camera.core.impl.OptionsBundle options) {
        this.options = options;
    }
}
