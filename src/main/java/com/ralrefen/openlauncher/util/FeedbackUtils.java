package com.ralrefen.openlauncher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.trueboxtv.launcher.ios16.free.R;

/**
 * Asks the user to rate the app in the store.
 */
public class FeedbackUtils {

    /**
     * Set by Application on every screen on or off; an unasked prompt is not shown after one.
     */
    public static boolean screenEventReceived;

    private static boolean enabled;

    /**
     * Allows the prompt again, e.g. when the settings screen comes back.
     */
    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Shows the rate prompt; unless forced, only while allowed and no screen event came since.
     * "Rate now" opens the app's store page.
     */
    public static void showRateDialog(final Activity activity, boolean force) {
        if (!force && (!enabled || screenEventReceived)) return;
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.settings_row_rate)
                .setMessage(R.string.feedback_rate_msg)
                .setPositiveButton(R.string.feedback_rate_now, (dialog, which) -> openStorePage(activity))
                .setNegativeButton(R.string.feedback_rate_later, null)
                .show();
        enabled = false;
    }

    private static void openStorePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
