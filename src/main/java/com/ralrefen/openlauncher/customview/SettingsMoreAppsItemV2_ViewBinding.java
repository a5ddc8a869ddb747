/*
 * Assigns SettingsMoreAppsItemV2's ivIcon, tv and line from the inflated row by id. Each lookup
 * throws IllegalStateException if its view is missing or of the wrong type, so initView can use
 * line right after bind.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;

public class SettingsMoreAppsItemV2_ViewBinding implements Unbinder {
    public SettingsMoreAppsItemV2_ViewBinding(SettingsMoreAppsItemV2 target, View source) {
        target.ivIcon = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_more_apps_item_ivIcon, "field 'ivIcon'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_more_apps_item_tv, "field 'tv'", TextViewExt.class);
        // line is fetched as a plain View, so no cast is applied.
        target.line = Utils.findRequiredView(source, com.trueboxtv.launcher.ios16.free.R.id.view_more_apps_item_line, "field 'line'");
    }

    /**
     * Empty, so the fields keep their views.
     */
    @Override
    public void unbind() {
    }
}
