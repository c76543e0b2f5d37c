/* Stand-in for CameraX's PreviewConfig (CameraX is not on Maven Central): holds the preview's options. */
package B;

public final class u0 {
    public final t0_2 options;

    public u0(t0_2 options) {
        this.options = options;
    }
}
