/* Stand-in for CameraX's PreviewConfig (CameraX is not on Maven Central): holds the preview's options. */
package androidx.camera.core.impl;

public final class PreviewConfig implements ImageOutputConfig {
    public final OptionsBundle mConfig;

    public PreviewConfig(OptionsBundle config) {
        this.mConfig = config;
    }
}
