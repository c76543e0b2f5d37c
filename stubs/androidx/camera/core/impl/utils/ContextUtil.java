/* Stand-in for CameraX's ContextUtil (CameraX is not on Maven Central): getPersistentApplicationContext gives the
 * context a recording keeps; the stand-in keeps the one it is given. */
package androidx.camera.core.impl.utils;

import android.content.Context;

public final class ContextUtil {
    public static Context getPersistentApplicationContext(Context context) {
        return context;
    }
}
