/*
 * Static helpers that write messages to the Android log under one fixed tag. The exception and
 * throwable variants also report the error to Crashlytics.
 */
package app.support;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Logger {
    private static final String TAG = "JaneDoe";

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logException(String msg, Exception e) {
        // A null exception logs nothing at all, not even the message.
        if (e != null) {
            Log.e(TAG, msg + ": " + e.getMessage());
            // A failure while reporting to Crashlytics is swallowed, so it never propagates out of
            // the logger.
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ex) {}
        }
    }

    public static void logThrowable(String msg, Throwable t) {
        // Same behaviour as logException: a null throwable is silently ignored.
        if (t != null) {
            Log.e(TAG, msg + ": " + t.getMessage());
            try {
                FirebaseCrashlytics.getInstance().recordException(t);
            } catch (Exception ex) {}
        }
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logVerbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void logWarning(String msg) {
        Log.w(TAG, msg);
    }
}
