/* Stand-in for CameraX's MediaSpec (CameraX is not on Maven Central): the video spec, the audio spec b and the
 * output format. */
package Q;

public final class e_2 {
    public final k_2 videoSpec;
    public final a_2 b;
    public final int outputFormat;

    public e_2(k_2 videoSpec, a_2 b, int outputFormat) {
        this.videoSpec = videoSpec;
        this.b = b;
        this.outputFormat = outputFormat;
    }
}
