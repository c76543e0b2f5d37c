/* Stand-in for androidx's EdgeToEdge default scrims (androidx is not on Maven Central): a for light mode, b for
 * dark mode. */
package a;

public final class m_2 {
    public static final int a = 0xE6FFFFFF;
    public static final int b = 0x801B1B1B;
}
