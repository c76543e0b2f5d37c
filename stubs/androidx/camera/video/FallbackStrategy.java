/* Stand-in for CameraX's FallbackStrategy (CameraX is not on Maven Central): a quality and the rule for falling back
 * from it. */
package androidx.camera.video;

public final class FallbackStrategy {
    public final Quality fallbackQuality;
    public final int fallbackRule;

    public FallbackStrategy(Quality fallbackQuality, int fallbackRule) {
        this.fallbackQuality = fallbackQuality;
        this.fallbackRule = fallbackRule;
    }
}
