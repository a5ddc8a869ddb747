// A plain stand-in for the ironSource mediation SDK, which isn't served here.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    /** The code of a request that could not reach the ad server. */
    public static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** The failure every load here ends in: no ad server can be reached. */
    public static IronSourceError noNetwork() {
        return new IronSourceError(ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show: no network");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
