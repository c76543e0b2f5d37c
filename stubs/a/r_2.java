/* Stand-in for androidx's EdgeToEdge from API 30 (androidx is not on Maven Central): the window no longer fits
 * the system bars. */
package a;

import android.view.View;
import android.view.Window;

public class r_2 extends q_2 {
    @Override
    public void E(D_2 statusBarStyle, D_2 navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        super.E(statusBarStyle, navigationBarStyle, window, view, statusBarIsDark, navigationBarIsDark);
        window.setDecorFitsSystemWindows(false);
    }
}
