/* Stand-in for androidx's EdgeToEdge implementations (androidx is not on Maven Central): E draws the app behind
 * transparent system bars in the bar styles' colours; c sets the display cutout mode. The subclasses a.n_2 to
 * a.r_2 add what each API level allows. */
package E2;

import android.view.View;
import android.view.Window;

import a.D_2;

public abstract class a_2 {
    public void E(D_2 statusBarStyle, D_2 navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        window.setStatusBarColor(statusBarStyle.scrim(statusBarIsDark));
        window.setNavigationBarColor(navigationBarStyle.scrim(navigationBarIsDark));
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | lightBarFlags(statusBarIsDark, navigationBarIsDark));
    }

    /** Dark icons on light bars, where the API level has them. */
    protected int lightBarFlags(boolean statusBarIsDark, boolean navigationBarIsDark) {
        return 0;
    }

    public void c(Window window) {
    }
}
