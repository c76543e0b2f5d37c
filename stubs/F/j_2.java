/* Stand-in for CameraX's futures helpers (CameraX is not on Maven Central): j is transform, which maps the value of
 * a future with a function on the given executor; a failure of the input or of the function fails the result. */
package F;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class j_2 {
    public static d_2 j(f0.l_2 input, A.l_2 function, Executor executor) {
        d_2 result = new d_2();
        input.a(() -> {
            try {
                result.set(function.apply(input.get()));
            } catch (ExecutionException e) {
                result.setException(e.getCause());
            } catch (InterruptedException | RuntimeException e) {
                result.setException(e);
            }
        }, executor);
        return result;
    }
}
