/* Stand-in for CameraX's LifecycleCameraRepository (CameraX is not on Maven Central): the use cases bound so far;
 * unbindAll unbinds them all. */
package androidx.camera.lifecycle;

import java.util.ArrayList;
import java.util.List;

public final class LifecycleCameraRepository {
    public final List<Object> useCases = new ArrayList<>();

    public void unbindAll() {
        useCases.clear();
    }
}
