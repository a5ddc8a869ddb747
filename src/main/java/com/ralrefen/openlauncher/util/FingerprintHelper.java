/*
 * Answers three separate checks through the platform FingerprintManager, and isFingerprintEnabled
 * combines them: a sensor is present, USE_FINGERPRINT is granted and a finger is enrolled. Below
 * Android M no manager is fetched, so every check except the permission one returns false there. A
 * SecurityException from the manager also reads as false.
 */
package com.ralrefen.openlauncher.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.core.App2;

/**
 * Whether fingerprint unlock can be offered on this device.
 */
public class FingerprintHelper {

    /**
     * Returns null for a null context or below API 23, where FingerprintManager does not exist;
     * callers treat null as not available.
     */
    private static FingerprintManager getManager(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null;
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * Uses the App2 instance rather than a caller's context, which is why it takes no argument.
     */
    public static boolean isHardwareSupported() {
        FingerprintManager manager = getManager(App2.getInstance());
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasFingerprints(Context context) {
        FingerprintManager manager = getManager(context);
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * The sensor exists, may be used and has at least one finger enrolled.
     */
    public static boolean isFingerprintEnabled(Context context) {
        // Short-circuits from left to right, so the manager is not asked about enrolled fingers
        // when the sensor is absent or the permission is missing.
        return isHardwareSupported() && hasPermission(context) && hasFingerprints(context);
    }
}
