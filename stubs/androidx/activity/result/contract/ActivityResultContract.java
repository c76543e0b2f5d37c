/* Stand-in for androidx's ActivityResultContract (androidx.activity is not on Maven Central): what a launcher takes
 * (I) and what its callback gets (O). ComponentActivity's stand-in carries out the contracts of
 * ActivityResultContracts itself. */
package androidx.activity.result.contract;

public abstract class ActivityResultContract<I, O> {
}
