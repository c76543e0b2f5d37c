/* Stand-in for CameraX's executor factory (CameraX is not on Maven Central): directExecutor gives the executor that
 * runs each task at once. */
package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;

public final class CameraXExecutors {
    public static Executor directExecutor() {
        return new DirectExecutor();
    }
}
