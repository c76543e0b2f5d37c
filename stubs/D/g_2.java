/* Stand-in for CameraX's direct executor factory under the short name the app calls: f gives the executor. */
package D;

public final class g_2 {
    public static E.c_2 f() {
        return new E.c_2();
    }
}
