/* Stand-in for androidx's ActivityResultContracts (androidx.activity is not on Maven Central): StartActivityForResult
 * (Intent in, ActivityResult out), RequestPermission (one permission in, Boolean out) and RequestMultiplePermissions
 * (String[] in, Map of permission to Boolean out). */
package androidx.activity.result.contract;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.util.Map;

public final class ActivityResultContracts {
    public static final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
    }

    public static final class RequestPermission extends ActivityResultContract<String, Boolean> {
    }

    public static final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    }
}
