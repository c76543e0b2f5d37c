/*
 * Builds the recording screen's views in onCreate, then checks camera and microphone permissions,
 * asking only for the missing ones and continuing in onRequestPermissionsResult. bindCamera gets
 * the shared CameraX provider future and runs CaptureStartRunnable on the main thread once it
 * completes. startRecording creates a file path under pending_captures, registers a new recording
 * with the Recorder under its lock, and stores it in the recording field. That field is the shared
 * state: updateTimer redraws and reposts only while it is set, and onStop and onDestroy clear it
 * before closing it.
 */
package com.belvevik.preuve;

import androidx.camera.core.CameraX;
import androidx.camera.core.Logger;
import androidx.camera.core.impl.utils.ContextUtil;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.futures.ChainingListenableFuture;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.impl.utils.futures.TransformAsyncFunction;
import androidx.camera.lifecycle.CameraXInitializeResolver;
import androidx.camera.lifecycle.GetInstanceFunction;
import androidx.camera.lifecycle.GetInstanceLambda;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.AudioSpec;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.FileOutputOptions.FileOutputOptionsInternal;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recorder.RecordingRecord;
import androidx.camera.video.Recording;
import androidx.camera.video.ServicePendingRecordingTask;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.camera.view.PreviewView;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.util.Preconditions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Full-screen recording screen built in code: camera preview, a top REC bar with an elapsed timer,
 * and stop and cancel buttons at the bottom. Any recording is closed when the screen stops, or, kept
 * through a configuration change, when it is destroyed.
 */
public final class CaptureActivity extends androidx.activity.ComponentActivity {
    /**
     * The recording in progress, or null. onStop and onDestroy set it to null before calling
     * close, and updateTimer stops once it is null.
     */
    public Recording recording;
    /**
     * Target file of the latest startRecording call, in filesDir/pending_captures, named cap- plus
     * the wall-clock millis plus .tmp.
     */
    public File outputFile;
    /**
     * SystemClock.elapsedRealtime reading that the timer counts from. updateTimer subtracts it
     * from the current reading.
     */
    public long startElapsedMs;
    public boolean finalizing;
    /**
     * Elapsed-time label in the REC bar, created in onCreate. updateTimer writes mm:ss into it.
     */
    public TextView timerView;
    /**
     * Full-screen preview surface created in onCreate as the bottom layer of the frame.
     */
    public PreviewView previewView;

    public boolean autoStart = true;
    /**
     * Handler on the main looper, so posted timer callbacks run on the UI thread. onDestroy
     * removes everything still queued on it.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Converts density-independent pixels to pixels for the current display, truncating the
     * result: at density 2.625, 28 dp is 73.5 and becomes 73.
     */
    public final int dpToPx(int dp) { 
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Gets the process-wide camera provider future, creating it on first use. It then chains that
     * future and registers CaptureStartRunnable to run on the main thread when the chain
     * completes. The method returns at once and never blocks on the camera.
     */
    public final void bindCamera() {
        ProcessCameraProvider providerHolder = ProcessCameraProvider.sAppInstance;
        ListenableFuture providerFuture;
        // The camera provider future is created once and shared.
        synchronized (providerHolder.mLock) {
            providerFuture = providerHolder.mCameraXInitializeFuture;
            // Only the first caller under the lock builds CameraX from this activity and stores
            // the future. Later calls reuse the stored future, even after it has completed.
            if (providerFuture == null) {
                CameraX cameraX = new CameraX(this);
                providerFuture = CallbackToFutureAdapter.getFuture(new CameraXInitializeResolver(4, providerHolder, cameraX));
                providerHolder.mCameraXInitializeFuture = providerFuture;
            }
        }
        GetInstanceLambda onProvider = new GetInstanceLambda(1, this);

        GetInstanceFunction providerMapper = new GetInstanceFunction(0, onProvider);
        Executor directExecutor = CameraXExecutors.directExecutor();
        // With the direct executor, the mapping step runs on whichever thread completes the
        // provider future, with no extra hop.
        ChainingListenableFuture providerReady = Futures.transformAsync(providerFuture, new TransformAsyncFunction(5, providerMapper), directExecutor);
        CaptureStartRunnable captureStartRunnable = new CaptureStartRunnable(0, providerReady, this);
        // The listener goes through the main executor, so CaptureStartRunnable can touch views. It
        // runs whether the chain succeeds or fails.
        providerReady.addListener(captureStartRunnable, ContextCompat.getMainExecutor(this));
    }

    /**
     * Registers a new recording into a fresh file with the Recorder behind videoCapture and stores
     * the result in recording. It throws when audio is granted but cannot be used, and when a
     * recording is already pending or active. An invalid output file is not thrown; it is reported
     * through the listener instead.
     */
    public final void startRecording(VideoCapture videoCapture) {
        File dir = new File(getFilesDir(), "pending_captures");
        // The mkdirs result is not checked. It returns false when the directory already exists,
        // which is the normal case after the first capture.
        dir.mkdirs();
        outputFile = new File(dir, "cap-" + System.currentTimeMillis() + ".tmp");
        Long fileSizeLimit = 0L;
        long maxMinutes = 30;
        // 30 minutes becomes 30 * 60 * 1000 = 1,800,000 ms, which goes into the file options
        // together with the size limit.
        Long durationLimitMillis = maxMinutes * 60 * 1000L;
        String missing = "";
        if (missing.isEmpty()) {
            FileOutputOptionsInternal fileOptions = new FileOutputOptionsInternal(fileSizeLimit, durationLimitMillis, outputFile);
            FileOutputOptions outputOptions = new FileOutputOptions(fileOptions);
            // The cast requires videoCapture's output to be a Recorder; any other type throws
            // ClassCastException.
            Recorder recorder = (Recorder) videoCapture.getOutput();
            Context context = ContextUtil.getPersistentApplicationContext(this);
            boolean audioEnabled;
            // Audio is on only when RECORD_AUDIO is granted. A user who allowed just the camera in
            // onRequestPermissionsResult still gets a recording, without sound.
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                // PermissionChecker also checks app ops. If it reports denied while the plain
                // check said granted, startRecording throws instead of recording without sound.
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_DENIED) {
                    throw new SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.");
                }
                // Once the permission is granted, a Recorder whose audio spec has no channels
                // makes this throw IllegalStateException instead of falling back to video only.
                Preconditions.checkState(
                        Recorder.getObservableData(recorder.mMediaSpec).audioSpec.channelCount != AudioSpec.CHANNEL_COUNT_NONE,
                        "The Recorder this recording is associated to doesn't support audio.");
                audioEnabled = true;
            } else {
                audioEnabled = false;
            }
            Executor executor = ContextCompat.getMainExecutor(this);
            CaptureResultConsumer listener = new CaptureResultConsumer(this);
            Preconditions.checkNotNull(executor, "Listener Executor can't be null.");
            // Set inside the lock only for the busy states and tested after it, so the exception
            // is thrown with the lock released.
            RecordingRecord alreadyInProgressRecording = null;
            long recordingId;
            IOException error = null;
            int errorCode = 0;
            // Id allocation and the state switch both run under recorder.mLock, so other holders of
            // that lock never see one without the other.
            synchronized (recorder.mLock) {
                // The id is used up even when the recording is then refused, so ids can skip
                // values.
                recordingId = recorder.mLastGeneratedRecordingId + 1L;
                recorder.mLastGeneratedRecordingId = recordingId;
                // Switch on the recorder's current state.
                switch (recorder.mState.ordinal()) {
                    // The switch is keyed on ordinal, so reordering the Recorder.State constants changes
                    // which states accept a new recording. States 0, 3, 6, 7 and 8 accept one.
                    // States 1 and 2 already hold a pending recording, and 4 and 5 an active one.
                    // Both cases lead to the exception after the lock.
                    case 0:
                    case 3:
                    case 6:
                    case 7:
                    case 8: {
                        // Only IDLING also asserts that no pending or active record exists; the
                        // other accepting states skip this check.
                        if (recorder.mState == Recorder.State.IDLING) {
                            Preconditions.checkState(recorder.mActiveRecordingRecord == null && recorder.mPendingRecordingRecord == null,
                                    "Expected recorder to be idle but a recording is either pending or in progress.");
                        }
                        try {
                            RecordingRecord pendingRecording = new RecordingRecord(outputOptions, executor, listener, audioEnabled, recordingId);
                            // initializeRecording can throw IOException. In that case the record
                            // is not stored and the state is not changed.
                            pendingRecording.initializeRecording(context);
                            recorder.mPendingRecordingRecord = pendingRecording;
                            // Read before setState changes the state, so the follow-up task is chosen
                            // from the old state.
                            Recorder.State previousState = recorder.mState;
                            recorder.setState(Recorder.State.PENDING_RECORDING);
                            // Only IDLING and ERROR schedule a ServicePendingRecordingTask here.
                            // The other accepting states schedule none.
                            if (previousState == Recorder.State.IDLING) {
                                recorder.mSequentialExecutor.execute(new ServicePendingRecordingTask(recorder, 0));
                            } else if (previousState == Recorder.State.ERROR) {
                                recorder.mSequentialExecutor.execute(new ServicePendingRecordingTask(recorder, 1));
                            }
                        } catch (IOException e) {
                            // Not rethrown. Code 5 is reported through recorder.finalizePendingRecording after the lock,
                            // and the returned Recording carries true.
                            error = e;
                            errorCode = VideoRecordEvent.Finalize.ERROR_INVALID_OUTPUT_OPTIONS;
                        }
                        break;
                    }
                    case 1:
                    case 2:
                        // requireNonNull throws NullPointerException if a pending state has no
                        // pending record.
                        alreadyInProgressRecording = Objects.requireNonNull(recorder.mPendingRecordingRecord);
                        break;
                    case 4:
                    case 5:
                        alreadyInProgressRecording = recorder.mActiveRecordingRecord;
                        break;
                    default:
                        break;
                }
            }
            if (alreadyInProgressRecording != null) {
                throw new IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.");
            }
            Recording started;
            // errorCode is nonzero only when the IOException path has set it.
            if (errorCode != 0) {
                Logger.w("Recorder", "Recording was started when the Recorder had encountered error " + error);
                // A fresh record with the same options, executor, listener and id is finalized, so
                // the error is tied to this id and this listener.
                recorder.finalizePendingRecording(new RecordingRecord(outputOptions, executor, listener, audioEnabled, recordingId), errorCode);
                started = new Recording(recorder, recordingId, outputOptions, true);
            } else {
                started = new Recording(recorder, recordingId, outputOptions, false);
            }
            // The field holds the Recording in the error case too, so updateTimer and onStop treat
            // it as live.
            recording = started;
        } else {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
    }

    /**
     * Writes the whole seconds since startElapsedMs as mm:ss, then posts TileOrCaptureRunnable on
     * uiHandler 500 ms later. It does nothing once recording is null.
     */
    public final void updateTimer() {
        if (recording == null) return;
        // Integer division truncates: 125,400 ms gives 125 s, shown as 02:05. Minutes do not wrap,
        // so 3,600 s shows as 60:00.
        int elapsed = (int) ((SystemClock.elapsedRealtime() - startElapsedMs) / 1000);
        TextView tv = timerView;
        tv.setText(String.format("%02d:%02d", Arrays.copyOf(new Object[]{elapsed / 60, elapsed % 60}, 2)));
        Runnable r = new TileOrCaptureRunnable(this, 0);
        // With a 500 ms delay, the label changes within about half a second of each new second.
        uiHandler.postDelayed(r, 500L);
    }

    /**
     * Builds the whole view tree in code, then checks CAMERA and RECORD_AUDIO. If both are granted
     * it binds the camera at once; otherwise it requests only the missing ones, and
     * onRequestPermissionsResult carries on.
     */
    @Override  public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the display on while this window is shown. A screen turning off would bring
        // onStop, which closes the recording.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.BLACK);

        // Added first, so the REC bar and the controls added later draw over it.
        PreviewView previewView = new PreviewView(this);
        previewView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.previewView = previewView;
        frameLayout.addView(previewView);

        LinearLayout recBar = new LinearLayout(this);
        recBar.setOrientation(LinearLayout.HORIZONTAL);
        recBar.setGravity(Gravity.CENTER_VERTICAL);
        recBar.setPadding(dpToPx(16), dpToPx(20), dpToPx(16), dpToPx(12));
        // 0x66000000 is black at alpha 0x66, about 40% opaque, so the preview shows through the
        // bar.
        recBar.setBackgroundColor(0x66000000);
        FrameLayout.LayoutParams recBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        recBarParams.gravity = Gravity.TOP;
        recBar.setLayoutParams(recBarParams);

        TextView recDot = new TextView(this);
        recDot.setText("\u25cf");
        recDot.setTextColor(0xFFE53935);
        recDot.setTextSize(16);
        recBar.addView(recDot);

        TextView recText = new TextView(this);
        recText.setText("REC");
        recText.setTextColor(Color.WHITE);
        recText.setTextSize(15);
        recText.setPadding(dpToPx(8), 0, 0, 0);
        recBar.addView(recText);

        // Kept in a field because updateTimer rewrites it. It starts at 00:00.
        this.timerView = new TextView(this);
        this.timerView.setText("00:00");
        this.timerView.setTextColor(Color.WHITE);
        this.timerView.setTextSize(15);
        this.timerView.setPadding(dpToPx(12), 0, 0, 0);
        recBar.addView(this.timerView);

        frameLayout.addView(recBar);

        LinearLayout controls = new LinearLayout(this);
        controls.setOrientation(LinearLayout.VERTICAL);
        controls.setGravity(Gravity.CENTER_HORIZONTAL);
        controls.setPadding(dpToPx(24), dpToPx(16), dpToPx(24), dpToPx(28));
        FrameLayout.LayoutParams controlsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // BOTTOM gravity puts the buttons over the lower edge of the preview, opposite the REC bar
        // at TOP.
        controlsParams.gravity = Gravity.BOTTOM;
        controls.setLayoutParams(controlsParams);

        Button stopButton = new Button(this);
        stopButton.setText("Arr\u00eater et mettre \u00e0 l\u2019abri");
        stopButton.setAllCaps(false);
        stopButton.setTextSize(17);
        stopButton.setTextColor(Color.WHITE);
        GradientDrawable stopBackground = new GradientDrawable();
        stopBackground.setColor(0xFFE53935);
        // A 28 dp corner radius is half the 56 dp minimum height, which gives a pill shape at that
        // height.
        stopBackground.setCornerRadius(dpToPx(28));
        stopButton.setBackground(stopBackground);
        stopButton.setMinimumHeight(dpToPx(56));
        stopButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Both buttons use CaptureClickListener and differ only in the second argument: 0 here, 1
        // on cancel.
        stopButton.setOnClickListener(new CaptureClickListener(this, 0));

        controls.addView(stopButton);

        Button cancelButton = new Button(this);
        cancelButton.setText("Annuler");
        cancelButton.setAllCaps(false);
        cancelButton.setTextSize(15);
        cancelButton.setTextColor(0xFFB9BEC7);
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dpToPx(4);
        cancelButton.setLayoutParams(cancelParams);
        cancelButton.setOnClickListener(new CaptureClickListener(this, 1));

        controls.addView(cancelButton);

        frameLayout.addView(controls);
        setContentView(frameLayout);

        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        ArrayList<String> missingPermissions = new ArrayList<>();
        // Only permissions not yet granted are collected, so the request never asks again for one
        // already granted.
        for (String perm : permissions) {
            if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(perm);
            }
        }

        if (missingPermissions.isEmpty()) {
            bindCamera();
        } else {
            // Request code 1 is not checked by onRequestPermissionsResult, which reads the grant
            // state again instead.
            requestPermissions(missingPermissions.toArray(new String[0]), 1);
        }
    }

    @Override  public final void onDestroy() {
        super.onDestroy();
        // Drops every pending post on uiHandler, including a queued timer update, so none of them
        // runs after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        // A recording that onStop kept through a configuration change is closed (and kept) here,
        // so the file and the camera are free for the recreated screen's own recording.
        Recording keptRecording = recording;
        recording = null;
        if (keptRecording != null) keptRecording.close();
    }

    /**
     * Decides from the current CAMERA grant, not from grantResults or requestCode. With the camera
     * granted, bindCamera runs even if the microphone was refused, and startRecording then records
     * without audio. Without it, a toast is shown and the screen finishes.
     */
    @Override  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            bindCamera();
        } else {
            Toast.makeText(this, "Autorise la cam\u00e9ra pour filmer une preuve.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override  public final void onStop() {
        super.onStop();
        // A configuration change such as rotation keeps the recording going until onDestroy; any
        // other stop closes it. The field is cleared first, so updateTimer stops posting.
        if (recording != null && !isChangingConfigurations()) {
            Recording activeRecording = recording;
            recording = null;
            if (activeRecording != null) activeRecording.close();
        }
    }
}
