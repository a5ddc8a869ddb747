/*
 * Assigns every view field of SettingsAppDefault from the inflated layout by resource id, using
 * ButterKnife's required lookup. That lookup fails if a view is missing or has the wrong type, and
 * the quoted field name is used in its error message.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsAppDefault_ViewBinding implements Unbinder {
    /**
     * Looks up each of the eight fields in turn under the given source view and casts it to the
     * declared type.
     */
    public SettingsAppDefault_ViewBinding(SettingsAppDefault target, View source) {
        target.rcView= Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_rcView, "field 'rcView'", RecyclerView.class);
        target.rlChoose=Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_rlChoose, "field 'rlChoose'", RelativeLayout.class);
        target.rcChoose=Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_rlChoose_rcView, "field 'rcChoose'", RecyclerView.class);
        target.rlActionbar=Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle=Utils.findRequiredViewAsType(source,R.id.activity_settings_app_default_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.ivBack=Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_ivBack, "field 'ivBack'", ImageView.class);
        target.all=Utils.findRequiredViewAsType(source, R.id.activity_setting_app_default_all, "field 'all'", RelativeLayout.class);
        target.banner= Utils.findRequiredViewAsType(source,R.id.activity_settings_app_default_banner, "field 'banner'",Banner.class);
    }

    /**
     * Left empty, so the fields keep their views after unbinding.
     */
    @Override
    public void unbind() {

    }
}
