// A plain stand-in for the ironSource mediation SDK, which isn't served here.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {

    /** There is no SDK integration to check here. */
    public static void validateIntegration(Activity activity) {
    }
}
