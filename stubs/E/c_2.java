/* Stand-in for CameraX's direct executor (CameraX is not on Maven Central): runs each task at once on the calling
 * thread. */
package E;

import java.util.concurrent.Executor;

public final class c_2 implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
