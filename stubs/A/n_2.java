/* Stand-in for a Kotlin runtime string helper under its short name: i joins three strings. */
package A;

public final class n_2 {
    public static String i(String first, String second, String third) {
        return first + second + third;
    }
}
