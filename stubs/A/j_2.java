/* Stand-in for the builder of CameraX's VideoSpec (CameraX is not on Maven Central): P is the quality selector,
 * Q, R and S the other settings; b builds the spec. */
package A;

public final class j_2 {
    public i P;
    public Object Q;
    public Object R;
    public Object S;

    public Q.k_2 b() {
        return new Q.k_2(P, Q, R, S);
    }
}
