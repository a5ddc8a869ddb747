package app.support.base.util;

import android.content.Context;

import app.support.FileUtils;

public class DeviceUtils {

    /**
     * A short vibration, as a touch feedback.
     */
    public static void vibrate(Context context) {
        FileUtils.vibrate(context, 60);
    }
}
