/* Stand-in for CameraX's thread checks (CameraX is not on Maven Central): d checks the caller's thread; the
 * stand-in's camera can be driven from any thread, so it checks nothing. */
package z;

public final class c_2 {
    public static void d() {
    }
}
