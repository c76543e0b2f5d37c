/* Stand-in for CameraX's thread checks (CameraX is not on Maven Central): checkMainThread checks the caller's thread;
 * the stand-in's camera can be driven from any thread, so it checks nothing. */
package androidx.camera.core.impl.utils;

public final class Threads {
    public static void checkMainThread() {
    }
}
