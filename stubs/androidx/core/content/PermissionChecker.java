/* Stand-in for androidx's PermissionChecker (androidx core is not on Maven Central as a jar): checkSelfPermission. */
package androidx.core.content;

import android.content.Context;

public final class PermissionChecker {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
