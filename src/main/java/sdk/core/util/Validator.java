/*
 * Static guards the ad-measurement code calls before it acts: a main-thread check, argument checks
 * that throw IllegalArgumentException, and session-state checks on AdSessionImpl's flags that
 * throw IllegalStateException.
 */
package sdk.core.util;

import android.os.Looper;
import android.text.TextUtils;

import sdk.core.session.AdSessionImpl;

/**
 * Argument and state checks of the ad-measurement part; each throws when its rule is broken.
 */
public final class Validator {

    public static void checkMainThread() {
        // Loopers are compared by identity; a thread with no prepared looper gets null from
        // myLooper, so it fails this check too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method called from a thread other than the main thread");
        }
    }

    public static void requireNonNull(Object object, String message) {
        if (object == null) throw new IllegalArgumentException(message);
    }

    public static void requireNotEmpty(String text, String message) {
        // TextUtils.isEmpty is true for both null and "", so both throw; a string of only spaces
        // passes.
        if (TextUtils.isEmpty(text)) throw new IllegalArgumentException(message);
    }

    /**
     * Because finish never clears started, a session that has ended also throws here.
     */
    public static void requireNotStarted(AdSessionImpl session) {
        if (session.isStarted()) throw new IllegalStateException("AdSession is started");
    }

    public static void requireStarted(AdSessionImpl session) {
        if (!session.isStarted()) throw new IllegalStateException("AdSession is not started");
    }

    public static void requireNotEnded(AdSessionImpl session) {
        if (session.isEnded()) throw new IllegalStateException("AdSession is finished");
    }
}
