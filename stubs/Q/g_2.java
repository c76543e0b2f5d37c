/* Stand-in for CameraX's Quality (CameraX is not on Maven Central): e is the quality the app asks for, k the
 * qualities a selector may ask for. */
package Q;

import java.util.List;

public final class g_2 {
    public static final g_2 e = new g_2();
    public static final List<g_2> k = List.of(e);

    private g_2() {
    }
}
