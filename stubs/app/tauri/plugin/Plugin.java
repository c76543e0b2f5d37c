/* Stand-in for the Tauri runtime's Plugin (Tauri's Android library is not on Maven Central): the base class of a
 * plugin whose @Command methods the page calls. */
package app.tauri.plugin;

public abstract class Plugin {
}
