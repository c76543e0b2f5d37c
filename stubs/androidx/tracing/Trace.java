/* Stand-in for androidx's Trace (androidx tracing is not on Maven Central as a jar): truncatedTraceSectionLabel cuts a
 * trace section label to the 127 characters that android.os.Trace takes. */
package androidx.tracing;

public final class Trace {
    public static String truncatedTraceSectionLabel(String labelName) {
        return labelName.length() <= 127 ? labelName : labelName.substring(0, 127);
    }
}
