/* Stand-in for CameraX's Preview use case (CameraX is not on Maven Central; the camera is a device): its config, the
 * executor mSurfaceProviderExecutor its surface provider is called on (DEFAULT_SURFACE_PROVIDER_EXECUTOR by default),
 * setSurfaceProvider, and its Builder. */
package androidx.camera.core;

import androidx.camera.core.impl.PreviewConfig;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import java.util.concurrent.Executor;

public final class Preview {
    public static final Executor DEFAULT_SURFACE_PROVIDER_EXECUTOR = CameraXExecutors.directExecutor();

    public final PreviewConfig config;
    public Executor mSurfaceProviderExecutor;
    public Object mSurfaceProvider;

    public Preview(PreviewConfig config) {
        this.config = config;
    }

    public void setSurfaceProvider(Object surfaceProvider) {
        this.mSurfaceProvider = surfaceProvider;
    }

    /** The builder: mMutableConfig holds the setting it was made with. */
    public static final class Builder {
        public final Object mMutableConfig;

        public Builder(Object setting) {
            this.mMutableConfig = setting;
        }
    }
}
