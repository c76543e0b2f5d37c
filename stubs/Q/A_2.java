/* Stand-in for the states of CameraX's Recorder (CameraX is not on Maven Central). The ordinals are the ones the
 * capture screen switches on: 0 idle, 1 and 2 holding a pending recording, 3 error (both 0 and 3 take a new
 * recording), 4 recording. PENDING_PAUSED only keeps RECORDING at ordinal 4; the stand-in never enters it. */
package Q;

public enum A_2 {
    IDLING,
    PENDING_RECORDING,
    PENDING_PAUSED,
    ERROR,
    RECORDING
}
