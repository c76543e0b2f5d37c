/* Stand-in for CameraX's ImageOutputConfig checks (CameraX is not on Maven Central): z validates a preview config;
 * the stand-in's configs hold nothing that could clash, so it accepts every one. */
package B;

public final class e0_2 {
    public static void z(u0 config) {
    }
}
