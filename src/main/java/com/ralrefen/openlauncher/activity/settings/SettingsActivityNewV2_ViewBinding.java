/*
 * Looks up each view of the version 2 settings screen in the inflated layout and stores it in the
 * matching non-private field of SettingsActivityNewV2. Every lookup goes through
 * Utils.findRequiredViewAsType, which throws IllegalStateException when the id is missing from the
 * layout or the view is of another type, naming the field from the quoted string. In this screen
 * the setting rows are bound as RelativeLayout and the more-apps and games sections as
 * LinearLayout, so the layout must declare those types even though the sibling binders map the
 * same ids to other classes.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsActivityNewV2_ViewBinding implements Unbinder {
    /**
     * The source view is the root that is searched; for an activity bound with
     * ButterKnife.bind(this) it is the window's decor view, so every id must be present in the
     * content set before binding.
     */
    public SettingsActivityNewV2_ViewBinding(SettingsActivityNewV2 target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ivBack, "field 'ivBack'", ImageView.class);
        target.cardViewTutorial = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_tutorial, "field 'cardViewTutorial'", CardView.class);
        target.ivTutorialClose = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_tutorial_ivClose, "field 'ivTutorialClose'", ImageView.class);
        // Rows from here on are RelativeLayout; the version 3 and first binders read the same ids
        // as LinearLayout, so swapping layouts between these screens fails at bind time.
        target.rlDefault = Utils.findRequiredViewAsType(source, R.id.activity_settings_default_launcher, "field 'rlDefault'", RelativeLayout.class);
        target.rlDesktop = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop, "field 'rlDesktop'", RelativeLayout.class);
        target.rlTransformer = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer, "field 'rlTransformer'", RelativeLayout.class);
        target.rlDock = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock, "field 'rlDock'", RelativeLayout.class);
        target.rlNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center, "field 'rlNotificationCenter'", RelativeLayout.class);
        target.rlControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center, "field 'rlControlCenter'", RelativeLayout.class);
        target.rlOthers = Utils.findRequiredViewAsType(source, R.id.activity_settings_other, "field 'rlOthers'", RelativeLayout.class);
        target.rlTouch = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch, "field 'rlTouch'", RelativeLayout.class);
        // The row and its checkbox come from two ids as two fields; neither is derived from the
        // other.
        target.rlAnnoying = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_annoying, "field 'rlAnnoying'", RelativeLayout.class);
        target.cbAnnoying = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_annoying_cb, "field 'cbAnnoying'", AppCompatCheckBox.class);
        target.rlWallpaper = Utils.findRequiredViewAsType(source, R.id.activity_settings_wallpaper, "field 'rlWallpaper'", RelativeLayout.class);
        target.rlAppLock = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock, "field 'rlAppLock'", RelativeLayout.class);
        // Hide apps has a row only in this binder; the other two settings binders have no field
        // for it, so this id may be absent from their layouts.
        target.rlHideApps = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_app, "field 'rlHideApps'", RelativeLayout.class);
        target.rlLockScreen = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen, "field 'rlLockScreen'", RelativeLayout.class);
        target.rlSystemLock = Utils.findRequiredViewAsType(source, R.id.activity_settings_system_lock, "field 'rlSystemLock'", RelativeLayout.class);
        target.rlPurchase = Utils.findRequiredViewAsType(source, R.id.activity_settings_purchase, "field 'rlPurchase'", RelativeLayout.class);
        target.rlFAQ = Utils.findRequiredViewAsType(source, R.id.activity_settings_faq, "field 'rlFAQ'", RelativeLayout.class);
        target.rlRateFeedback = Utils.findRequiredViewAsType(source, R.id.activity_settings_rate_feed_back, "field 'rlRateFeedback'", RelativeLayout.class);
        target.rlShare = Utils.findRequiredViewAsType(source, R.id.activity_settings_share, "field 'rlShare'", RelativeLayout.class);
        target.rlGuide = Utils.findRequiredViewAsType(source, R.id.activity_settings_guide, "field 'rlGuide'", RelativeLayout.class);
        target.rlReset = Utils.findRequiredViewAsType(source, R.id.activity_settings_reset, "field 'rlReset'", RelativeLayout.class);
        target.rlSelectDefault = Utils.findRequiredViewAsType(source, R.id.activity_settings_default_select, "field 'rlSelectDefault'", RelativeLayout.class);
        // The more-apps container ids differ here: this binder uses activity_settings_new_more_ll
        // and activity_settings_new_more_apps, while the others bind activity_settings_new_more_cv
        // and activity_settings_new_more_apps_new as CardView.
        target.llMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_ll, "field 'llMore'", LinearLayout.class);
        // The same activity_settings_new_ig_games id is a LinearLayout here but a CardView in the
        // other binders.
        target.llIgGames = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ig_games, "field 'llIgGames'", LinearLayout.class);
        target.llIgGamesItem = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ig_games_ll, "field 'llIgGamesItem'", LinearLayout.class);
        target.llMoreApps = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_apps, "field 'llMoreApps'", LinearLayout.class);
        target.llMoreAppsItem = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_apps_new_ll, "field 'llMoreAppsItem'", LinearLayout.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_pb, "field 'pb'", ProgressBar.class);
        // TextViewExt and Banner are library classes; the lookup casts to those exact classes, so
        // a plain TextView at this id in the layout fails.
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.activity_settings_tvApply, "field 'tvApply'", TextViewExt.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_banner, "field 'banner'", Banner.class);
        target.actionbarIvUpgrade = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ivUpgrade, "field 'actionbarIvUpgrade'", ImageView.class);
        target.rlSupport = Utils.findRequiredViewAsType(source, R.id.activity_settings_support, "field 'rlSupport'", RelativeLayout.class);
        target.tvSupport = Utils.findRequiredViewAsType(source, R.id.activity_settings_support_tv, "field 'tvSupport'", TextViewExt.class);
        // The share panel ids and types match the other two binders, so this block is the same in
        // all three.
        target.rlShareNew = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_rlShare, "field 'rlShareNew'", RelativeLayout.class);
        target.rlShareNewTv = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_rlShare_bt, "field 'rlShareNewTv'", TextViewExt.class);
        target.shareIvClose = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_rlShare_ivClose, "field 'shareIvClose'", ImageView.class);
    }

    /**
     * Does nothing, so every field set above keeps its view after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
