package com.belvevik.preuve;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.PreviewConfig;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.futures.FutureChain;
import androidx.camera.lifecycle.ProcessCameraProvider;

import Q.B_2;
import Q.M_2;

import R.a_2;

import android.content.Intent;
import android.os.Trace;
import android.webkit.WebView;

import g1.h0_2;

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
        // Kind 0 is the camera path. Every other kind expects a WebView and a String URL.
        switch (kind) {
            case 0:
                FutureChain providerFuture = (FutureChain) this.source;
                CaptureActivity act = (CaptureActivity) this.argument;
                try {
                    // get() waits for the camera provider. Any exception from here to the binding
                    // ends in the fallback below.
                    ProcessCameraProvider provider = (ProcessCameraProvider) providerFuture.get();
                    O.e_2 previewOptions = new O.e_2(6);
                    PreviewConfig previewConfig = new PreviewConfig(OptionsBundle.from(previewOptions.b));
                    ImageOutputConfig.validateConfig(previewConfig);
                    Preview previewUseCase = new Preview(previewConfig);
                    previewUseCase.mSurfaceProviderExecutor = Preview.DEFAULT_SURFACE_PROVIDER_EXECUTOR;

                    a0.i pv = act.previewView;
                    // A missing preview view throws, which also leads to the fallback.
                    if (pv == null) { Intrinsics.throwUninitializedPropertyAccessException("previewView"); throw null; }
                    previewUseCase.setSurfaceProvider(pv.getSurfaceProvider());
                    G.d_2 glExecutor = B_2.h0;
                    Q.a_2 audioSpec = Q.a_2.a().d();
                    Q.k_2 defaultVideoSpec = Q.k_2.a().b();
                    Q.g_2 quality = Q.g_2.e;
                    Q.c_2 fallback = new Q.c_2(quality, 1);
                    boolean supported = Q.g_2.k.contains(quality);
                    h0_2.a("Invalid quality: " + quality, supported);
                    // Requests exactly one quality. The fallback rule decides what happens when
                    // the camera can't provide it.
                    A.i qualitySelector = new A.i(Collections.singletonList(quality), fallback);
                    A.j_2 specBuilder = new A.j_2();
                    specBuilder.P = defaultVideoSpec.a;
                    specBuilder.Q = defaultVideoSpec.b;
                    specBuilder.R = defaultVideoSpec.c;
                    specBuilder.S = defaultVideoSpec.d;
                    // Overrides the default copied from P above. Putting the copy after this line
                    // would drop the quality selector.
                    specBuilder.P = qualitySelector;
                    Q.k_2 videoSpec = specBuilder.b();
                    B_2 vc = new B_2(new Q.e_2(videoSpec, audioSpec, -1), glExecutor, glExecutor);

                    Q.K_2 outputDefaults = M_2.C;
                    O.e_2 captureOptions = new O.e_2(vc);
                    M_2 ucg = new M_2(new a_2(OptionsBundle.from(captureOptions.b)));

                    provider.getClass();
                    // All use cases are unbound before binding new ones. The finally keeps the
                    // Trace section closed even if unbinding throws.
                    Trace.beginSection(r1.f_2.L("CX:unbindAll"));
                    try {
                        Threads.checkMainThread();
                        ProcessCameraProvider.setCameraOperatingMode(provider, 0);
                        provider.mLifecycleCameraRepository.unbindAll();
                    } finally {
                        Trace.endSection();
                    }
                    CameraSelector camera = CameraSelector.DEFAULT_BACK_CAMERA;
                    Intrinsics.checkNotNullExpressionValue(camera, "DEFAULT_BACK_CAMERA");
                    // Binds preview and capture to the activity's lifecycle on the back camera.
                    // Recording must only start after this call.
                    provider.bindToLifecycle(act, camera, previewUseCase, ucg);
                    act.startRecording(ucg);
                } catch (Exception e) {
                    // Camera or recorder unavailable: fall back to the main app.
                    QuickLaunch.pendingAction = "capture";
                    // Leaves "capture" in QuickLaunch.pendingAction, then opens the main app and
                    // closes this activity.
                    act.startActivity(new Intent(act, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    act.finish();
                }
                return;
            default:
                WebView view = (WebView) this.source;
                String url = (String) this.argument;
                Intrinsics.checkNotNullParameter(view, "$view");
                Intrinsics.checkNotNullParameter(url, "$it");
                view.loadUrl(url);
                return;
        }
    }
}
