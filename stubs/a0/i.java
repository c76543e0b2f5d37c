/* Stand-in for CameraX's PreviewView (CameraX is not on Maven Central; the camera is a device): a real view that
 * shows no frames. The view itself stands for the surface provider it hands to the preview use case. */
package a0;

import android.content.Context;
import android.widget.FrameLayout;

public class i extends FrameLayout {
    public i(Context context) {
        super(context);
    }

    public Object getSurfaceProvider() {
        return this;
    }
}
