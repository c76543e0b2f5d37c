package com.belvevik.preuve;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

/** The page's JavaScript dialogs, its camera and microphone requests, and its file chooser. */
public final class RustWebChromeClient extends WebChromeClient {
    public interface ActivityResultListener {
        void onActivityResult(ActivityResult result);
    }

    public interface PermissionListener {
        void onPermissionResult(boolean granted);
    }

    public final WryActivity activity;
    /** Each request replaces the listener of the one before. */
    public ActivityResultListener activityResultListener;
    public PermissionListener permissionListener;
    private final ActivityResultLauncher<String[]> permissionLauncher;
    private final ActivityResultLauncher<Intent> activityLauncher;

    public RustWebChromeClient(WryActivity activity) {
        this.activity = activity;
        this.permissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new RequestResultListener(this, 0));
        this.activityLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new RequestResultListener(this, 1));
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsResultClickListener(result, 0))
                .setOnCancelListener(new DialogCancelListener(result, 0)).show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsResultClickListener(result, 1))
                .setNegativeButton(android.R.string.cancel, new JsResultClickListener(result, 2))
                .setOnCancelListener(new DialogCancelListener(result, 1)).show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        EditText input = new EditText(activity);
        input.setText(defaultValue);
        new AlertDialog.Builder(activity).setMessage(message).setView(input)
                .setPositiveButton(android.R.string.ok, new PromptConfirmListener(input, result))
                .setNegativeButton(android.R.string.cancel, new DialogClickListener(1, result))
                .setOnCancelListener(new DialogCancelListener(result, 2)).show();
        return true;
    }

    /** The page gets the camera and the microphone once the app holds their permissions. */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        List<String> permissions = new ArrayList<>();
        for (String resource : request.getResources()) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) permissions.add(Manifest.permission.CAMERA);
            if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        String[] needed = permissions.toArray(new String[0]);
        if (PermissionHelper.hasAllPermissions(activity, needed)) {
            request.grant(request.getResources());
            return;
        }
        permissionListener = granted -> {
            if (granted) request.grant(request.getResources());
            else request.deny();
        };
        permissionLauncher.launch(needed);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        activityResultListener = result -> callback.onReceiveValue(FileChooserParams.parseResult(result.getResultCode(), result.getData()));
        activityLauncher.launch(params.createIntent());
        return true;
    }
}
