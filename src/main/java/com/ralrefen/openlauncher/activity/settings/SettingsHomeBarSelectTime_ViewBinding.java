/*
 * Fills the nine view fields of a SettingsHomeBarSelectTime from the activity's view tree when
 * ButterKnife.bind is called on it. Each lookup finds one id under source, checks that the view is
 * of the named class and assigns it. It fails with a message naming the field if the view is
 * absent or of another type.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsHomeBarSelectTime_ViewBinding implements Unbinder {
    public SettingsHomeBarSelectTime_ViewBinding(SettingsHomeBarSelectTime target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_select_time_ivBack, "field 'ivBack'", ImageView.class);
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_select_time_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_select_time_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_select_time_all, "field 'all'", ScrollView.class);
        // All five tick images must resolve here, because refreshSelection sets visibility on
        // whichever one matches the stored code without checking for null.
        target.iv0s = Utils.findRequiredViewAsType(source, R.id.select_time_0s_ivTick, "field 'iv0s'", ImageView.class);
        target.iv5s = Utils.findRequiredViewAsType(source, R.id.select_time_5s_ivTick, "field 'iv5s'", ImageView.class);
        target.iv10s = Utils.findRequiredViewAsType(source, R.id.select_time_10s_ivTick, "field 'iv10s'", ImageView.class);
        target.iv15s = Utils.findRequiredViewAsType(source, R.id.select_time_15s_ivTick, "field 'iv15s'", ImageView.class);
        target.ivNever = Utils.findRequiredViewAsType(source, R.id.select_time_never_ivTick, "field 'ivNever'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
