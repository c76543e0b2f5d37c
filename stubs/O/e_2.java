/* Stand-in for the builder of a CameraX use case (CameraX is not on Maven Central): b holds the option it was made
 * with (a preview's setting, or a video capture's recorder). */
package O;

public final class e_2 {
    public final Object b;

    public e_2(Object option) {
        this.b = option;
    }
}
