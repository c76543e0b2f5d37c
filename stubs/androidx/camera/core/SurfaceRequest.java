/* Stand-in for CameraX's SurfaceRequest (CameraX is not on Maven Central): a preview's request for a surface. */
package androidx.camera.core;

public class SurfaceRequest {
}
