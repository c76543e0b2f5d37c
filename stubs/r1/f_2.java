/* Stand-in for androidx and CameraX helpers the app calls under one short name (neither is on Maven Central):
 * k gives the context to use for an activity, c is PermissionChecker.checkSelfPermission, h logs a warning and
 * L makes a trace section label (Trace takes at most 127 characters). */
package r1;

import android.content.Context;
import android.util.Log;

public final class f_2 {
    public static Context k(Context context) {
        return context;
    }

    public static int c(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }

    public static String L(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
