/* Stand-in for CameraX's ImageOutputConfig (CameraX is not on Maven Central): validateConfig checks a preview's
 * config; the stand-in's configs hold nothing that could clash, so it accepts every one. */
package androidx.camera.core.impl;

public interface ImageOutputConfig {
    static void validateConfig(ImageOutputConfig config) {
    }
}
