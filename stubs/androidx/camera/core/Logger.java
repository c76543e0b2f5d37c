/* Stand-in for CameraX's Logger (CameraX is not on Maven Central): logs through android.util.Log. */
package androidx.camera.core;

import android.util.Log;

public final class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
