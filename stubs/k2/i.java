/* Stand-in for the Kotlin runtime's ArraysKt under its short name: D is asList. */
package k2;

import java.util.Arrays;
import java.util.List;

public final class i {
    public static <T> List<T> D(T[] items) {
        return Arrays.asList(items);
    }
}
