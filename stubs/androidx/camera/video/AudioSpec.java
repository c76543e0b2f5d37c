/* Stand-in for CameraX's AudioSpec and its builder (CameraX is not on Maven Central): builder() starts one, build()
 * makes it. channelCount CHANNEL_COUNT_NONE would mean a spec without audio. */
package androidx.camera.video;

public final class AudioSpec {
    public static final int CHANNEL_COUNT_NONE = 0;

    public final int channelCount;

    private AudioSpec(int channelCount) {
        this.channelCount = channelCount;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public AudioSpec build() {
            return new AudioSpec(1);
        }
    }
}
