/* Stand-in for CameraX's listener of a preview surface (CameraX is not on Maven Central): told when the surface is
 * released. */
package listener;

public interface SurfaceListener {
    void onSurfaceReleased();
}
