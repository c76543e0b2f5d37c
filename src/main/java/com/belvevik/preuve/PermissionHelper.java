package com.belvevik.preuve;

import android.content.Context;

import g1.h0_2;

public final class PermissionHelper {
    /**
     * Returns true for an empty array. Stops at the first permission that is not granted.
     */
    public static boolean hasAllPermissions(Context context,  String[] perms) {
                for (String perm : perms) {
                    if (h0_2.g(context, perm) != 0) return false;
                }
                return true;
    }
}
