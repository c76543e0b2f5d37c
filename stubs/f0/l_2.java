/* Stand-in for the listenable future the camera code hands around: a result that listeners can wait for. */
package f0;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public interface l_2 {
    /** Runs the listener on the executor once the result is there (at once if it already is). */
    void a(Runnable listener, Executor executor);

    Object get() throws InterruptedException, ExecutionException;
}
