/* Stand-in for androidx's Consumer (androidx core is not on Maven Central as a jar): takes one value. */
package androidx.core.util;

public interface Consumer<T> {
    void accept(T value);
}
