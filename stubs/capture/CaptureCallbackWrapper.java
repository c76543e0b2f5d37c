/* Stand-in for CameraX's wrapper around a camera2 capture callback (CameraX is not on Maven Central): callback is the
 * wrapped callback. */
package capture;

public class CaptureCallbackWrapper {
    public Object callback;
}
