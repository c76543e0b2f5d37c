/* Stand-in for androidx.activity's EdgeToEdgeApi23, used below API 26 (androidx is not on Maven Central): bar
 * colours only. */
package androidx.activity;

public class EdgeToEdgeApi23 extends EdgeToEdgeBase {
}
