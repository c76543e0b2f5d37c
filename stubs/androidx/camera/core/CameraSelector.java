/* Stand-in for CameraX's CameraSelector (CameraX is not on Maven Central; the camera is a device): DEFAULT_BACK_CAMERA
 * is the default back camera. */
package androidx.camera.core;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
