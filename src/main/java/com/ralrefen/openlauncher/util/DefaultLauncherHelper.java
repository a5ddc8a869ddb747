package com.ralrefen.openlauncher.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralrefen.openlauncher.service.OverlayService;
import com.trueboxtv.launcher.ios16.free.R;

import app.core.App2;
import app.support.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the launcher's home role (is it the default home app, asking the user to make it
 * one), the date and battery shown in the status bars, and which notifications the lists show.
 */
public class DefaultLauncherHelper {

    /**
     * Told the default-home state: 0 this launcher is the default, 1 no default home app is set
     * (the system asks on Home), 2 another launcher is the default.
     */
    public interface DefaultLauncherCallback {
        void onResult(int result);
    }

    public static void checkDefaultLauncher(Context context, DefaultLauncherCallback callback) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        int result;
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            result = 1;
        } else if (context.getPackageName().equals(info.activityInfo.packageName)) {
            result = 0;
        } else {
            result = 2;
        }
        callback.onResult(result);
    }

    /**
     * Asks the user to make this launcher the default: with no default set, starting Home shows
     * the system's choice of home apps; otherwise the home-app settings are opened. The overlay's
     * help banner for that screen (help type 1 or 2) shows the steps over it.
     */
    public static void requestDefaultLauncher(Context context, boolean chooser) {
        Intent intent = chooser
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                : new Intent(Settings.ACTION_HOME_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logException("request default launcher", e);
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        context.startService(new Intent(context, OverlayService.class)
                .setAction(chooser ? OverlayService.ACION_SHOW_HELP_EXT : OverlayService.ACION_SHOW_HELP_EXT1));
    }

    /**
     * 0 when the notification belongs in the notification lists; otherwise why it is left out: 1
     * it is this app's own, 2 it is ongoing or a group summary, 3 it has neither title nor text.
     */
    public static int checkNotification(Context context, StatusBarNotification sbn) {
        if (context.getPackageName().equals(sbn.getPackageName())) return 1;
        Notification notification = sbn.getNotification();
        if (sbn.isOngoing() || (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) return 2;
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) return 3;
        return 0;
    }

    public static String getMobileOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    private static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Today's weekday name, e.g. "Monday".
     */
    public static String getDayOfWeek() {
        return formatNow("EEEE");
    }

    public static String getMonthName() {
        return formatNow("MMMM");
    }

    public static String getDayOfMonth() {
        return formatNow("d");
    }

    /**
     * Left and right margin of the dock and the slide-menu sections.
     */
    public static int getSideMargin() {
        return App2.getInstance().getResources().getDimensionPixelSize(R.dimen._12sdp);
    }

    /**
     * Battery level picture of the battery widgets; small is the 1x1 widget's.
     */
    public static int getBatteryIcon(int level, boolean small) {
        if (small) return level <= 20 ? R.drawable.widget_battery_level_small_low : R.drawable.widget_battery_level_small;
        return level <= 20 ? R.drawable.widget_battery_level_low : R.drawable.widget_battery_level;
    }

    /**
     * Shows the status-bar battery: charging, low (20 % or less) or normal.
     */
    public static void setBatteryIcon(int level, boolean charging, ImageView imageView) {
        if (imageView == null) return;
        imageView.setImageResource(charging ? R.drawable.battery_level_charging
                : level <= 20 ? R.drawable.battery_level_low : R.drawable.battery_level_normal);
    }
}
