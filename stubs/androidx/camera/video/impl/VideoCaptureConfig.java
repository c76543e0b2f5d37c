/* Stand-in for CameraX's VideoCaptureConfig (CameraX is not on Maven Central): holds the video capture's options,
 * whose value is its recorder. */
package androidx.camera.video.impl;

import androidx.camera.core.impl.OptionsBundle;

public final class VideoCaptureConfig {
    public final OptionsBundle mConfig;

    public VideoCaptureConfig(OptionsBundle config) {
        this.mConfig = config;
    }
}
