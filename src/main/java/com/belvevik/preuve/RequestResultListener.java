/*
 * Passes an Activity Result API callback on to the listener the chrome client currently holds. For
 * kind 0 the map of permission grants is reduced to one granted flag; for other kinds the
 * ActivityResult is handed on as is. If the matching listener field is null, the result is
 * dropped.
 */
package com.belvevik.preuve;

import java.util.Map;
import java.util.Set;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Kind 0 handles a permission request result, any other kind an activity result.
 */
public final class RequestResultListener implements ActivityResultCallback {
    public final int kind;
    public final RustWebChromeClient client;

    public RequestResultListener(RustWebChromeClient rustWebChromeClient, int kind) {
        this.kind = kind;
        this.client = rustWebChromeClient;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
        default: {
            ActivityResult activityResult = (ActivityResult) object;
            RustWebChromeClient.ActivityResultListener listener = this.client.activityResultListener;
            if (listener != null) {
                listener.onActivityResult(activityResult);
            }
            return;
        }
        case 0: 
        }
        // An empty map leaves granted true, so a request with no entries reports success.
        Map map = (Map) object;
        if (this.client.permissionListener != null) {
            // Granted only if every requested permission was granted.
            boolean granted = true;
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                // Each value is cast to Boolean and unboxed; once any entry is false, granted
                // stays false for the rest of the loop.
                if (!(Boolean) entry.getValue()) {
                    granted = false;
                }
            }
            RustWebChromeClient.PermissionListener listener = this.client.permissionListener;
            listener.onPermissionResult(granted);
        }
    }
}
