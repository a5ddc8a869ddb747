/*
 * Binds DesktopOptionView by looking up each view in source by its resource ID and assigning it to
 * the matching package-private field of target. Utils.findRequiredViewAsType throws an exception
 * naming the field when a view is missing or has the wrong type, so every ID listed here must
 * exist in the inflated layout.
 */
package com.ralrefen.openlauncher.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.trueboxtv.launcher.ios16.free.R;

public class DesktopOptionView_ViewBinding implements Unbinder {
    public DesktopOptionView_ViewBinding(DesktopOptionView target, View source) {
        // The IDs and types here must match the @BindView annotations on DesktopOptionView. A
        // layout change that drops or retypes any of these views makes binding fail at
        // construction.
        target.llDelete = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_delete, "field 'llDelete'", LinearLayout.class);
        target.llHome = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_home, "field 'llHome'", LinearLayout.class);
        target.ivHome = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_ivHome, "field 'ivHome'", ImageView.class);
        target.llLock = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_lock, "field 'llLock'", LinearLayout.class);
        target.ivLock = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_ivLock, "field 'ivLock'", ImageView.class);
        target.llWidget = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_widget, "field 'llWidget'", LinearLayout.class);
        target.llWallpaper = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_wallpaper, "field 'llWallpaper'", LinearLayout.class);
        target.llSettings = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_settings, "field 'llSettings'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
