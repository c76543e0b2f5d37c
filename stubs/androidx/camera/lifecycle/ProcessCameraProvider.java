/* Stand-in for CameraX's ProcessCameraProvider (CameraX is not on Maven Central; the camera is a device): the
 * singleton sAppInstance, the lock mLock and cached future mCameraXInitializeFuture its getInstance uses, the bound
 * use cases mLifecycleCameraRepository, and bindToLifecycle. Setting cameraUnavailable makes binding throw, as on a
 * device without a usable camera. */
package androidx.camera.lifecycle;

import androidx.camera.core.CameraSelector;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;

public final class ProcessCameraProvider {
    /** When true, binding throws as if no camera could be opened. Off by default. */
    public static volatile boolean cameraUnavailable;

    public static final ProcessCameraProvider sAppInstance = new ProcessCameraProvider();

    public final Object mLock = new Object();
    public ListenableFuture mCameraXInitializeFuture;
    public final LifecycleCameraRepository mLifecycleCameraRepository = new LifecycleCameraRepository();

    /** Sets the camera operating mode: the stand-in has only one, so there is nothing to set. */
    public static void setCameraOperatingMode(ProcessCameraProvider provider, int mode) {
    }

    /** Records the use cases as bound to the owner on the selected camera. */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector cameraSelector, Object... useCases) {
        if (cameraUnavailable) throw new IllegalStateException("Camera unavailable (ProcessCameraProvider.cameraUnavailable is set)");
        mLifecycleCameraRepository.useCases.addAll(Arrays.asList(useCases));
    }
}
