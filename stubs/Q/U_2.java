/* Stand-in for CameraX's VideoRecordEvent.Start (CameraX is not on Maven Central): the recording has started. */
package Q;

public final class U_2 extends W_2 {
}
