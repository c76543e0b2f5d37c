/* Stand-in for CameraX's EncoderFactory (CameraX is not on Maven Central): what makes the Recorder's video and audio
 * encoders. The stand-in's recorder writes no real video, so nothing is asked of it. */
package androidx.camera.video.internal.encoder;

public interface EncoderFactory {
}
