/* Stand-in for CameraX's VideoRecordEvent (CameraX is not on Maven Central): what a recording tells its listener. */
package Q;

public abstract class W_2 {
}
