/* Stand-in for CameraX's FallbackStrategy (CameraX is not on Maven Central): a quality and the rule for falling back
 * from it. */
package Q;

public final class c_2 {
    public final g_2 quality;
    public final int rule;

    public c_2(g_2 quality, int rule) {
        this.quality = quality;
        this.rule = rule;
    }
}
