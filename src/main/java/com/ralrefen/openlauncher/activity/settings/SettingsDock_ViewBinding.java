/*
 * Wires the views of SettingsDock's layout into that activity's fields. ButterKnife.bind locates
 * this class by its "_ViewBinding" name and constructs it with the activity and the window's decor
 * view. Each assignment is a required lookup, so a missing id or a wrong view class throws during
 * binding, before SettingsDock dereferences anything.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsDock_ViewBinding implements Unbinder {
    /**
     * The source must already hold the inflated dock layout. Each call searches it by id, casts to
     * the stated class, and on failure throws IllegalStateException naming the quoted field.
     */
    public SettingsDock_ViewBinding(SettingsDock target, View source) {
        target.ivBack            = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_ivBack, "field 'ivBack'", ImageView.class);
        target.sizeTvTitle       = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_size_tvTitle, "field 'sizeTvTitle'", TextViewExt.class);
        target.llSize            = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_size, "field 'llSize'", LinearLayout.class);
        target.tvSize            = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_size_tv, "field 'tvSize'", TextViewExt.class);
        target.tvSizeExt         = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_size_tv_ext, "field 'tvSizeExt'", TextViewExt.class);
        target.appearanceTvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_appearance_tvTitle, "field 'appearanceTvTitle'", TextViewExt.class);
        target.rlLabels          = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_labels, "field 'rlLabels'", RelativeLayout.class);
        target.tvLabels          = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_labels_tv, "field 'tvLabels'", TextViewExt.class);
        target.tvLabelsExt       = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_labels_tv_ext, "field 'tvLabelsExt'", TextViewExt.class);
        // Must resolve to an AppCompatCheckBox, because SettingsDock calls setChecked and attaches
        // a change listener to it.
        target.cbLabels          = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_labels_cb, "field 'cbLabels'", AppCompatCheckBox.class);
        target.colorTvTitle      = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_color_tvTitle, "field 'colorTvTitle'", TextViewExt.class);
        target.rlBackground      = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_background, "field 'rlBackground'", RelativeLayout.class);
        target.tvBackground      = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_background_tv, "field 'tvBackground'", TextViewExt.class);
        target.tvBackgroundExt   = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_background_tv_ext, "field 'tvBackgroundExt'", TextViewExt.class);
        target.colorPanelView    = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_background_colorPanelView, "field 'colorPanelView'", ColorPanelView.class);
        target.rlActionbar       = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle           = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.all               = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_all, "field 'all'", ScrollView.class);
        // Required like the rest, so the dock layout must include the banner id.
        target.banner            = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_banner, "field 'banner'", Banner.class);
    }

    /**
     * Empty, so unbinding leaves every assigned field in place.
     */
    @Override public void unbind() {
    }
}
