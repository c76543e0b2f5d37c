/* Stand-in for the function CameraX's ProcessCameraProvider.getInstance transforms its future with (CameraX is not on
 * Maven Central): passes the value on to the lambda it wraps. */
package androidx.camera.lifecycle;

public final class GetInstanceFunction {
    public final int kind;
    public final GetInstanceLambda function;

    public GetInstanceFunction(int kind, GetInstanceLambda function) {
        this.kind = kind;
        this.function = function;
    }

    public Object apply(Object value) {
        return function.apply(value);
    }
}
