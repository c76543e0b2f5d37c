/*
 * A Runnable whose kind chooses one of two jobs. With kind 0, source is a future for the
 * ProcessCameraProvider and argument is the CaptureActivity. It builds a Preview shown in the
 * activity's PreviewView and a VideoCapture around a Recorder, unbinds everything, binds both to
 * the back camera under the activity's lifecycle, and then asks the activity to start recording.
 * Any exception along that path sends the user to MainActivity with a pending capture action. With
 * any other kind, source is a WebView and argument is the URL it loads.
 */
package com.belvevik.preuve;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.PreviewConfig;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.futures.FutureChain;
import androidx.camera.lifecycle.ProcessCameraProvider;

import androidx.camera.video.AudioSpec;
import androidx.camera.video.FallbackStrategy;
import androidx.camera.video.MediaSpec;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoSpec;

import androidx.camera.video.impl.VideoCaptureConfig;
import androidx.camera.video.internal.encoder.EncoderFactory;
import androidx.camera.view.PreviewView;

import android.content.Intent;
import android.os.Trace;
import android.webkit.WebView;

import androidx.core.util.Preconditions;

import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

/** kind 0: binds the preview and the video recorder to the back camera for a CaptureActivity,
 * falling back to the main app on failure; otherwise: loads a URL in a WebView. */
public final class CaptureStartRunnable implements Runnable {
    public final int kind;
    public final Object source;
    public final Object argument;

    public CaptureStartRunnable(int kind, Object source, Object argument) { this.kind = kind; this.source = source; this.argument = argument; }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                FutureChain providerFuture = (FutureChain) this.source;
                CaptureActivity act = (CaptureActivity) this.argument;
                try {
                    // get() rethrows a failed provider lookup as ExecutionException, which lands
                    // in the catch below.
                    ProcessCameraProvider provider = (ProcessCameraProvider) providerFuture.get();
                    Preview.Builder previewBuilder = new Preview.Builder(6);
                    // The Preview is built from the builder's config by hand; validateConfig can
                    // throw, and that also ends in the fallback.
                    PreviewConfig previewConfig = new PreviewConfig(OptionsBundle.from(previewBuilder.mMutableConfig));
                    ImageOutputConfig.validateConfig(previewConfig);
                    Preview previewUseCase = new Preview(previewConfig);
                    previewUseCase.mSurfaceProviderExecutor = Preview.DEFAULT_SURFACE_PROVIDER_EXECUTOR;

                    PreviewView previewView = act.previewView;
                    // An unset previewView throws UninitializedPropertyAccessException, a
                    // RuntimeException, so it too reaches the fallback branch.
                    if (previewView == null) { Intrinsics.throwUninitializedPropertyAccessException("previewView"); throw null; }
                    previewUseCase.setSurfaceProvider(previewView.getSurfaceProvider());
                    // The same encoder factory is later passed to the Recorder twice, once in each
                    // encoder slot.
                    EncoderFactory encoderFactory = Recorder.DEFAULT_ENCODER_FACTORY;
                    AudioSpec audioSpec = AudioSpec.builder().build();
                    VideoSpec defaultVideoSpec = VideoSpec.builder().build();
                    Quality quality = Quality.REQUESTED;
                    FallbackStrategy fallback = new FallbackStrategy(quality, 1);
                    boolean supported = Quality.QUALITIES.contains(quality);
                    // checkArgument throws IllegalArgumentException when the quality is not in
                    // Quality.QUALITIES, which also leads to the fallback.
                    Preconditions.checkArgument(supported, "Invalid quality: " + quality);
                    QualitySelector qualitySelector = new QualitySelector(Collections.singletonList(quality), fallback);
                    // Each field is copied from a default-built VideoSpec into a fresh builder, so
                    // only the quality selector differs from the defaults.
                    VideoSpec.Builder specBuilder = new VideoSpec.Builder();
                    specBuilder.qualitySelector = defaultVideoSpec.qualitySelector;
                    specBuilder.frameRate = defaultVideoSpec.frameRate;
                    specBuilder.bitrate = defaultVideoSpec.bitrate;
                    specBuilder.aspectRatio = defaultVideoSpec.aspectRatio;
                    // Overrides the default copied from qualitySelector above. Putting the copy after this line
                    // would drop the quality selector.
                    specBuilder.qualitySelector = qualitySelector;
                    VideoSpec videoSpec = specBuilder.build();
                    Recorder recorder = new Recorder(new MediaSpec(videoSpec, audioSpec, -1), encoderFactory, encoderFactory);

                    VideoCapture.Defaults outputDefaults = VideoCapture.DEFAULT_CONFIG;
                    VideoCapture.Builder captureBuilder = new VideoCapture.Builder(recorder);
                    VideoCapture videoCapture = new VideoCapture(new VideoCaptureConfig(OptionsBundle.from(captureBuilder.mMutableConfig)));

                    provider.getClass();
                    // The trace section is closed in finally, so it is balanced even when
                    // unbindAll or the thread check throws.
                    Trace.beginSection(androidx.tracing.Trace.truncatedTraceSectionLabel("CX:unbindAll"));
                    try {
                        // Throws when not called on the main thread, so kind 0 must run there or
                        // it always falls back.
                        Threads.checkMainThread();
                        ProcessCameraProvider.setCameraOperatingMode(provider, 0);
                        // Clearing every earlier binding first keeps the upcoming bind from adding
                        // to use cases that are already attached.
                        provider.mLifecycleCameraRepository.unbindAll();
                    } finally {
                        Trace.endSection();
                    }
                    CameraSelector camera = CameraSelector.DEFAULT_BACK_CAMERA;
                    Intrinsics.checkNotNullExpressionValue(camera, "DEFAULT_BACK_CAMERA");
                    // Binding to the activity ties camera start and stop to its lifecycle;
                    // startRecording is called only after the bind succeeds.
                    provider.bindToLifecycle(act, camera, previewUseCase, videoCapture);
                    act.startRecording(videoCapture);
                } catch (Exception e) {
                    // Camera or recorder unavailable: fall back to the main app.
                    QuickLaunch.pendingAction = "capture";
                    // FLAG_ACTIVITY_NEW_TASK is added before this activity finishes; pendingAction
                    // is set before the launch so it is already in place when MainActivity starts.
                    act.startActivity(new Intent(act, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    act.finish();
                }
                return;
            default:
                WebView view = (WebView) this.source;
                String url = (String) this.argument;
                Intrinsics.checkNotNullParameter(view, "$view");
                Intrinsics.checkNotNullParameter(url, "$it");
                // WebView calls must run on the thread the WebView was created on, which is why
                // the load is posted as a Runnable.
                view.loadUrl(url);
                return;
        }
    }
}
