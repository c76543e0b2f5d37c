/* Stand-in for CameraX's FileOutputOptions (CameraX is not on Maven Central): where a recording is written. */
package Q;

public final class m_2 {
    public final d_2 options;

    public m_2(d_2 options) {
        this.options = options;
    }
}
