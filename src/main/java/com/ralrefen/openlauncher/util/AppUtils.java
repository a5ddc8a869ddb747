package com.ralrefen.openlauncher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.ralrefen.openlauncher.model.App;

import app.core.App2;

/**
 * First-run bookkeeping: splash, permission step, theme pick, then the home screen. The state is
 * kept in its own preferences file.
 */
public class AppUtils {

    private static final String KEY_PERMISSION_REQUESTED = "permission_requested";
    private static final String KEY_SETUP_COMPLETE = "setup_complete";

    private static SharedPreferences prefs() {
        return App2.getInstance().getSharedPreferences("first_run", Context.MODE_PRIVATE);
    }

    /**
     * Draw over other apps and notification access are granted. Before the permission step has
     * ever been opened this is true too, so the first start shows the splash before asking.
     */
    public static boolean hasRequiredPermissions() {
        if (!prefs().getBoolean(KEY_PERMISSION_REQUESTED, false)) return true;
        Context context = App2.getInstance();
        boolean overlay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        return overlay && NotificationAccessUtil.isNotificationAccessGranted(context);
    }

    public static void markPermissionRequested() {
        prefs().edit().putBoolean(KEY_PERMISSION_REQUESTED, true).apply();
    }

    public static void onSetupComplete() {
        prefs().edit().putBoolean(KEY_SETUP_COMPLETE, true).apply();
    }

    /**
     * False until the first-run steps are done; the home screen starts the splash while false.
     */
    public static boolean isSetupComplete() {
        return prefs().getBoolean(KEY_SETUP_COMPLETE, false);
    }

    /**
     * Ends the first run before the home screen is opened again with the chosen theme: the apps
     * drop their cached icons, so the icons of the new theme are drawn.
     */
    public static void prepareRestart() {
        onSetupComplete();
        for (App app : AppManager.getInstance(App2.getInstance()).getApps()) {
            app.setIconProvider(null);
        }
    }
}
