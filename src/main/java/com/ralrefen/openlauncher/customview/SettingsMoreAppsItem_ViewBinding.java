/*
 * Assigns SettingsMoreAppsItem's iv and tv from the inflated row by id. Each lookup throws
 * IllegalStateException when its view is absent or of a different type.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;

public class SettingsMoreAppsItem_ViewBinding implements Unbinder {
    public SettingsMoreAppsItem_ViewBinding(SettingsMoreAppsItem target, View source) {
        target.iv = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_more_apps_item_iv, "field 'iv'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_more_apps_item_tv, "field 'tv'", TextViewExt.class);
    }

    /**
     * Empty body, so both fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
