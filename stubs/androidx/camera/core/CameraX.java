/* Stand-in for CameraX's CameraX instance (CameraX is not on Maven Central; the camera is a device): holds the
 * context it was made for. */
package androidx.camera.core;

import android.content.Context;

public final class CameraX {
    public final Context context;

    public CameraX(Context context) {
        this.context = context;
    }
}
