/*
 * Builds log tags: "Tauri" when no parts are given, otherwise "Tauri/" plus the parts joined by
 * slashes, so ("a", "b") gives "Tauri/a/b".
 */
package com.belvevik.preuve;

import android.text.TextUtils;

public final class Logger {
    public static final class Companion {
        public static String buildTag(String... parts) {
            if (parts.length == 0) {
                return "Tauri";
            }
            return "Tauri/" + TextUtils.join("/", parts);
        }
    }
}
