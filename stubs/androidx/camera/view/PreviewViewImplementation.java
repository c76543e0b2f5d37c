/* Stand-in for CameraX's preview implementation base (CameraX is not on Maven Central): its listener of a preview
 * surface, told when the surface is no longer in use. */
package androidx.camera.view;

public abstract class PreviewViewImplementation {
    public interface OnSurfaceNotInUseListener {
        void onSurfaceNotInUse();
    }
}
