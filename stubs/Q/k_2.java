/* Stand-in for CameraX's VideoSpec (CameraX is not on Maven Central): a is its quality selector, b, c and d the other
 * settings it carries; a() starts a builder (A.j_2) with none of them set. */
package Q;

public final class k_2 {
    public final A.i a;
    public final Object b;
    public final Object c;
    public final Object d;

    public k_2(A.i a, Object b, Object c, Object d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public static A.j_2 a() {
        return new A.j_2();
    }
}
