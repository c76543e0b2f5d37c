/* Stand-in for CameraX's PendingRecording as the Recorder keeps it (CameraX is not on Maven Central; the camera is a
 * device): where to write, the listener and its executor, whether audio is on, and the recording id. j prepares the
 * output file; the recorder then writes stand-in bytes into it while recording (no real video). */
package Q;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public final class h {
    public final m_2 outputOptions;
    public final Executor executor;
    public final y0.a_2 listener;
    public final boolean audioEnabled;
    public final long id;
    private OutputStream out;
    private long startedAtMs;

    public h(m_2 outputOptions, Executor executor, y0.a_2 listener, boolean audioEnabled, long id) {
        this.outputOptions = outputOptions;
        this.executor = executor;
        this.listener = listener;
        this.audioEnabled = audioEnabled;
        this.id = id;
    }

    /** Makes sure the output file can be written: creates it (empty) if it is missing. */
    public void j(Context context) throws IOException {
        File file = outputOptions.options.file;
        if (!file.exists() && !file.createNewFile()) throw new IOException("Cannot create " + file);
    }

    /** Opens the output file and writes the first bytes. */
    void open() throws IOException {
        out = new FileOutputStream(outputOptions.options.file);
        startedAtMs = System.currentTimeMillis();
        out.write(("stand-in recording " + id + (audioEnabled ? " with audio\n" : " without audio\n"))
                .getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Writes the last bytes and closes the output file. */
    void finish() throws IOException {
        try {
            out.write(("stopped after " + (System.currentTimeMillis() - startedAtMs) + " ms\n")
                    .getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /** Hands an event to the listener on the listener's executor. */
    void send(W_2 event) {
        executor.execute(() -> listener.accept(event));
    }
}
