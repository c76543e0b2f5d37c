/* Stand-in for CameraX's OptionsBundle (CameraX is not on Maven Central): c makes the fixed options a use case is
 * configured with from its builder's options. */
package B;

public final class t0_2 {
    public final Object options;

    private t0_2(Object options) {
        this.options = options;
    }

    public static t0_2 c(Object options) {
        return new t0_2(options);
    }
}
