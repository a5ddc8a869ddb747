package sdk.core.util;

import android.content.Context;

/**
 * A plain stand-in: nothing is reported.
 */
public final class Telemetry {

    public static void init(Context context) {
    }
}
