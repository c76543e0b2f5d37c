/* Stand-in for CameraX's CameraX instance (CameraX is not on Maven Central; the camera is a device): holds the
 * context it was made for. */
package z;

import android.content.Context;

public final class r_2 {
    public final Context context;

    public r_2(Context context) {
        this.context = context;
    }
}
