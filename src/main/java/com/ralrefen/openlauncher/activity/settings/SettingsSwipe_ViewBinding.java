/*
 * Looks up each view of the swipe settings layout and assigns it to the matching SettingsSwipe
 * field. ButterKnife.bind(activity) finds this class by the activity's class name plus
 * _ViewBinding and calls the constructor with the activity and its window's decor view. The
 * lookups therefore run inside SettingsSwipe.onCreate, right after setContentView.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsSwipe_ViewBinding implements Unbinder {

    /**
     * Each lookup uses findRequiredViewAsType, which throws IllegalStateException when the id is
     * absent from the layout or the view is not of the requested class; the quoted "field '...'"
     * text names the field in that message. A layout edit that drops or retypes any of these
     * seventeen views fails at bind time rather than later.
     */
    public SettingsSwipe_ViewBinding(SettingsSwipe target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_ivBack, "field 'ivBack'", ImageView.class);
        target.rlSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
        target.tvSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar_tv, "field 'tvSearchBar'", TextViewExt.class);
        target.tvSearchBarExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar_tvExt, "field 'tvSearchBarExt'", TextViewExt.class);
        target.cbSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar_cb, "field 'cbSearchBar'", AppCompatCheckBox.class);
        target.rlControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_control_center, "field 'rlControlCenter'", RelativeLayout.class);
        target.tvControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_control_center_tv, "field 'tvControlCenter'", TextViewExt.class);
        target.tvControlCenterExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_control_center_tvExt, "field 'tvControlCenterExt'", TextViewExt.class);
        target.cbControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_control_center_cb, "field 'cbControlCenter'", AppCompatCheckBox.class);
        target.rlNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_notification_center, "field 'rlNotificationCenter'", RelativeLayout.class);
        target.tvNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_notification_center_tv, "field 'tvNotificationCenter'", TextViewExt.class);
        target.tvNotificationCenterExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_notification_center_tvExt, "field 'tvNotificationCenterExt'", TextViewExt.class);
        target.cbNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_notification_center_cb, "field 'cbNotificationCenter'", AppCompatCheckBox.class);
        // The action bar and title are bound after the rows. The order of assignments carries no
        // meaning, since each lookup is independent of the others.
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_all, "field 'all'", LinearLayout.class);
        // The banner is bound as required like every other view, so the layout must contain a
        // Banner with this id.
        target.banner = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_action_banner, "field 'banner'", Banner.class);
    }

    @Override
    public void unbind() {}
}
