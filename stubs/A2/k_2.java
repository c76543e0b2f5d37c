/* Stand-in for the lambda that receives the camera provider once it is ready: the stand-in's provider needs no
 * further set-up, so it passes the provider on unchanged. */
package A2;

public final class k_2 {
    public final int kind;
    public final Object owner;

    public k_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public Object apply(Object provider) {
        return provider;
    }
}
