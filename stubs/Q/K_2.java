/* Stand-in for the defaults CameraX's VideoCapture keeps for its output (CameraX is not on Maven Central): nothing
 * of them is read, so it holds nothing. */
package Q;

public final class K_2 {
}
