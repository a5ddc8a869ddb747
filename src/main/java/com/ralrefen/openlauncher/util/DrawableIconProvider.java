package com.ralrefen.openlauncher.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.core.App2;

/**
 * An icon given as a drawable, or as a drawable resource that is loaded the first time the icon
 * is asked for. A null drawable gives no icon.
 */
public class DrawableIconProvider extends IconLoader {
    private Drawable drawable;
    private int resId;

    public DrawableIconProvider(Drawable drawable) {
        this.drawable = drawable;
    }

    public DrawableIconProvider(int resId) {
        this.resId = resId;
    }

    /**
     * The same drawable whatever the task code. A resource is resolved through the application's
     * resources, so the current night mode and density apply.
     */
    @Override
    public Drawable getIcon(int taskCode) {
        if (drawable == null && resId != 0) {
            drawable = ContextCompat.getDrawable(App2.getInstance(), resId);
        }
        return drawable;
    }
}
