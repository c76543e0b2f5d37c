package com.belvevik.preuve;

import android.hardware.biometrics.BiometricPrompt;

import app.tauri.plugin.Invoke;

import kotlin.jvm.functions.Function1;

/** The biometric prompt's answer: the unlocked cipher goes to cb, an error rejects the invoke. */
public final class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
    public final Function1 cb;
    public final Invoke invoke;

    public BiometricCallback(Function1 cb, Invoke invoke) {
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
