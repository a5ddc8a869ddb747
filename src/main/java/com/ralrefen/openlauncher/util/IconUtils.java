package com.ralrefen.openlauncher.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.service.OverlayService;

import app.support.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Opening apps and shortcuts, going home and restarting into home, and icon and size helpers.
 */
public class IconUtils {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * A drawable without a size of its own is drawn at 1x1. Null gives null.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes filesDir/icons/name.png, the icon an item with that id shows from then on.
     */
    public static void saveIcon(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) return;
        File directory = new File(context.getFilesDir() + "/icons/");
        if (!directory.exists()) directory.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(directory, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger.logException("saveIcon", e);
        }
    }

    /**
     * This launcher's home screen in a fresh task.
     */
    public static Intent getHomeIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    /**
     * Opens the home screen in place of the task the activity runs in, so the home screen is
     * built again with the current settings.
     */
    public static void restartApp(Activity activity) {
        activity.startActivity(getHomeIntent(activity));
        activity.finish();
    }

    /**
     * The first-run steps are done: the home screen takes over.
     */
    public static void onSetupComplete(Context context) {
        context.startActivity(getHomeIntent(context));
    }

    /**
     * Whatever home app the system has as default. When that is another launcher, the overlay
     * then asks to make this one the default (three times at most).
     */
    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent, null);
        DefaultLauncherHelper.checkDefaultLauncher(context, status -> {
            if (status == 2)
                context.startService(new Intent(context, OverlayService.class).setAction(OverlayService.ACION_REQUEST_DEFAULT_LAUNCHER));
        });
    }

    public static void openLauncherSettings(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), Application.getInstance2().getSettingsActivityName(true));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent, null);
    }

    /**
     * Opens an app from the desktop, the dock, a folder, a search or a panel. A locked app opens
     * the unlock screen instead, which starts the app once unlocked. Each launch is recorded for
     * the recent-app suggestions. The view, if any, is where the opening animation starts.
     */
    public static void launchApp(Context context, App app, View view) {
        if (app == null) return;
        if (DatabaseManager.getInstance().isAppLocked(app.getPackageName(), app.getClassName())) {
            Intent intent = new Intent(context, AppLockPassActivity.class);
            intent.putExtra("packageName", app.getPackageName());
            intent.putExtra("className", app.getClassName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        if (startActivity(context, Item.toIntent(app), view) && Application.getInstance2().database != null) {
            Application.getInstance2().database.addRecentApp(app.getPackageName());
        }
    }

    /**
     * App items go through launchApp; shortcuts start their own intent.
     */
    public static void launchItem(Context context, Item item, View view) {
        if (item.getType() == Item.Type.APP) {
            App app = AppManager.getInstance(context).findApp(item);
            if (app != null) {
                launchApp(context, app, view);
                return;
            }
        }
        if (item.getIntent() != null) startActivity(context, item.getIntent(), view);
    }

    private static boolean startActivity(Context context, Intent intent, View view) {
        Intent launch = new Intent(intent);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle options = view == null ? null : ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
        try {
            context.startActivity(launch, options);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.logException("startActivity", e);
            return false;
        }
    }

    /**
     * A dialog with a number wheel from min to max, starting on value. OK hands the chosen number
     * to the listener; Cancel does nothing.
     */
    public static void showNumberPicker(Activity activity, String title, int min, int max, int value, final OnNumberPickedListener listener) {
        final NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNumberPicked(picker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
