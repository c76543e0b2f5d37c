/* Stand-in for CameraX's QualitySelector (CameraX is not on Maven Central): the qualities asked for, in order, and
 * the fallback rule for when the camera can't give them. */
package A;

import java.util.List;

public final class i {
    public final List<Q.g_2> qualities;
    public final Q.c_2 fallback;

    public i(List<Q.g_2> qualities, Q.c_2 fallback) {
        this.qualities = qualities;
        this.fallback = fallback;
    }
}
