/* Stand-in for androidx's SystemBarStyle dark-mode detector (androidx is not on Maven Central): d(resources)
 * tells whether the resources are in night mode. */
package a;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class C_2 {
    public static final C_2 Q = new C_2();

    public Object d(Object resources) {
        int night = ((Resources) resources).getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }
}
