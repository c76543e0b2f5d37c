package compat;

import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

/** The biometric prompt that unlocks the key of encrypt and decrypt (API 28). */
public final class BiometricApi {
    public static void checkPromptApi() {
        if (Build.VERSION.SDK_INT < 28) throw new UnsupportedOperationException("Biométrie indisponible (Android 9 requis)");
    }

    public static void checkCryptoApi() {
        checkPromptApi();
    }

    public static BiometricPrompt.Builder newBuilder(Activity activity) {
        return new BiometricPrompt.Builder(activity);
    }

    public static BiometricPrompt.Builder withTitle(BiometricPrompt.Builder builder) {
        return builder.setTitle("Déverrouiller Preuve");
    }

    public static BiometricPrompt.Builder withSubtitle(BiometricPrompt.Builder builder) {
        return builder.setSubtitle("Confirme ton identité pour accéder à tes preuves");
    }

    public static BiometricPrompt.Builder withNegativeButton(BiometricPrompt.Builder builder, Executor executor, DialogInterface.OnClickListener listener) {
        return builder.setNegativeButton("Annuler", executor, listener);
    }

    public static BiometricPrompt.CryptoObject newCryptoObject(Cipher cipher) {
        return new BiometricPrompt.CryptoObject(cipher);
    }
}
