/* Stand-in for CameraX's ChainingListenableFuture, the future its futures helpers return from a transform (CameraX is
 * not on Maven Central): a settable future that Futures.transformAsync sets once its input is done. */
package androidx.camera.core.impl.utils.futures;

public class ChainingListenableFuture<V> extends FutureChain<V> {
}
