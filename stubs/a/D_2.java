/* Stand-in for androidx's SystemBarStyle (androidx is not on Maven Central): the scrim colours of a bar in light
 * and dark mode. */
package a;

public final class D_2 {
    public final int lightScrim;
    public final int darkScrim;
    public final C_2 detectDarkMode;

    public D_2(int lightScrim, int darkScrim, C_2 detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.detectDarkMode = detectDarkMode;
    }

    public int scrim(boolean dark) {
        return dark ? darkScrim : lightScrim;
    }
}
