/* Stand-in for CameraX's VideoRecordEvent (CameraX is not on Maven Central): what a recording tells its listener. */
package androidx.camera.video;

public abstract class VideoRecordEvent {
    /** The recording has started. */
    public static final class Start extends VideoRecordEvent {
    }

    /** The recording has ended and its file is complete; error is ERROR_NONE, or the code of what went wrong. */
    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_INVALID_OUTPUT_OPTIONS = 5;

        public final int error;

        public Finalize(int error) {
            this.error = error;
        }
    }
}
