/* Stand-in for CameraX's OptionsBundle (CameraX is not on Maven Central): from makes the fixed options a use case is
 * configured with from its builder's options. */
package androidx.camera.core.impl;

public final class OptionsBundle {
    public final Object options;

    private OptionsBundle(Object options) {
        this.options = options;
    }

    public static OptionsBundle from(Object options) {
        return new OptionsBundle(options);
    }
}
