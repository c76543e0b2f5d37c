/* Stand-in for the Kotlin runtime's null checks (kotlin.jvm.internal.Intrinsics) under the short name the app
 * calls: the message or name comes first, then the value. */
package t2;

public final class d_2 {
    /** A platform call's result that must not be null. */
    public static void d(String expression, Object value) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    /** A parameter that must not be null. */
    public static void e(String parameter, Object value) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + parameter);
    }

    /** A lateinit property read before it was set. */
    public static void g(String property) {
        throw new IllegalStateException("lateinit property " + property + " has not been initialized");
    }
}
