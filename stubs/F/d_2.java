/* Stand-in for the future that CameraX's futures helpers return from a transform (CameraX is not on Maven Central):
 * a settable future that F.j_2.j sets once its input is done. */
package F;

public class d_2 extends b_2 {
}
