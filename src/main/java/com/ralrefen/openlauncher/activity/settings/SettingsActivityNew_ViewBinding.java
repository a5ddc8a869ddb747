/*
 * Assigns every view field of SettingsActivityNew from the inflated layout by id when ButterKnife
 * constructs this binder. Each call to Utils.findRequiredViewAsType finds the view under source,
 * checks that it is the named class and otherwise throws IllegalStateException naming the quoted
 * field, so binding fails fast on the first missing or mistyped view. The field set matches the
 * version 3 binder plus one more row, the fan page, bound from activity_settings_fanPage.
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

public class SettingsActivityNew_ViewBinding implements Unbinder {
    /**
     * san is the activity whose fields are written; each field must be visible from this package
     * for these assignments to compile.
     */
    public SettingsActivityNew_ViewBinding(SettingsActivityNew san, View source) {
        san.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ivBack, "field 'ivBack'", ImageView.class);
        san.cardViewTutorial = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_tutorial, "field 'cardViewTutorial'", CardView.class);
        san.ivTutorialClose = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_tutorial_ivClose, "field 'ivTutorialClose'", ImageView.class);
        // Rows are LinearLayout, as in version 3; a layout whose rows are RelativeLayout, as the
        // version 2 binder expects, would throw at this first row.
        san.llDefault = Utils.findRequiredViewAsType(source, R.id.activity_settings_default_launcher, "field 'llDefault'", LinearLayout.class);
        san.llDesktop = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop, "field 'llDesktop'", LinearLayout.class);
        san.llTransformer = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer, "field 'llTransformer'", LinearLayout.class);
        san.llDock = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock, "field 'llDock'", LinearLayout.class);
        san.llNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center, "field 'llNotificationCenter'", LinearLayout.class);
        san.llControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center, "field 'llControlCenter'", LinearLayout.class);
        san.llOthers = Utils.findRequiredViewAsType(source, R.id.activity_settings_other, "field 'llOthers'", LinearLayout.class);
        san.llTouch = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch, "field 'llTouch'", LinearLayout.class);
        // The annoying row is the one RelativeLayout among the rows, and its checkbox is bound
        // from a separate id.
        san.rlAnnoying = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_annoying, "field 'rlAnnoying'", RelativeLayout.class);
        san.cbAnnoying = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_annoying_cb, "field 'cbAnnoying'", AppCompatCheckBox.class);
        san.llWallpaper = Utils.findRequiredViewAsType(source, R.id.activity_settings_wallpaper, "field 'llWallpaper'", LinearLayout.class);
        san.llAppLock = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock, "field 'llAppLock'", LinearLayout.class);
        san.llLockScreen = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen, "field 'llLockScreen'", LinearLayout.class);
        // Unlike version 3, the purchase row is not bound here but further down with the support
        // rows; only the order of lookups differs.
        san.llSystemLock = Utils.findRequiredViewAsType(source, R.id.activity_settings_system_lock, "field 'llSystemLock'", LinearLayout.class);
        san.llFAQ = Utils.findRequiredViewAsType(source, R.id.activity_settings_faq, "field 'llFAQ'", LinearLayout.class);
        san.llRateFeedback = Utils.findRequiredViewAsType(source, R.id.activity_settings_rate_feed_back, "field 'llRateFeedback'", LinearLayout.class);
        san.llShare = Utils.findRequiredViewAsType(source, R.id.activity_settings_share, "field 'llShare'", LinearLayout.class);
        san.llGuide = Utils.findRequiredViewAsType(source, R.id.activity_settings_guide, "field 'llGuide'", LinearLayout.class);
        san.llReset = Utils.findRequiredViewAsType(source, R.id.activity_settings_reset, "field 'llReset'", LinearLayout.class);
        san.llSelectDefault = Utils.findRequiredViewAsType(source, R.id.activity_settings_default_select, "field 'llSelectDefault'", LinearLayout.class);
        // More cards and their inner LinearLayout lists are bound as separate fields, with ids and
        // types equal to the version 3 binder.
        san.cardViewMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_cv, "field 'cardViewMore'", CardView.class);
        san.cvIgGames = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ig_games, "field 'cvIgGames'", CardView.class);
        san.llIgGames = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ig_games_ll, "field 'llIgGames'", LinearLayout.class);
        san.cardViewMoreAppsNew = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_apps_new, "field 'cardViewMoreAppsNew'", CardView.class);
        san.llMoreAppsNew = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_apps_new_ll, "field 'llMoreAppsNew'", LinearLayout.class);
        // Progress bar, apply text, banner and upgrade icon share ids and types with both other
        // settings binders.
        san.pb = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_pb, "field 'pb'", ProgressBar.class);
        san.tvApply = Utils.findRequiredViewAsType(source, R.id.activity_settings_tvApply, "field 'tvApply'", TextViewExt.class);
        san.banner = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_banner, "field 'banner'", Banner.class);
        san.actionbarIvUpgrade = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ivUpgrade, "field 'actionbarIvUpgrade'", ImageView.class);
        // Purchase, support and its label keep the version 3 ids and types; their late position
        // here has no effect on which views are found.
        san.llPurchase = Utils.findRequiredViewAsType(source, R.id.activity_settings_purchase, "field 'llPurchase'", LinearLayout.class);
        san.llSupport = Utils.findRequiredViewAsType(source, R.id.activity_settings_support, "field 'llSupport'", LinearLayout.class);
        san.tvSupport = Utils.findRequiredViewAsType(source, R.id.activity_settings_support_tv, "field 'tvSupport'", TextViewExt.class);
        // The fan page row exists only in this binder, so activity_settings_fanPage must be in
        // this screen's layout but need not be in the others'.
        san.llFanpage = Utils.findRequiredViewAsType(source, R.id.activity_settings_fanPage, "field 'llFanpage'", LinearLayout.class);
        // The share panel and its close icon are bound last, with the same three ids used in the
        // other two binders.
        san.rlShareNew = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_rlShare, "field 'rlShareNew'", RelativeLayout.class);
        san.rlShareNewTv = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_rlShare_bt, "field 'rlShareNewTv'", TextViewExt.class);
        san.shareIvClose = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_rlShare_ivClose, "field 'shareIvClose'", ImageView.class);
    }

    /**
     * Empty body: unbind leaves all fields pointing at their views.
     */
    @Override
    public void unbind() {
    }
}
