/*
 * Assigns each @BindView field of SettingsFontsDetail from the given root view.
 * ButterKnife.bind(this) finds this class by the activity's class name plus _ViewBinding and calls
 * its constructor, so every field is set before onCreate goes on to bindStyle.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsFontsDetail_ViewBinding implements Unbinder {
    public SettingsFontsDetail_ViewBinding(SettingsFontsDetail settingsFontsDetail, View view) {
        settingsFontsDetail.ivBack = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_ivBack, "field 'ivBack'", ImageView.class);
        settingsFontsDetail.tvTitle = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_actionbar_tvTitle, "field 'tvTitle'", TextView.class);
        settingsFontsDetail.llSource = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_source, "field 'llSource'", LinearLayout.class);
        settingsFontsDetail.tvSource0 = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_source_tv0, "field 'tvSource0'", TextView.class);
        settingsFontsDetail.tvSource1 = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_source_tv1, "field 'tvSource1'", TextView.class);
        settingsFontsDetail.tv0 = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv0, "field 'tv0'", TextView.class);
        settingsFontsDetail.tv1 = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv1, "field 'tv1'", TextView.class);
        settingsFontsDetail.tv2 = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv2, "field 'tv2'", TextView.class);
        settingsFontsDetail.tv3 = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv3, "field 'tv3'", TextView.class);
        settingsFontsDetail.tv4 = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv4, "field 'tv4'", TextView.class);
        settingsFontsDetail.tv5 = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv5, "field 'tv5'", TextView.class);
        settingsFontsDetail.tv6 = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv6, "field 'tv6'", TextView.class);
        settingsFontsDetail.tvUse = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tvUse, "field 'tvUse'", TextView.class);
        // This is the ad view to which the activity forwards its pause, resume and destroy calls.
        settingsFontsDetail.banner = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_banner, "field 'banner'", Banner.class);
    }

    @Override
    public void unbind() {
    }
}
