/* Stand-in for androidx's ContextCompat (androidx core is not on Maven Central as a jar): getMainExecutor and
 * checkSelfPermission. */
package androidx.core.content;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextCompat {
    /** Runs tasks on the main thread, posted through the main looper. */
    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
