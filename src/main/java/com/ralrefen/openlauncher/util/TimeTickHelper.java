package com.ralrefen.openlauncher.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.widget.AppIconView;

/**
 * Redraws the live clock and calendar icons of the home screen when the minute changes.
 */
public class TimeTickHelper {

    private static long lastMinute = -1;

    /**
     * Runs on the main thread. Without force nothing happens until the minute has changed since
     * the last redraw.
     */
    public static void onTimeTick(Context context, boolean force) {
        long minute = System.currentTimeMillis() / 60000;
        if (!force && minute == lastMinute) return;
        Home home = Home.instance;
        if (home == null || home.getWindow() == null) return;
        lastMinute = minute;
        invalidateIcons(home.getWindow().getDecorView());
    }

    private static void invalidateIcons(View view) {
        if (view instanceof AppIconView) {
            view.invalidate();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                invalidateIcons(group.getChildAt(i));
            }
        }
    }
}
