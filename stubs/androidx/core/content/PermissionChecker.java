/* Stand-in for androidx's PermissionChecker (androidx core is not on Maven Central as a jar): checkSelfPermission, and
 * PERMISSION_DENIED, what it gives for a permission not granted. */
package androidx.core.content;

import android.content.Context;

public final class PermissionChecker {
    public static final int PERMISSION_DENIED = -1;

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
