/* Stand-in for the lambda in CameraX's ProcessCameraProvider.getInstance that receives the camera provider once it is
 * ready (CameraX is not on Maven Central): the stand-in's provider needs no further set-up, so it passes the
 * provider on unchanged. */
package androidx.camera.lifecycle;

public final class GetInstanceLambda {
    public final int kind;
    public final Object owner;

    public GetInstanceLambda(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public Object apply(Object provider) {
        return provider;
    }
}
