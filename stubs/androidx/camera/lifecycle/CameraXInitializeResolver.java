/* Stand-in for the resolver that CameraX's ProcessCameraProvider hands to CallbackToFutureAdapter.getFuture
 * (CameraX is not on Maven Central): once given the future's completer, it completes it with the provider. */
package androidx.camera.lifecycle;

import androidx.camera.core.CameraX;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CameraXInitializeResolver implements CallbackToFutureAdapter.Resolver<ProcessCameraProvider> {
    public final int kind;
    public final ProcessCameraProvider provider;
    public final CameraX cameraX;

    public CameraXInitializeResolver(int kind, ProcessCameraProvider provider, CameraX cameraX) {
        this.kind = kind;
        this.provider = provider;
        this.cameraX = cameraX;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<ProcessCameraProvider> completer) {
        completer.set(provider);
        return null;
    }
}
