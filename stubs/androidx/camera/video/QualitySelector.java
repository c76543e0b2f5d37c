/* Stand-in for CameraX's QualitySelector (CameraX is not on Maven Central): the qualities asked for, in order, and
 * the fallback rule for when the camera can't give them. */
package androidx.camera.video;

import java.util.List;

public final class QualitySelector {
    public final List<Quality> preferredQualityList;
    public final FallbackStrategy fallbackStrategy;

    public QualitySelector(List<Quality> preferredQualityList, FallbackStrategy fallbackStrategy) {
        this.preferredQualityList = preferredQualityList;
        this.fallbackStrategy = fallbackStrategy;
    }
}
