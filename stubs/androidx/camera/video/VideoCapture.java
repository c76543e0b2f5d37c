/* Stand-in for CameraX's VideoCapture use case (CameraX is not on Maven Central; the camera is a device):
 * DEFAULT_CONFIG holds its defaults, getOutput returns the recorder it writes to. */
package androidx.camera.video;

import androidx.camera.video.impl.VideoCaptureConfig;

public final class VideoCapture {
    public static final Defaults DEFAULT_CONFIG = new Defaults();

    public final VideoCaptureConfig config;

    public VideoCapture(VideoCaptureConfig config) {
        this.config = config;
    }

    public Object getOutput() {
        return config.mConfig.options;
    }

    /** The defaults VideoCapture keeps for its output: nothing of them is read, so it holds nothing. */
    public static final class Defaults {
    }

    /** The builder: mMutableConfig holds the recorder it was made with. */
    public static final class Builder {
        public final Object mMutableConfig;

        public Builder(Object videoOutput) {
            this.mMutableConfig = videoOutput;
        }
    }
}
