/*
 * Fills the view fields of a SettingsHideApps screen from an inflated view tree, which is how
 * ButterKnife.bind reaches that activity. The constructor does all the work. Each call looks up
 * one id under source, checks that the view is of the stated class and stores it in the named
 * field. It fails with a message quoting that field name when the id is missing or the type
 * differs.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsHideApps_ViewBinding implements Unbinder {
    public SettingsHideApps_ViewBinding(SettingsHideApps target, View source) {
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_ivBack, "field 'ivBack'", ImageView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_pb, "field 'pb'", ProgressBar.class);
        // The fields are assigned directly rather than through setters, so they must stay visible
        // to this package. Renaming an id or a field means changing both this class and the
        // activity.
        target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_rcView, "field 'rcView'", RecyclerView.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_all, "field 'all'", RelativeLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_banner, "field 'banner'", Banner.class);
    }

    @Override
    public void unbind() {
    }
}
