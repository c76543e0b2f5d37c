/* Stand-in for CameraX's Recording, the handle of a started recording (CameraX is not on Maven Central; the camera
 * is a device). close stops it: on the recorder's executor the recorder finishes the file, goes back to IDLING and
 * sends the Finalize event to the listener. A handle made for a recording that failed to start
 * (finalizedOnCreation = true) has already been reported, so closing it does nothing. */
package androidx.camera.video;

import java.io.IOException;

public final class Recording {
    public final Recorder recorder;
    public final long recordingId;
    public final FileOutputOptions outputOptions;
    public final boolean finalizedOnCreation;
    private boolean closed;

    public Recording(Recorder recorder, long recordingId, FileOutputOptions outputOptions, boolean finalizedOnCreation) {
        this.recorder = recorder;
        this.recordingId = recordingId;
        this.outputOptions = outputOptions;
        this.finalizedOnCreation = finalizedOnCreation;
    }

    public void close() {
        synchronized (this) {
            if (closed || finalizedOnCreation) return;
            closed = true;
        }
        recorder.mSequentialExecutor.execute(this::stop);
    }

    private void stop() {
        Recorder.RecordingRecord recording;
        boolean started;
        synchronized (recorder.mLock) {
            if (recorder.mActiveRecordingRecord != null && recorder.mActiveRecordingRecord.id == recordingId) {
                recording = recorder.mActiveRecordingRecord;
                recorder.mActiveRecordingRecord = null;
                started = true;
            } else if (recorder.mPendingRecordingRecord != null && recorder.mPendingRecordingRecord.id == recordingId) {
                recording = recorder.mPendingRecordingRecord;
                recorder.mPendingRecordingRecord = null;
                started = false;
            } else {
                return;
            }
            recorder.setState(Recorder.State.IDLING);
        }
        int error = VideoRecordEvent.Finalize.ERROR_NONE;
        if (started) {
            try {
                recording.finish();
            } catch (IOException e) {
                error = VideoRecordEvent.Finalize.ERROR_INVALID_OUTPUT_OPTIONS;
            }
        }
        recording.send(new VideoRecordEvent.Finalize(error));
    }
}
