/* Stand-in for the Tauri runtime's PluginManager (Tauri's Android library is not on Maven Central): a is the
 * instance, b the activity whose launchers were registered, c the loaded plugins by name, d the launcher that
 * starts an activity for its result, e the one that requests permissions. A plugin hands its callback to
 * startActivityForResult or requestPermissions; callbacks.ResultCallback gives it the result. */
package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PluginManager {
    public static final PluginManager a = new PluginManager();
    public static Activity b;
    public static final Map<String, PluginHandle> c = new LinkedHashMap<>();
    public static ActivityResultLauncher<Intent> d;
    public static ActivityResultLauncher<String[]> e;
    public static ActivityResultCallback<ActivityResult> activityResultCallback;
    public static ActivityResultCallback<Map<String, Boolean>> permissionsCallback;

    public static void load(String name, Plugin plugin) {
        c.put(name, new PluginHandle(plugin));
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        activityResultCallback = callback;
        d.launch(intent);
    }

    public void requestPermissions(String[] permissions, ActivityResultCallback<Map<String, Boolean>> callback) {
        permissionsCallback = callback;
        e.launch(permissions);
    }
}
