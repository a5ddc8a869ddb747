/*
 * Assigns SettingsMoreAppsItemV3's iv, tv and line from the inflated row by resource id. A missing
 * view or wrong type makes the lookup throw IllegalStateException, so all three are set once bind
 * returns.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;

public class SettingsMoreAppsItemV3_ViewBinding implements Unbinder {
    public SettingsMoreAppsItemV3_ViewBinding(SettingsMoreAppsItemV3 target, View source) {
        target.iv = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_more_apps_item_iv, "field 'iv'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_more_apps_item_tv, "field 'tv'", TextViewExt.class);
        // line needs no cast because it is found as a plain View.
        target.line = Utils.findRequiredView(source, com.trueboxtv.launcher.ios16.free.R.id.view_more_apps_item_line, "field 'line'");
    }

    /**
     * Does nothing, so the fields stay bound.
     */
    @Override
    public void unbind() {
    }
}
