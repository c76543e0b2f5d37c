/* Stand-in for CameraX's FileOutputOptions (CameraX is not on Maven Central): where a recording is written. */
package androidx.camera.video;

import java.io.File;

public final class FileOutputOptions {
    public final FileOutputOptionsInternal mFileOutputOptionsInternal;

    public FileOutputOptions(FileOutputOptionsInternal fileOutputOptionsInternal) {
        this.mFileOutputOptionsInternal = fileOutputOptionsInternal;
    }

    /** The options inside: the file size and duration limits (the stand-in enforces neither) and the file. */
    public static final class FileOutputOptionsInternal {
        public final Long fileSizeLimit;
        public final Long durationLimitMillis;
        public final File file;

        public FileOutputOptionsInternal(Long fileSizeLimit, Long durationLimitMillis, File file) {
            this.fileSizeLimit = fileSizeLimit;
            this.durationLimitMillis = durationLimitMillis;
            this.file = file;
        }
    }
}
