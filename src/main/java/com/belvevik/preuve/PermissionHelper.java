/*
 * Reports whether every listed permission is granted and stops at the first one that is not; an
 * empty array gives true.
 */
package com.belvevik.preuve;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionHelper {
    public static boolean hasAllPermissions(Context context,  String[] perms) {
                for (String perm : perms) {
                    if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
                }
                return true;
    }
}
