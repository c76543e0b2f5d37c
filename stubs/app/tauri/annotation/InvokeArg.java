/* Stand-in for the Tauri runtime's @InvokeArg (Tauri's Android library is not on Maven Central): marks a class
 * that a command's JSON arguments are parsed into. */
package app.tauri.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InvokeArg {
}
