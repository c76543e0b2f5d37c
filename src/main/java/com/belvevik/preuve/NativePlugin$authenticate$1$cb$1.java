package com.belvevik.preuve;

import android.hardware.biometrics.BiometricPrompt;

import app.tauri.plugin.Invoke;

import functions.UnaryFunction;

/** The biometric prompt's answer: the unlocked cipher goes to cb, an error rejects the invoke. */
public final class NativePlugin$authenticate$1$cb$1 extends BiometricPrompt.AuthenticationCallback {
    public final UnaryFunction cb;
    public final Invoke invoke;

    public NativePlugin$authenticate$1$cb$1(UnaryFunction cb, Invoke invoke) {
        this.cb = cb;
        this.invoke = invoke;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        cb.invoke(result.getCryptoObject().getCipher());
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        invoke.reject(errString.toString());
    }
}
