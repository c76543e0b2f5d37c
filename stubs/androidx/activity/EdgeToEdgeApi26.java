/* Stand-in for androidx.activity's EdgeToEdgeApi26, used on API 26 and 27 (androidx is not on Maven Central): dark
 * icons on light bars. */
package androidx.activity;

import android.view.View;

public class EdgeToEdgeApi26 extends EdgeToEdgeBase {
    @Override
    protected int lightBarFlags(boolean statusBarIsDark, boolean navigationBarIsDark) {
        return (statusBarIsDark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                | (navigationBarIsDark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
