/* Stand-in for androidx's EdgeToEdge on API 26 and 27 (androidx is not on Maven Central): dark icons on light bars. */
package a;

import android.view.View;

public class o_2 extends n_2 {
    @Override
    protected int lightBarFlags(boolean statusBarIsDark, boolean navigationBarIsDark) {
        return (statusBarIsDark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                | (navigationBarIsDark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
