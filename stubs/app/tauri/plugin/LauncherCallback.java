/* Stand-in for the Tauri runtime's launcher callbacks (Tauri's Android library is not on Maven Central): kind 2
 * hands an activity result, kinds 1 and 3 a permission result, to the callback a plugin gave PluginManager. */
package app.tauri.plugin;

import androidx.activity.result.ActivityResultCallback;

public final class LauncherCallback implements ActivityResultCallback {
    public final int kind;

    public LauncherCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResultCallback callback = kind == 2 ? PluginManager.activityResultCallback : PluginManager.permissionsCallback;
        if (callback != null) callback.onActivityResult(result);
    }
}
