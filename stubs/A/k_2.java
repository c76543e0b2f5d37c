/* Stand-in for the resolver that CameraX's ProcessCameraProvider hands to CallbackToFutureAdapter.getFuture
 * (CameraX is not on Maven Central): once given the future's completer, it completes it with the provider. */
package A;

public final class k_2 {
    public final int kind;
    public final P.e_2 provider;
    public final z.r_2 cameraX;

    public k_2(int kind, P.e_2 provider, z.r_2 cameraX) {
        this.kind = kind;
        this.provider = provider;
        this.cameraX = cameraX;
    }

    /** Called by g1.h0_2.k with the future it returns, which the stand-in also uses as its completer. */
    public void a(F.b_2 completer) {
        completer.set(provider);
    }
}
