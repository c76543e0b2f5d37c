/* Stand-in for CameraX's futures helpers (CameraX is not on Maven Central): transformAsync maps the value of a future
 * with a function on the given executor; a failure of the input or of the function fails the result. */
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Futures {
    public static ChainingListenableFuture<Object> transformAsync(ListenableFuture<?> input, TransformAsyncFunction function,
            Executor executor) {
        ChainingListenableFuture<Object> result = new ChainingListenableFuture<>();
        input.addListener(() -> {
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
