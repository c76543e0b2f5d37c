/* Stand-in for androidx.activity's EdgeToEdgeBase (androidx is not on Maven Central), the base of its per-API
 * EdgeToEdgeImpl classes: setUp draws the app behind transparent system bars in the bar styles' colours;
 * adjustLayoutInDisplayCutoutMode sets the display cutout mode. The subclasses EdgeToEdgeApi23 to EdgeToEdgeApi30
 * add what each API level allows. */
package androidx.activity;

import android.view.View;
import android.view.Window;

public abstract class EdgeToEdgeBase implements EdgeToEdgeImpl {
    @Override
    public void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        window.setStatusBarColor(statusBarStyle.getScrim(statusBarIsDark));
        window.setNavigationBarColor(navigationBarStyle.getScrim(navigationBarIsDark));
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | lightBarFlags(statusBarIsDark, navigationBarIsDark));
    }

    /** Dark icons on light bars, where the API level has them. */
    protected int lightBarFlags(boolean statusBarIsDark, boolean navigationBarIsDark) {
        return 0;
    }

    @Override
    public void adjustLayoutInDisplayCutoutMode(Window window) {
    }
}
