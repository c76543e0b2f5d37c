/* Stand-in for androidx's ActivityResultCallback (androidx.activity is not on Maven Central): receives what a
 * launcher's contract produced. */
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
