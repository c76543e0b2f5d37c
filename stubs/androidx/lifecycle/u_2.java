/* Stand-in for androidx's LifecycleOwner (androidx is not on Maven Central): what lifecycle observers are told of. */
package androidx.lifecycle;

public interface u_2 {
}
