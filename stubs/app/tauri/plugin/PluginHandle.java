/* Stand-in for the Tauri runtime's PluginHandle (Tauri's Android library is not on Maven Central): runs the
 * plugin's @Command method of the invoke's name; a missing command or one that throws rejects the invoke. */
package app.tauri.plugin;

import app.tauri.annotation.Command;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PluginHandle {
    public final Plugin instance;

    public PluginHandle(Plugin plugin) {
        this.instance = plugin;
    }

    public void invoke(Invoke invoke) {
        for (Method method : instance.getClass().getMethods()) {
            if (method.isAnnotationPresent(Command.class) && method.getName().equals(invoke.command)) {
                try {
                    method.invoke(instance, invoke);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    invoke.reject(cause.getMessage() == null ? cause.getClass().getSimpleName() : cause.getMessage());
                } catch (IllegalAccessException e) {
                    invoke.reject(e.toString());
                }
                return;
            }
        }
        invoke.reject("Command " + invoke.command + " not found");
    }
}
