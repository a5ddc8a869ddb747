package com.ralrefen.openlauncher.callback;

import android.graphics.drawable.Drawable;

public interface IconProvider {
    enum IconViewType {
        ImageView,
        TextView,
        IconDrawer
    }

    Drawable getIcon(int taskCode);

    /**
     * The target is untyped, so it must be an object suited to the given IconViewType.
     */
    void setIconTarget(IconViewType type, Object target);


    void setIconTargetAt(IconViewType type, int taskCode, Object target, Object... objects);

    boolean isReady();

    /**
     * True when the icon is a folder's drawn group icon rather than an app or shortcut icon.
     */
    boolean isGroupIcon();
}
