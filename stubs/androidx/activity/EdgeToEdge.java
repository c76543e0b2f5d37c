/* Stand-in for androidx.activity's EdgeToEdge (androidx is not on Maven Central): its default scrims of the
 * navigation bar in light and dark mode. */
package androidx.activity;

public final class EdgeToEdge {
    public static final int DefaultLightScrim = 0xE6FFFFFF;
    public static final int DefaultDarkScrim = 0x801B1B1B;
}
