/*
 * Static entry point that forwards every call to one shared SdkCore instance.
 */
package sdk.core;

import android.content.Context;

public final class SdkFacade {

    private static SdkCore core = new SdkCore();

    public static boolean initialize(String str, Context context) {
        // Always returns true, even when the SDK was already initialised; the given context is
        // replaced by its application context.
        core.initSdk(context.getApplicationContext());
        return true;
    }

    public static String getVersion() {
        return core.getVersionName();
    }

    public static boolean isInitialized() {
        return core.isInitialized();
    }
}
