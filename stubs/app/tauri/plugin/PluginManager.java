/* Stand-in for the Tauri runtime's PluginManager (Tauri's Android library is not on Maven Central): one instance,
 * the activity whose launchers were registered, the loaded plugins by name, the launcher that starts an activity
 * for its result and the one that requests permissions. A plugin hands its callback to startActivityForResult or
 * requestPermissions; LauncherCallback gives it the result. */
package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PluginManager {
    public static final PluginManager INSTANCE = new PluginManager();
    public static Activity activity;
    public static final Map<String, PluginHandle> plugins = new LinkedHashMap<>();
    public static ActivityResultLauncher<Intent> startActivityForResultLauncher;
    public static ActivityResultLauncher<String[]> requestPermissionsLauncher;
    public static ActivityResultCallback<ActivityResult> activityResultCallback;
    public static ActivityResultCallback<Map<String, Boolean>> permissionsCallback;

    public static void load(String name, Plugin plugin) {
        plugins.put(name, new PluginHandle(plugin));
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        activityResultCallback = callback;
        startActivityForResultLauncher.launch(intent);
    }

    public void requestPermissions(String[] permissions, ActivityResultCallback<Map<String, Boolean>> callback) {
        permissionsCallback = callback;
        requestPermissionsLauncher.launch(permissions);
    }
}
