/* Stand-in for the handle through which CameraX releases a preview surface (CameraX is not on Maven Central). */
package release;

public class ReleaseHandle {
}
