/* Stand-in for CameraX's TextureView preview implementation (CameraX is not on Maven Central): the listener told when
 * its surface is released, the surface's release handle and the surface request it serves. */
package dispatch;

import listener.SurfaceListener;

import release.ReleaseHandle;

import surface.SurfaceRequestHandle;

public class TextureViewPreview {
    public SurfaceListener surfaceListener;
    public ReleaseHandle releaseHandle;
    public SurfaceRequestHandle surfaceRequest;
}
