/* Stand-in for the Tauri runtime's @Command (Tauri's Android library is not on Maven Central): marks a plugin
 * method that the page can call by its name. */
package app.tauri.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {
}
