/* Stand-in for CameraX's PreviewView (CameraX is not on Maven Central; the camera is a device): a real view that
 * shows no frames. The view itself stands for the surface provider it hands to the preview use case. */
package androidx.camera.view;

import android.content.Context;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    public PreviewView(Context context) {
        super(context);
    }

    public Object getSurfaceProvider() {
        return this;
    }
}
