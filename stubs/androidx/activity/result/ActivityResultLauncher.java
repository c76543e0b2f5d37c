/* Stand-in for androidx's ActivityResultLauncher (androidx.activity is not on Maven Central): launch hands its input
 * to the activity that registered it. */
package androidx.activity.result;

import androidx.activity.ComponentActivity;

public final class ActivityResultLauncher<I> {
    public final ComponentActivity activity;
    public final int requestCode;

    public ActivityResultLauncher(ComponentActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void launch(I input) {
        activity.launch(this, input);
    }
}
