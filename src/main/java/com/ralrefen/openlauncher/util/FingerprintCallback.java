package com.ralrefen.openlauncher.util;

/**
 * Outcome of a FingerprintAuthenticator session.
 */
public interface FingerprintCallback {

    /**
     * A finger was read but not recognized.
     */
    void onFailed(String msg);

    void onHelp(String msg);

    void onError(int errorCode, String msg);

    /**
     * A known finger was recognized.
     */
    void unLock();
}
