/* Stand-in for androidx's DefaultLifecycleObserver (androidx is not on Maven Central): d is onCreate. */
package androidx.lifecycle;

public interface f_2 {
    default void d(u_2 owner) {}

    default void onStart(u_2 owner) {}

    default void onResume(u_2 owner) {}

    default void onPause(u_2 owner) {}

    default void onStop(u_2 owner) {}

    default void onDestroy(u_2 owner) {}
}
