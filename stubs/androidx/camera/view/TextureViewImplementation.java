/* Stand-in for CameraX's TextureView preview implementation (CameraX is not on Maven Central): the listener told when
 * its surface is no longer in use, the future of the surface's release and the surface request it serves. */
package androidx.camera.view;

import androidx.camera.core.SurfaceRequest;

import com.google.common.util.concurrent.ListenableFuture;

public class TextureViewImplementation {
    public PreviewViewImplementation.OnSurfaceNotInUseListener mOnSurfaceNotInUseListener;
    public ListenableFuture mSurfaceReleaseFuture;
    public SurfaceRequest mSurfaceRequest;
}
