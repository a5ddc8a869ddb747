// A plain stand-in for Google Mobile Ads (play-services-ads), which isn't served here.
package com.google.android.gms.ads;

public class LoadAdError {

    /** The code of a request that could not reach the ad server. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The failure every load here ends in: no ad server can be reached. */
    static LoadAdError noNetwork() {
        return new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error: no ad server here");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
