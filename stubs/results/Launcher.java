/* Stand-in for androidx's ActivityResultLauncher: launch hands its input to the activity that registered it. */
package results;

public final class Launcher {
    public final a.k_2 activity;
    public final int requestCode;

    public Launcher(a.k_2 activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void launch(Object input) {
        activity.launch(this, input);
    }
}
