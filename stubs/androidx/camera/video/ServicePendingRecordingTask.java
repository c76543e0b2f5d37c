/* Stand-in for the Recorder task that starts its pending recording (CameraX is not on Maven Central; the camera is a
 * device): run on the recorder's executor, it makes the pending recording the active one, opens its file and sends
 * the Start event. Kind 0 comes from IDLING, kind 1 from ERROR; the stand-in has no error to reset, so both start
 * the same way. If the file can't be opened, the recorder goes to ERROR and the recording ends with
 * ERROR_INVALID_OUTPUT_OPTIONS. */
package androidx.camera.video;

import java.io.IOException;

public final class ServicePendingRecordingTask implements Runnable {
    public final Recorder recorder;
    public final int kind;

    public ServicePendingRecordingTask(Recorder recorder, int kind) {
        this.recorder = recorder;
        this.kind = kind;
    }

    @Override
    public void run() {
        Recorder.RecordingRecord recording;
        synchronized (recorder.mLock) {
            recording = recorder.mPendingRecordingRecord;
            if (recording == null || recorder.mState != Recorder.State.PENDING_RECORDING) return;
            recorder.mPendingRecordingRecord = null;
            recorder.mActiveRecordingRecord = recording;
            recorder.setState(Recorder.State.RECORDING);
        }
        try {
            recording.open();
        } catch (IOException e) {
            synchronized (recorder.mLock) {
                recorder.mActiveRecordingRecord = null;
                recorder.setState(Recorder.State.ERROR);
            }
            recorder.finalizePendingRecording(recording, VideoRecordEvent.Finalize.ERROR_INVALID_OUTPUT_OPTIONS);
            return;
        }
        recording.send(new VideoRecordEvent.Start());
    }
}
