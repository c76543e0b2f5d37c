/* Stand-in for CameraX's Logger (CameraX is not on Maven Central): debug logs through android.util.Log. */
package logging;

import android.util.Log;

public final class CameraLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
