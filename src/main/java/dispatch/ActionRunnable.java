/*
 * Packs a deferred action and four untyped arguments into one Runnable so it can be handed to an
 * executor, and run() unpacks them by kind. Kind 0 releases a texture view's preview surface and
 * clears stale references, kind 1 shows a biometric prompt bound to a cipher and reports errors
 * through the invoke, and kinds 2, 3 and any other value forward capture completion, progress or
 * failure to the callback held by a capture-callback executor wrapper. Nothing checks the
 * arguments, so they must match the kind or run() throws a ClassCastException.
 */
package dispatch;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.CancellationSignal;
import android.view.Surface;

import app.tauri.plugin.Invoke;

import androidx.camera.camera2.internal.compat.CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper;

import com.belvevik.preuve.DialogClickListener;
import com.belvevik.preuve.NativePlugin;
import com.belvevik.preuve.BiometricCallback;

import compat.BiometricApi;

import kotlin.jvm.functions.Function1;

import javax.crypto.Cipher;

import kotlin.jvm.internal.Lambda;

import androidx.camera.view.PreviewViewImplementation.OnSurfaceNotInUseListener;
import androidx.camera.view.TextureViewImplementation;

import androidx.camera.core.Logger;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.camera.core.SurfaceRequest;

/* Runnable that carries one of several deferred actions, selected by kind. */
public final class ActionRunnable implements Runnable {
    /**
     * Picks the branch of run(); any value other than 0 to 3 reaches the capture-failure branch.
     */
    public final int kind;
    /**
     * Argument slots whose meaning depends on kind; being final, a given instance performs the
     * same action each time it runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Builds a kind-1 biometric action: the plugin supplies the activity, the cipher goes into the
     * crypto object, and the invoke receives rejections.
     */
    public ActionRunnable(NativePlugin nativePlugin, Cipher cipher, Invoke invoke, Function1 callback) {
        this.kind = 1;
        this.first = nativePlugin;
        this.second = cipher;
        this.third = invoke;
        // The callback must also be a Lambda, or construction fails with a ClassCastException.
        this.fourth = (Lambda) callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                TextureViewImplementation preview = (TextureViewImplementation) this.first;
                Surface surface = (Surface) this.second;
                ListenableFuture surfaceReleaseFuture = (ListenableFuture) this.third;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.fourth;
                Logger.d("TextureViewImpl", "Safe to release surface.");
                // The listener is notified and then cleared, so a second run of this action does
                // not notify it again.
                OnSurfaceNotInUseListener listener = preview.mOnSurfaceNotInUseListener;
                if (listener != null) {
                    listener.onSurfaceNotInUse();
                    preview.mOnSurfaceNotInUseListener = null;
                }
                // The surface is released whether or not a listener was set.
                surface.release();
                ListenableFuture currentReleaseFuture = preview.mSurfaceReleaseFuture;
                // The future and request are cleared only if they are still the ones captured
                // here, so a newer one set in the meantime is kept.
                if (currentReleaseFuture == surfaceReleaseFuture) {
                    preview.mSurfaceReleaseFuture = null;
                }
                SurfaceRequest currentRequest = preview.mSurfaceRequest;
                if (currentRequest == surfaceRequest) {
                    preview.mSurfaceRequest = null;
                    return;
                }
                return;
            case 1:
                NativePlugin plugin = (NativePlugin) this.first;
                Cipher cipher = (Cipher) this.second;
                Invoke invoke = (Invoke) this.third;
                Lambda cb = (Lambda) this.fourth;
                // The activity supplies the builder context and the main executor on which the
                // prompt's button and authentication callbacks run.
                Activity act = plugin.activity;
                try {
                    // Any exception from these checks or from building or starting the prompt
                    // lands in the catch below and rejects the invoke instead of escaping the
                    // executor.
                    BiometricApi.checkPromptApi();
                    // The negative button's listener is built with kind 0 and the same invoke as
                    // the authentication callback.
                    BiometricPrompt prompt = BiometricApi.withNegativeButton(
                            BiometricApi.withSubtitle(BiometricApi.withTitle(BiometricApi.newBuilder(act))),
                            act.getMainExecutor(),
                            new DialogClickListener(0, invoke)).build();
                    // Results arriving after authenticate returns go to this callback, which holds
                    // both the result function and the invoke.
                    BiometricCallback authCallback = new BiometricCallback((Function1) cb, invoke);
                    BiometricApi.checkCryptoApi();
                    // The CancellationSignal is not kept anywhere, so nothing here can cancel the
                    // prompt later.
                    prompt.authenticate(BiometricApi.newCryptoObject(cipher), new CancellationSignal(), act.getMainExecutor(), authCallback);
                } catch (Exception e) {
                    String message = e.getMessage();
                    // A message-less exception is rejected with a fixed fallback text, so reject
                    // never receives null.
                    invoke.reject(message == null ? "erreur biométrie" : message);
                }
                return;
            case 2:
                // Kinds 2, 3 and the default share one shape (wrapper, session, request, per-kind
                // payload) and call the wrapped callback on whatever thread runs this Runnable.
                CaptureCallbackExecutorWrapper wrapper = (CaptureCallbackExecutorWrapper) this.first;
                CameraCaptureSession session = (CameraCaptureSession) this.second;
                CaptureRequest captureRequest = (CaptureRequest) this.third;
                TotalCaptureResult result = (TotalCaptureResult) this.fourth;
                ((CameraCaptureSession.CaptureCallback) wrapper.mWrappedCallback).onCaptureCompleted(session, captureRequest, result);
                return;
            case 3:
                CaptureCallbackExecutorWrapper progressWrapper = (CaptureCallbackExecutorWrapper) this.first;
                CameraCaptureSession progressSession = (CameraCaptureSession) this.second;
                CaptureRequest progressRequest = (CaptureRequest) this.third;
                CaptureResult partialResult = (CaptureResult) this.fourth;
                ((CameraCaptureSession.CaptureCallback) progressWrapper.mWrappedCallback).onCaptureProgressed(progressSession, progressRequest, partialResult);
                return;
            // Any kind outside 0 to 3 is treated as a capture failure, so fourth must then be a
            // CaptureFailure.
            default:
                CaptureCallbackExecutorWrapper failureWrapper = (CaptureCallbackExecutorWrapper) this.first;
                CameraCaptureSession failedSession = (CameraCaptureSession) this.second;
                CaptureRequest failedRequest = (CaptureRequest) this.third;
                CaptureFailure failure = (CaptureFailure) this.fourth;
                ((CameraCaptureSession.CaptureCallback) failureWrapper.mWrappedCallback).onCaptureFailed(failedSession, failedRequest, failure);
                return;
        }
    }

    /**
     * Takes kind last and stores the arguments as given; a mismatch shows up only when run() casts
     * them.
     */
    public ActionRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
