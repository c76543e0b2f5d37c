/* Stand-in for CameraX's direct executor (CameraX is not on Maven Central): runs each task at once on the calling
 * thread. */
package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
