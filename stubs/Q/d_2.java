/* Stand-in for the options inside CameraX's FileOutputOptions (CameraX is not on Maven Central): two limits (the
 * stand-in enforces neither) and the file the recording is written to. */
package Q;

import java.io.File;

public final class d_2 {
    public final Long min;
    public final Long max;
    public final File file;

    public d_2(Long min, Long max, File file) {
        this.min = min;
        this.max = max;
        this.file = file;
    }
}
