/* Stand-in for CameraX's FutureChain (CameraX is not on Maven Central): here a settable future, set once with a
 * value or a failure on top of androidx's AbstractResolvableFuture; its listeners then run on the executors they
 * were given. */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.AbstractResolvableFuture;

public class FutureChain<V> extends AbstractResolvableFuture<V> {
    @Override
    public final boolean set(V value) {
        return super.set(value);
    }

    @Override
    public final boolean setException(Throwable failure) {
        return super.setException(failure);
    }
}
