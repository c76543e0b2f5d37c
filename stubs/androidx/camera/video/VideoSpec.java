/* Stand-in for CameraX's VideoSpec and its builder (CameraX is not on Maven Central): the quality selector, frame
 * rate, bitrate and aspect ratio; builder() starts a builder with none of them set. */
package androidx.camera.video;

public final class VideoSpec {
    public final QualitySelector qualitySelector;
    public final Object frameRate;
    public final Object bitrate;
    public final Object aspectRatio;

    public VideoSpec(QualitySelector qualitySelector, Object frameRate, Object bitrate, Object aspectRatio) {
        this.qualitySelector = qualitySelector;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.aspectRatio = aspectRatio;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public QualitySelector qualitySelector;
        public Object frameRate;
        public Object bitrate;
        public Object aspectRatio;

        public VideoSpec build() {
            return new VideoSpec(qualitySelector, frameRate, bitrate, aspectRatio);
        }
    }
}
