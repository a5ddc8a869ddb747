/*
 * Fills all seventeen @BindView fields of SettingsHomeBar from the view tree passed in, which
 * ButterKnife.bind(this) in onCreate reaches through this class. Lookups run in order. The first
 * missing or wrongly typed view stops binding with an exception that names its field. The
 * activity's refreshViews and initListeners then use these fields without null checks.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsHomeBar_ViewBinding implements Unbinder {
    public SettingsHomeBar_ViewBinding(SettingsHomeBar target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_ivBack, "field 'ivBack'", ImageView.class);
        // The class argument must fit both the view in the layout and the field's declared type,
        // here SwitchCompat, or the lookup fails.
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_swEnable, "field 'swEnable'", SwitchCompat.class);
        target.rlVibrate = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_vibrate, "field 'rlVibrate'", RelativeLayout.class);
        target.cbVibrate = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_vibrate_cb, "field 'cbVibrate'", AppCompatCheckBox.class);
        target.rlShadow = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_shadow, "field 'rlShadow'", RelativeLayout.class);
        target.cbShadow = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_shadow_cb, "field 'cbShadow'", AppCompatCheckBox.class);
        target.tvTimeShow = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_show_tv_msg, "field 'tvTimeShow'", TextViewExt.class);
        target.rlStyle0 = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_style_0, "field 'rlStyle0'", RelativeLayout.class);
        target.cbStyle0 = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_style_0_cb, "field 'cbStyle0'", AppCompatCheckBox.class);
        target.rlStyle1 = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_style_1, "field 'rlStyle1'", RelativeLayout.class);
        target.cbStyle1 = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_style_1_cb, "field 'cbStyle1'", AppCompatCheckBox.class);
        target.rlStyle2 = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_style_2, "field 'rlStyle2'", RelativeLayout.class);
        target.cbStyle2 = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_style_2_cb, "field 'cbStyle2'", AppCompatCheckBox.class);
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_setting_home_bar_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_setting_home_bar_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_all, "field 'all'", ScrollView.class);
        // banner is the ad view whose resume, pause and destroy calls the activity forwards from
        // its own lifecycle methods.
        target.banner = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_banner, "field 'banner'", Banner.class);
    }

    @Override
    public void unbind() {
    }
}
