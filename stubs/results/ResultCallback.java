/* Stand-in for androidx's ActivityResultCallback: receives what a launcher's contract produced. */
package results;

public interface ResultCallback {
    void onResult(Object result);
}
