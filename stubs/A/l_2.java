/* Stand-in for the function adapter CameraX's ProcessCameraProvider transforms its future with (CameraX is not on
 * Maven Central): passes the value on to the function it wraps. */
package A;

public final class l_2 {
    public final int kind;
    public final P.d_2 function;

    public l_2(int kind, P.d_2 function) {
        this.kind = kind;
        this.function = function;
    }

    public Object apply(Object value) {
        return function.apply(value);
    }
}
