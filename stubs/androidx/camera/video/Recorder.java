/* Stand-in for CameraX's Recorder (CameraX is not on Maven Central; the camera is a device): its lock mLock, id
 * counter mLastGeneratedRecordingId, active recording mActiveRecordingRecord, pending recording
 * mPendingRecordingRecord, state mState (set through setState), media spec mMediaSpec and executor
 * mSequentialExecutor. The pending recording is started by ServicePendingRecordingTask on mSequentialExecutor;
 * finalizePendingRecording reports a recording that could not start. */
package androidx.camera.video;

import android.content.Context;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.video.internal.encoder.EncoderFactory;
import androidx.core.util.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public final class Recorder {
    /** The factory of the encoders the recorder would record with; the stand-in has no encoders. */
    public static final EncoderFactory DEFAULT_ENCODER_FACTORY = new EncoderFactory() {
    };

    public final Object mLock = new Object();
    public long mLastGeneratedRecordingId;
    public RecordingRecord mActiveRecordingRecord;
    public RecordingRecord mPendingRecordingRecord;
    public State mState = State.IDLING;
    /** Runs each task at once on the calling thread, so the recorder's steps happen where they are asked for. */
    public final Executor mSequentialExecutor = CameraXExecutors.directExecutor();
    public final MediaSpec mMediaSpec;

    /** The encoder factories would make the video and audio encoders, which the stand-in doesn't have. */
    public Recorder(MediaSpec mediaSpec, EncoderFactory videoEncoderFactory, EncoderFactory audioEncoderFactory) {
        this.mMediaSpec = mediaSpec;
    }

    public void setState(State state) {
        mState = state;
    }

    /** Reads the current value of an observable field; the stand-in's fields are plain values. */
    public static <T> T getObservableData(T observable) {
        return observable;
    }

    /** Ends a recording that never started: its listener gets Finalize with the error code. */
    public void finalizePendingRecording(RecordingRecord recording, int errorCode) {
        recording.send(new VideoRecordEvent.Finalize(errorCode));
    }

    /**
     * The recorder's states. The ordinals are the ones the capture screen switches on: 0 idle, 1 and 2 holding a
     * pending recording, 3 error (both 0 and 3 take a new recording), 4 recording. PENDING_PAUSED only keeps RECORDING
     * at ordinal 4; the stand-in never enters it.
     */
    public enum State {
        IDLING,
        PENDING_RECORDING,
        PENDING_PAUSED,
        ERROR,
        RECORDING
    }

    /**
     * The recorder's record of a pending or active recording: where to write, the listener and its executor, whether
     * audio is on, and the recording id. initializeRecording prepares the output file; the recorder then writes
     * stand-in bytes into it while recording (no real video).
     */
    public static final class RecordingRecord {
        public final FileOutputOptions outputOptions;
        public final Executor executor;
        public final Consumer listener;
        public final boolean audioEnabled;
        public final long id;
        private OutputStream out;
        private long startedAtMs;

        public RecordingRecord(FileOutputOptions outputOptions, Executor executor, Consumer listener, boolean audioEnabled,
                long id) {
            this.outputOptions = outputOptions;
            this.executor = executor;
            this.listener = listener;
            this.audioEnabled = audioEnabled;
            this.id = id;
        }

        /** Makes sure the output file can be written: creates it (empty) if it is missing. */
        public void initializeRecording(Context context) throws IOException {
            File file = outputOptions.mFileOutputOptionsInternal.file;
            if (!file.exists() && !file.createNewFile()) throw new IOException("Cannot create " + file);
        }

        /** Opens the output file and writes the first bytes. */
        void open() throws IOException {
            out = new FileOutputStream(outputOptions.mFileOutputOptionsInternal.file);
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
        void send(VideoRecordEvent event) {
            executor.execute(() -> listener.accept(event));
        }
    }
}
