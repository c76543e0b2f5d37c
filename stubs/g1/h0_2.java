/* Stand-in for androidx helpers the app calls under one short name (androidx is not on Maven Central): l is
 * ContextCompat.getMainExecutor, g ContextCompat.checkSelfPermission, and a, h, e the Preconditions checks
 * checkArgument, checkState and checkNotNull. */
package g1;

import android.content.Context;

import java.util.concurrent.Executor;

public final class h0_2 {
    /** Runs tasks on the main thread, posted through the main looper. */
    public static Executor l(Context context) {
        return context.getMainExecutor();
    }

    public static int g(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void a(String message, boolean argumentIsValid) {
        if (!argumentIsValid) throw new IllegalArgumentException(message);
    }

    public static void h(String message, boolean stateIsValid) {
        if (!stateIsValid) throw new IllegalStateException(message);
    }

    public static <T> T e(String message, T value) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }
}
