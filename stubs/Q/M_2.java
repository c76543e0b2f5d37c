/* Stand-in for CameraX's VideoCapture use case (CameraX is not on Maven Central; the camera is a device): C holds its
 * defaults, H returns the recorder it writes to. */
package Q;

public final class M_2 {
    public static final K_2 C = new K_2();

    public final R.a_2 config;

    public M_2(R.a_2 config) {
        this.config = config;
    }

    public Object H() {
        return config.options.options;
    }
}
