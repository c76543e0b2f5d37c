/* Stand-in for CameraX's Preview use case (CameraX is not on Maven Central; the camera is a device): its config, the
 * executor p its surface provider is called on (w by default), and C, which sets the surface provider. */
package z;

import java.util.concurrent.Executor;

public final class K_2 {
    public static final Executor w = D.g_2.f();

    public final B.u0 config;
    public Executor p;
    public Object surfaceProvider;

    public K_2(B.u0 config) {
        this.config = config;
    }

    public void C(Object surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }
}
