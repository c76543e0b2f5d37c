/* Stand-in for the executor CameraX's Recorder runs its work on (CameraX is not on Maven Central): the stand-in
 * runs each task at once on the calling thread, so the recorder's steps happen where they are asked for. */
package G;

import java.util.concurrent.Executor;

public final class d_2 implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
