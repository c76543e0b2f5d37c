/* Stand-in for androidx's EdgeToEdge on API 29 (androidx is not on Maven Central): no contrast scrim on the status bar. */
package a;

import android.view.View;
import android.view.Window;

public class q_2 extends p_2 {
    @Override
    public void E(D_2 statusBarStyle, D_2 navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        super.E(statusBarStyle, navigationBarStyle, window, view, statusBarIsDark, navigationBarIsDark);
        window.setStatusBarContrastEnforced(false);
    }
}
