/*
 * Fills the view fields of SettingsActivityNewV3 from the inflated layout, one required lookup per
 * field, at construction time. Utils.findRequiredViewAsType throws IllegalStateException, naming
 * the field in quotes, if an id is missing or its view is not of the given class, so the layout
 * must contain every id below with a matching type. Setting rows here are LinearLayout and the
 * more-apps and games sections CardView, unlike the version 2 binder, which maps several of the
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

public class SettingsActivityNewV3_ViewBinding implements Unbinder {
    /**
     * Each assignment writes straight into a field of the target, so those fields cannot be
     * private; source is the root searched for every id.
     */
    public SettingsActivityNewV3_ViewBinding(SettingsActivityNewV3 target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ivBack, "field 'ivBack'", ImageView.class);
        target.cardViewTutorial = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_tutorial, "field 'cardViewTutorial'", CardView.class);
        target.ivTutorialClose = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_tutorial_ivClose, "field 'ivTutorialClose'", ImageView.class);
        // Rows are bound as LinearLayout; the version 2 binder reads these same ids as
        // RelativeLayout, so each screen needs its own layout with matching view types.
        target.llDefault = Utils.findRequiredViewAsType(source, R.id.activity_settings_default_launcher, "field 'llDefault'", LinearLayout.class);
        target.llDesktop = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop, "field 'llDesktop'", LinearLayout.class);
        target.llTransformer = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer, "field 'llTransformer'", LinearLayout.class);
        target.llDock = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock, "field 'llDock'", LinearLayout.class);
        target.llOthers = Utils.findRequiredViewAsType(source, R.id.activity_settings_other, "field 'llOthers'", LinearLayout.class);
        target.llNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center, "field 'llNotificationCenter'", LinearLayout.class);
        target.llControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center, "field 'llControlCenter'", LinearLayout.class);
        target.llTouch = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch, "field 'llTouch'", LinearLayout.class);
        // The annoying row stays a RelativeLayout while its neighbours are LinearLayout; a
        // checkbox with its own id is bound next to it.
        target.rlAnnoying = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_annoying, "field 'rlAnnoying'", RelativeLayout.class);
        target.cbAnnoying = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_annoying_cb, "field 'cbAnnoying'", AppCompatCheckBox.class);
        target.llWallpaper = Utils.findRequiredViewAsType(source, R.id.activity_settings_wallpaper, "field 'llWallpaper'", LinearLayout.class);
        // No hide-apps row is bound in this screen, so activity_settings_hide_app need not exist
        // in its layout.
        target.llAppLock = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock, "field 'llAppLock'", LinearLayout.class);
        target.llLockScreen = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen, "field 'llLockScreen'", LinearLayout.class);
        target.llSystemLock = Utils.findRequiredViewAsType(source, R.id.activity_settings_system_lock, "field 'llSystemLock'", LinearLayout.class);
        // The purchase row is bound among the rows here; the first settings binder binds it later,
        // which changes only the lookup order, not the result.
        target.llPurchase = Utils.findRequiredViewAsType(source, R.id.activity_settings_purchase, "field 'llPurchase'", LinearLayout.class);
        target.llFAQ = Utils.findRequiredViewAsType(source, R.id.activity_settings_faq, "field 'llFAQ'", LinearLayout.class);
        target.llRateFeedback = Utils.findRequiredViewAsType(source, R.id.activity_settings_rate_feed_back, "field 'llRateFeedback'", LinearLayout.class);
        target.llShare = Utils.findRequiredViewAsType(source, R.id.activity_settings_share, "field 'llShare'", LinearLayout.class);
        target.llGuide = Utils.findRequiredViewAsType(source, R.id.activity_settings_guide, "field 'llGuide'", LinearLayout.class);
        target.llReset = Utils.findRequiredViewAsType(source, R.id.activity_settings_reset, "field 'llReset'", LinearLayout.class);
        target.llSelectDefault = Utils.findRequiredViewAsType(source, R.id.activity_settings_default_select, "field 'llSelectDefault'", LinearLayout.class);
        // Each more section is bound twice, as a CardView and as a LinearLayout from a related _ll
        // id, giving two separate fields to work with.
        target.cardViewMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_cv, "field 'cardViewMore'", CardView.class);
        target.cvIgGames = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ig_games, "field 'cvIgGames'", CardView.class);
        target.llIgGames = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ig_games_ll, "field 'llIgGames'", LinearLayout.class);
        target.cardViewMoreAppsNew = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_apps_new, "field 'cardViewMoreAppsNew'", CardView.class);
        target.llMoreAppsNew = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_apps_new_ll, "field 'llMoreAppsNew'", LinearLayout.class);
        // The progress bar, apply text, banner and upgrade icon use the same ids and types in all
        // three settings binders.
        target.pb = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_pb, "field 'pb'", ProgressBar.class);
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.activity_settings_tvApply, "field 'tvApply'", TextViewExt.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_banner, "field 'banner'", Banner.class);
        target.actionbarIvUpgrade = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ivUpgrade, "field 'actionbarIvUpgrade'", ImageView.class);
        // Support is a LinearLayout row with a separate TextViewExt label, with the same ids as
        // the other binders but a row type unlike version 2.
        target.llSupport = Utils.findRequiredViewAsType(source, R.id.activity_settings_support, "field 'llSupport'", LinearLayout.class);
        target.tvSupport = Utils.findRequiredViewAsType(source, R.id.activity_settings_support_tv, "field 'tvSupport'", TextViewExt.class);
        target.rlShareNew = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_rlShare, "field 'rlShareNew'", RelativeLayout.class);
        target.rlShareNewTv = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_rlShare_bt, "field 'rlShareNewTv'", TextViewExt.class);
        target.shareIvClose = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_rlShare_ivClose, "field 'shareIvClose'", ImageView.class);
    }

    /**
     * Empty, so the fields set above are left in place after unbind.
     */
    @Override
    public void unbind() {
    }
}
