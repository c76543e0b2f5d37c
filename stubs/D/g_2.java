/* Stand-in for two helpers the app calls under this short name: f is CameraX's direct executor, u is the Kotlin
 * runtime's File.writeText (UTF-8). */
package D;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class g_2 {
    public static E.c_2 f() {
        return new E.c_2();
    }

    public static void u(File file, String text) {
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
