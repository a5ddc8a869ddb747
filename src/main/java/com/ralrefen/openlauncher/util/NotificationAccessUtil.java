package com.ralrefen.openlauncher.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user has given the app's notification listener access to notifications.
 */
public class NotificationAccessUtil {

    public static boolean isNotificationAccessGranted(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
