/* Stand-in for CameraX's CameraCaptureSessionCompat (CameraX is not on Maven Central): its wrapper that hands a
 * camera2 capture callback's calls on to the wrapped callback mWrappedCallback. */
package androidx.camera.camera2.internal.compat;

public final class CameraCaptureSessionCompat {
    public static class CaptureCallbackExecutorWrapper {
        public Object mWrappedCallback;
    }
}
