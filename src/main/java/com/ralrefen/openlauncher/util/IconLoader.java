package com.ralrefen.openlauncher.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrefen.openlauncher.callback.IconCallback;
import com.ralrefen.openlauncher.callback.IconProvider;
import com.ralrefen.openlauncher.viewutil.GroupIconDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an icon to views. Subclasses say where the drawable comes from through getIcon; this
 * class delivers it to image views, text views and callbacks.
 */
public abstract class IconLoader implements IconProvider {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Deliveries posted by loadDrawable and not yet run, keyed by the callback that will get them.
     */
    private final Map<IconCallback, Runnable> pending = new HashMap<>();

    /**
     * Hands an icon at hand to the callback at once, so a view coming back to the window never
     * draws without it; otherwise posts it to the callback on the main thread. A newer request of
     * the same callback replaces an older one that has not run yet.
     */
    public void loadDrawable(final IconCallback callback, final int taskCode, final int callbackCode) {
        cancelLoad(callback);
        Drawable icon = getIcon(taskCode);
        if (icon != null) {
            callback.onIconLoaded(icon, callbackCode);
            return;
        }
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                pending.remove(callback);
                callback.onIconLoaded(getIcon(taskCode), callbackCode);
            }
        };
        pending.put(callback, delivery);
        mainHandler.post(delivery);
    }

    /**
     * Drops a delivery that loadDrawable posted and that has not run yet, e.g. because the view
     * left the window.
     */
    public void cancelLoad(IconCallback callback) {
        Runnable delivery = pending.remove(callback);
        if (delivery != null) mainHandler.removeCallbacks(delivery);
    }

    @Override
    public void setIconTarget(IconViewType type, Object target) {
        setIconTargetAt(type, -1, target);
    }

    /**
     * An ImageView shows the icon, a TextView gets it above its text, and an IconDrawer target is
     * an IconCallback that gets it with the first extra as its code (0 without one).
     */
    @Override
    public void setIconTargetAt(IconViewType type, int taskCode, Object target, Object... objects) {
        Drawable icon = getIcon(taskCode);
        switch (type) {
            case ImageView:
                ((ImageView) target).setImageDrawable(icon);
                break;
            case TextView:
                ((TextView) target).setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                break;
            case IconDrawer:
                int code = objects.length > 0 && objects[0] instanceof Integer ? (Integer) objects[0] : 0;
                ((IconCallback) target).onIconLoaded(icon, code);
                break;
        }
    }

    @Override
    public boolean isReady() {
        return getIcon(-1) != null;
    }

    @Override
    public boolean isGroupIcon() {
        return getIcon(-1) instanceof GroupIconDrawable;
    }
}
