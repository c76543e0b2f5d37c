/* Stand-in for CameraX's ProcessCameraProvider (CameraX is not on Maven Central; the camera is a device): the
 * singleton g, the lock a and cached future b its getInstance uses, the bound use cases c, and c(...) for
 * bindToLifecycle. Setting cameraUnavailable makes binding throw, as on a device without a usable camera. */
package P;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class e_2 {
    /** When true, binding throws as if no camera could be opened. Off by default. */
    public static volatile boolean cameraUnavailable;

    public static final e_2 g = new e_2();

    public final Object a = new Object();
    public f0.l_2 b;
    public final Bindings c = new Bindings();

    /** Sets the camera operating mode: the stand-in has only one, so there is nothing to set. */
    public static void b(e_2 provider, int mode) {
    }

    /** bindToLifecycle: records the use cases as bound to the owner on the selected camera. */
    public void c(LifecycleOwner owner, z.o_2 cameraSelector, Object... useCases) {
        if (cameraUnavailable) throw new IllegalStateException("Camera unavailable (P.e_2.cameraUnavailable is set)");
        c.useCases.addAll(Arrays.asList(useCases));
    }

    /** The use cases bound so far; w unbinds them all. */
    public static final class Bindings {
        public final List<Object> useCases = new ArrayList<>();

        public void w() {
            useCases.clear();
        }
    }
}
