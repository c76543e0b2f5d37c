/* Stand-in for CameraX's AudioSpec and its builder (CameraX is not on Maven Central): a() starts one, d() builds it.
 * e is the channel count; 0 would mean a spec without audio. */
package Q;

public final class a_2 {
    public final int e;

    private a_2(int channelCount) {
        this.e = channelCount;
    }

    public static a_2 a() {
        return new a_2(1);
    }

    public a_2 d() {
        return this;
    }
}
