/* Stand-in for a function wrapper of CameraX's ProcessCameraProvider (CameraX is not on Maven Central): passes the
 * value on to the function it wraps. */
package P;

public final class d_2 {
    public final int kind;
    public final A2.k_2 function;

    public d_2(int kind, A2.k_2 function) {
        this.kind = kind;
        this.function = function;
    }

    public Object apply(Object value) {
        return function.apply(value);
    }
}
