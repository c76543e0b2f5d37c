/* Stand-in for CameraX's Quality (CameraX is not on Maven Central): REQUESTED is the quality the app asks for (which
 * of the library's qualities it is can't be told from the app), QUALITIES the qualities a selector may ask for. */
package androidx.camera.video;

import java.util.List;

public final class Quality {
    public static final Quality REQUESTED = new Quality();
    public static final List<Quality> QUALITIES = List.of(REQUESTED);

    private Quality() {
    }
}
