package com.belvevik.preuve;

import android.Manifest;
import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import contracts.ResultContract;

import java.util.ArrayList;
import java.util.List;

import results.LaunchResult;
import results.Launcher;

/** The page's JavaScript dialogs, its camera and microphone requests, and its file chooser. */
public final class RustWebChromeClient extends WebChromeClient {
    public interface ActivityResultListener {
        void onActivityResult(LaunchResult result);
    }

    public interface PermissionListener {
        void onPermissionResult(boolean granted);
    }

    public final WryActivity activity;
    /** Each request replaces the listener of the one before. */
    public ActivityResultListener activityResultListener;
    public PermissionListener permissionListener;
    private final Launcher permissionLauncher;
    private final Launcher activityLauncher;

    public RustWebChromeClient(WryActivity activity) {
        this.activity = activity;
        this.permissionLauncher = activity.k(new ResultContract(11), new RequestResultListener(this, 0));
        this.activityLauncher = activity.k(new ResultContract(9), new RequestResultListener(this, 1));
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
        activityResultListener = result -> callback.onReceiveValue(FileChooserParams.parseResult(result.resultCode, result.data));
        activityLauncher.launch(params.createIntent());
        return true;
    }
}
