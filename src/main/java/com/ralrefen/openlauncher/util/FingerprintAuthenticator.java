package com.ralrefen.openlauncher.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.trueboxtv.launcher.ios16.free.R;

/**
 * Runs one fingerprint session and hands its outcome to a FingerprintCallback.
 */
public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {

    private final Context context;
    private final FingerprintCallback callback;

    public FingerprintAuthenticator(Context context, FingerprintCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Starts listening for a finger until it is recognized, an error ends the session or the
     * signal is cancelled.
     */
    public void authenticate(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject, CancellationSignal cancellationSignal) {
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        callback.onError(errorCode, String.valueOf(errString));
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        callback.onHelp(String.valueOf(helpString));
    }

    @Override
    public void onAuthenticationFailed() {
        callback.onFailed(context.getString(R.string.security_finger_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.unLock();
    }
}
