/* Stand-in for the function that CameraX's Futures.transform hands to transformAsync (CameraX is not on Maven
 * Central): passes the value on to the function it wraps. */
package androidx.camera.core.impl.utils.futures;

import androidx.camera.lifecycle.GetInstanceFunction;

public final class TransformAsyncFunction {
    public final int kind;
    public final GetInstanceFunction function;

    public TransformAsyncFunction(int kind, GetInstanceFunction function) {
        this.kind = kind;
        this.function = function;
    }

    public Object apply(Object value) {
        return function.apply(value);
    }
}
