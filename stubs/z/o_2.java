/* Stand-in for CameraX's CameraSelector (CameraX is not on Maven Central; the camera is a device): c is the
 * default back camera. */
package z;

public final class o_2 {
    public static final o_2 c = new o_2();

    private o_2() {
    }
}
