/*
 * Assigns SettingsControlCenter's six bound views from the layout under source: the back icon,
 * enable switch, both tile lists, the "more" heading and the ad banner. Each lookup throws, naming
 * the field, when the id is missing or the view has another class.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsControlCenter_ViewBinding implements Unbinder {
    /**
     * ButterKnife.bind(this) in the activity builds this class with the window's decor view as
     * source, after setContentView has inflated the layout.
     */
    public SettingsControlCenter_ViewBinding(SettingsControlCenter target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center_ivBack, "field 'ivBack'", ImageView.class);
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center_swEnable, "field 'swEnable'", SwitchCompat.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_cc_rcView, "field 'rcView'", RecyclerView.class);
        target.rcMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_cc_rcMore, "field 'rcMore'", RecyclerView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_cc_tvMore, "field 'tvMore'", TextViewExt.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center_banner, "field 'banner'", Banner.class);
    }

    @Override
    public void unbind() {
    }
}
