/*
 * Shows the launcher's settings home screen and sends each row either to a sub-page through
 * onSettingSelected, to an outside screen by intent, or to an action done in place. In onCreate,
 * setContentView and ButterKnife.bind run first so that the bound fields exist before
 * updateShareAndSupport and setupClickListeners touch them. On each onResume, refreshItems
 * re-reads AppSettings, Prefs and the remote base config to show or hide the tutorial, purchase,
 * default-launcher, more-apps and games cards, and onResume also sets the Apply bar.
 * AppSettings.isRestartRequired is the state that the reset dialog, Apply, Back and onResume
 * share: while it is set, Apply and Back relaunch the home screen through AlarmManager and end the
 * process.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.customview.SettingsMoreAppsItemV3;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.util.DefaultLauncherHelper;
import com.ralrefen.openlauncher.util.FeedbackUtils;
import com.ralrefen.openlauncher.util.IconUtils;
import com.ralrefen.openlauncher.util.SettingsPage;
import com.zallator.apps.activity.UpgradePremiumActivity;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.dao.BaseConfig;
import com.zallator.apps.dao.BaseTypeface;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.core.App2;
import app.support.FileUtils;
import app.support.Logger;
import app.support.Prefs;

import java.io.File;

public class SettingsActivityNewV3 extends SettingsMenuActivity {

    /**
     * Row asking the user to make this app the default launcher; refreshItems hides it when the
     * default-launcher check reports state 0 and shows it for any other state.
     */
    @BindView(R.id.activity_settings_default_launcher)
    LinearLayout llDefault;

    @BindView(R.id.activity_settings_desktop)
    LinearLayout llDesktop;

    @BindView(R.id.activity_settings_transformer)
    LinearLayout llTransformer;

    @BindView(R.id.activity_settings_dock)
    LinearLayout llDock;

    @BindView(R.id.activity_settings_other)
    LinearLayout llOthers;

    @BindView(R.id.activity_settings_notification_center)
    LinearLayout llNotificationCenter;

    @BindView(R.id.activity_settings_control_center)
    LinearLayout llControlCenter;

    /**
     * Whole row that flips cbAnnoying, so a tap anywhere on it reaches the checkbox's change
     * listener.
     */
    @BindView(R.id.activity_settings_new_annoying)
    RelativeLayout rlAnnoying;

    /**
     * Its change listener stores the new value and tells OverlayService to redraw; refreshItems
     * sets it from AppSettings, which also fires that listener when the stored value differs from
     * the current one.
     */
    @BindView(R.id.activity_settings_new_annoying_cb)
    AppCompatCheckBox cbAnnoying;

    @BindView(R.id.activity_settings_touch)
    LinearLayout llTouch;

    @BindView(R.id.activity_settings_wallpaper)
    LinearLayout llWallpaper;

    @BindView(R.id.activity_settings_app_lock)
    LinearLayout llAppLock;

    @BindView(R.id.activity_settings_new_ivBack)
    ImageView ivBack;

    /**
     * Upgrade icon in the action bar; onResume casts its drawable to AnimationDrawable, so the
     * image set in the layout must be a frame animation.
     */
    @BindView(R.id.activity_settings_new_ivUpgrade)
    ImageView actionbarIvUpgrade;

    @BindView(R.id.activity_settings_purchase)
    LinearLayout llPurchase;

    @BindView(R.id.activity_settings_default_select)
    LinearLayout llSelectDefault;

    /**
     * Ad banner paused, resumed and destroyed with the activity, and reloaded when the upgrade
     * screen returns RESULT_OK.
     */
    @BindView(R.id.activity_settings_new_banner)
    Banner banner;

    /**
     * Tutorial card, shown only while the tutorial has not been closed and the config holds a
     * non-empty tutorial link.
     */
    @BindView(R.id.activity_settings_new_tutorial)
    CardView cardViewTutorial;

    @BindView(R.id.activity_settings_support)
    LinearLayout llSupport;

    @BindView(R.id.activity_settings_faq)
    LinearLayout llFAQ;

    @BindView(R.id.activity_settings_rate_feed_back)
    LinearLayout llRateFeedback;

    @BindView(R.id.activity_settings_share)
    LinearLayout llShare;

    @BindView(R.id.activity_settings_guide)
    LinearLayout llGuide;

    @BindView(R.id.activity_settings_reset)
    LinearLayout llReset;

    @BindView(R.id.activity_settings_new_tutorial_ivClose)
    ImageView ivTutorialClose;

    /**
     * Progress bar shown when "clear all data" starts; nothing in this class hides it again.
     */
    @BindView(R.id.activity_settings_new_pb)
    ProgressBar pb;

    @BindView(R.id.activity_settings_support_tv)
    TextViewExt tvSupport;

    /**
     * Share card whose visibility follows AppSettings.isShareCardEnabled; closing it is stored
     * with closeShareCard.
     */
    @BindView(R.id.activity_settings_new_rlShare)
    RelativeLayout rlShareNew;

    @BindView(R.id.activity_settings_new_rlShare_bt)
    TextViewExt rlShareNewTv;

    @BindView(R.id.activity_settings_new_rlShare_ivClose)
    ImageView shareIvClose;

    /**
     * Container refilled on each refreshItems with one SettingsMoreAppsItemV3 per more-apps config
     * entry.
     */
    @BindView(R.id.activity_settings_new_more_apps_new_ll)
    LinearLayout llMoreAppsNew;

    @BindView(R.id.activity_settings_new_more_apps_new)
    CardView cardViewMoreAppsNew;

    @BindView(R.id.activity_settings_new_more_cv)
    CardView cardViewMore;

    /**
     * Container refilled the same way from the config's list of games.
     */
    @BindView(R.id.activity_settings_new_ig_games_ll)
    LinearLayout llIgGames;

    @BindView(R.id.activity_settings_new_ig_games)
    CardView cvIgGames;

    @BindView(R.id.activity_settings_lock_screen)
    LinearLayout llLockScreen;

    @BindView(R.id.activity_settings_system_lock)
    LinearLayout llSystemLock;

    /**
     * Apply bar, visible only while a restart is pending; onResume adds its height to the bottom
     * margin of the last cards so they can scroll clear of it.
     */
    @BindView(R.id.activity_settings_tvApply)
    TextViewExt tvApply;

    /**
     * Each row's action is set up here once, from onCreate; most rows only call onSettingSelected
     * with a SettingItem, and the rest start intents, toggle settings or restart the app.
     */
    private void setupClickListeners() {
        rlShareNewTv.setOnClickListener(this::shareApp);
        shareIvClose.setOnClickListener(this::hideShareCard);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.activity_settings_new_actionbar_ivShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.shareText(SettingsActivityNewV3.this, "Best launcher application" + "\n" + "https://play.google.com/" + "store/apps/details?id=" + getPackageName(), "", "Choosen Application");
            }
        });
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pending flag is cleared before the restart is scheduled, the same order
                // onBackPressed uses.
                AppSettings.getInstance().setRestartRequired(false);

                Intent mStartActivity;
                try {
                    // getHomeIntent is tried first; if it throws, a plain Home intent with
                    // NEW_TASK is built, since the alarm starts it from outside any activity task.
                    mStartActivity = IconUtils.getHomeIntent(SettingsActivityNewV3.this);
                } catch (Exception e) {
                    mStartActivity = new Intent(SettingsActivityNewV3.this, Home.class);
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // A fixed request code with FLAG_CANCEL_CURRENT means a second tap replaces the
                // pending restart instead of adding another; FLAG_IMMUTABLE gives the mutability
                // flag newer Android versions require.
                int mPendingIntentId = 123456;
                PendingIntent mPendingIntent = PendingIntent.getActivity(SettingsActivityNewV3.this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // The RTC alarm fires 100 ms after now and does not wake a sleeping device;
                // System.exit then kills this process so the home screen starts again in a new one
                // with fresh settings.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                System.exit(0);
            }
        });
        ivTutorialClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardViewTutorial.setVisibility(View.GONE);
                // Closing is stored, so refreshItems keeps the card hidden on later visits.
                AppSettings.getInstance().closeTutorial();
            }
        });
        llDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same helper as the default-selection row further down, but called with false
                // instead of true.
                DefaultLauncherHelper.requestDefaultLauncher(SettingsActivityNewV3.this, false);
            }
        });
        llDesktop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.DESKTOP);
            }
        });
        llTransformer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.SCROLL);
            }
        });
        llDock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.DOCK);
            }
        });
        findViewById(R.id.activity_settings_fonts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.FONT_STYLE);
            }
        });
        findViewById(R.id.activity_settings_fonts_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.FONT_SIZE);
            }
        });
        llOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.OTHER);
            }
        });
        llNotificationCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.NC);
            }
        });
        llControlCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.CC);
            }
        });
        findViewById(R.id.activity_settings_home_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.XHOMEBAR);
            }
        });
        findViewById(R.id.activity_settings_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.THEME);
            }
        });
        llTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.ASS_TOUCH);
            }
        });
        rlAnnoying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAnnoying.setChecked(!cbAnnoying.isChecked());
            }
        });
        cbAnnoying.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is stored before the service is started, so OverlayService sees the
                // new setting when it handles the draw action.
                AppSettings.getInstance().setAnnoyingEnabled(isChecked);
                Intent intentAnnoying = new Intent(SettingsActivityNewV3.this, OverlayService.class);
                intentAnnoying.setAction("ACTION_DRAW_TAI_THO");
                startService(intentAnnoying);
            }
        });
        findViewById(R.id.activity_settings_weather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.WEATHER);
            }
        });
        llWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.WALLPAPER);
            }
        });
        llAppLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // App lock type -1 opens the setup page; 0 or 1 asks for the password when one is
                // stored; 2 asks for it directly; any other value does nothing. The password
                // screen gets this package and the SettingsAppLock class name as extras.
                switch (AppSettings.getInstance().getAppLockType()) {
                    case -1:
                        onSettingSelected(SettingsPage.SettingItem.APP_LOCK);
                        break;
                    case 0:
                    case 1:
                        // Without a stored password the lock is reset and the setup page opens instead
                        if (TextUtils.isEmpty(AppSettings.getInstance().getAppLockPassword())) {
                            AppSettings.getInstance().setAppLockType(-1);
                            onSettingSelected(SettingsPage.SettingItem.APP_LOCK);
                        } else {
                            Intent intentEnterPass = new Intent(SettingsActivityNewV3.this, AppLockPassActivity.class);
                            intentEnterPass.putExtra("packageName", getPackageName());
                            intentEnterPass.putExtra("className", SettingsAppLock.class.getName());
                            startActivity(intentEnterPass);
                        }
                        break;
                    case 2:
                        Intent intentEnterPass = new Intent(SettingsActivityNewV3.this, AppLockPassActivity.class);
                        intentEnterPass.putExtra("packageName", getPackageName());
                        intentEnterPass.putExtra("className", SettingsAppLock.class.getName());
                        startActivity(intentEnterPass);
                        break;
                }
            }
        });
        findViewById(R.id.activity_settings_hide_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingSelected(SettingsPage.SettingItem.HIDE_APP);
            }
        });
        llSystemLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingSelected(SettingsPage.SettingItem.SYSTEM_LS);
            }
        });
        llLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingSelected(SettingsPage.SettingItem.LS);
            }
        });
        actionbarIvUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2219 is the one onActivityResult checks to reload the banner after
                // an upgrade.
                startActivityForResult(new Intent(SettingsActivityNewV3.this, UpgradePremiumActivity.class), 2219);
            }
        });
        llPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same upgrade screen and request code as the action-bar icon.
                startActivityForResult(new Intent(SettingsActivityNewV3.this, UpgradePremiumActivity.class), 2219);
            }
        });
        llFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FAQ address comes from the remotely fetched base config, not from resources.
                FileUtils.openUrl(SettingsActivityNewV3.this, Application.getInstance2().getBaseConfig().getReferer_link().getFaq());
            }
        });
        llRateFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackUtils.showRateDialog(SettingsActivityNewV3.this, true);
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the store link goes as the second argument to shareText, while the
                // action-bar share and shareApp put it in the first argument.
                FileUtils.shareText(SettingsActivityNewV3.this, "Best launcher application", "https://play.google.com/store/apps/details?id=" + getPackageName(), "Choosen App");
            }
        });
        llGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        llReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Three choices. Cancel does nothing. "Yes, And clear all data" wipes the
                // databases, resets the settings and restarts. "Yes" only restarts. The
                // dialog cannot be dismissed by tapping outside it or by Back.
                AlertDialog.Builder dialog = new AlertDialog.Builder(SettingsActivityNewV3.this);
                dialog.setTitle(getString(R.string.settings_new_more_reset));
                dialog.setMessage(getString(R.string.settings_new_more_reset_msg));
                dialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.setNegativeButton("Yes, And clear all data", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress bar only gives feedback while the work below runs on the UI
                        // thread; the restart at the end ends the activity.
                        pb.setVisibility(View.VISIBLE);

                        try {
                            // Both the application database and DatabaseManager are cleared; a
                            // failure is logged and the settings reset still runs.
                            Application.getInstance2().database.clearAll();
                            DatabaseManager.getInstance().clearAll();
                        } catch (Exception e) {
                            Logger.logException("reset data db", e);
                        }

                        // The settings reset has its own try. An exception stops the remaining
                        // assignments in this block only; the app list refresh below still runs.
                        try {
                            // Rows follow the screen shape: 2340 by 1080 gives a ratio of about
                            // 2.17, so 6 rows; 1920 by 1080 gives about 1.78, so 5 rows. Columns
                            // are 4 in both cases.
                            AppSettings.getInstance().setDesktopColumns(4);
                            if (Application.getInstance2().getScreenHeight() / (float) Application.getInstance2().getScreenWidth() >= 2) {
                                AppSettings.getInstance().setDesktopRows(6);
                            } else {
                                AppSettings.getInstance().setDesktopRows(5);
                            }
                            AppSettings.getInstance().setShowIcons(true);
                            AppSettings.getInstance().setDesktopShowLabel(true);
                            AppSettings.getInstance().setIconSize(0);
                            AppSettings.getInstance().setDockEnabled(true);
                            AppSettings.getInstance().setIconStyle(4);
                            AppSettings.getInstance().setSwipeSearchBar(false);
                            AppSettings.getInstance().setDockBackgroundColor(ContextCompat.getColor(SettingsActivityNewV3.this, R.color.default_background_dock));
                            // The theme style value depends on whether the application reports
                            // dark theme enabled.
                            if (Application.getInstance2().isDarkThemeEnabled()) {
                                AppSettings.getInstance().setThemeStyle(120);
                            } else {
                                AppSettings.getInstance().setThemeStyle(123);
                            }
                            AppSettings.getInstance().setSwipeEnabled(true);
                            AppSettings.getInstance().setTransformerPosition(0);
                            AppSettings.getInstance().setDesktopShowIndicator(true);
                            AppSettings.getInstance().setShowDockBackground(true);
                            AppSettings.getInstance().setRoundedIcons(false);

                            // The security type goes back to -1 and the password to an empty
                            // string.
                            AppSettings.getInstance().setSecurityType(-1);
                            AppSettings.getInstance().setSecurityPassword("");
                            AppSettings.getInstance().setAnnoyingEnabled(false);
                            AppSettings.getInstance().setLockScreenShowClock(true);
                            AppSettings.getInstance().setShowNotificationBadge(true);
                            AppSettings.getInstance().setWeatherEnabled(true);
                            AppSettings.getInstance().setDesktopPageCurrent(0);
                            AppSettings.getInstance().setDesktopPageCurrent(0);
                            AppSettings.getInstance().setDockIndex(0);
                            AppSettings.getInstance().setShowStatusBar(true);
                            AppSettings.getInstance().setAssistiveTouchEnabled(true);
                            AppSettings.getInstance().setStartupPage(-1);
                            AppSettings.getInstance().setShowFontSize(true);
                            AppSettings.getInstance().setFullscreen(false);
                            AppSettings.getInstance().setSmoothAnimation(true);
                            AppSettings.getInstance().setHapticFeedback(true);
                            AppSettings.getInstance().setAutoRotate(true);
                            AppSettings.getInstance().setUnlockDelay(60);
                            AppSettings.getInstance().setHideDelay(0);
                            // Default-app slots 1 to 10 are each emptied.
                            AppSettings.getInstance().setAppDefault(1, "");
                            AppSettings.getInstance().setAppDefault(2, "");
                            AppSettings.getInstance().setAppDefault(3, "");
                            AppSettings.getInstance().setAppDefault(4, "");
                            AppSettings.getInstance().setAppDefault(5, "");
                            AppSettings.getInstance().setAppDefault(6, "");
                            AppSettings.getInstance().setAppDefault(7, "");
                            AppSettings.getInstance().setAppDefault(8, "");
                            AppSettings.getInstance().setAppDefault(9, "");
                            AppSettings.getInstance().setAppDefault(10, "");
                            // The clock format follows the system's current 24-hour setting, not a
                            // fixed value.
                            AppSettings.getInstance().set24HourFormat(DateFormat.is24HourFormat(SettingsActivityNewV3.this));
                            // commit runs after this batch; the two setters that follow come after
                            // it.
                            AppSettings.getInstance().commit();

                            AppSettings.getInstance().setTransformerPosition(0);
                            AppSettings.getInstance().setShowAppDrawer(true);

                            // Stored shortcut icons are kept as files under the app's files
                            // directory in an icons folder; each entry listed there is deleted.
                            File folderToSaveImgShortcut = new File(SettingsActivityNewV3.this.getFilesDir() + "/icons/");
                            if (folderToSaveImgShortcut.exists() && (folderToSaveImgShortcut.isDirectory())) {
                                for (File f : folderToSaveImgShortcut.listFiles()) {
                                    f.delete();
                                }
                            }

                            Prefs.setLastTime(System.currentTimeMillis());
                            // The enabled pref takes whatever Prefs.consumeFlag returns.
                            Prefs.setEnabled(Prefs.consumeFlag());
                            Prefs.setFontStyle(BaseTypeface.STYLE.San_Francisco_Pro.name());
                            // The widget host is static on Home and may be null when Home has not
                            // created it, hence the check.
                            if (Home.appWidgetHost != null) {
                                Home.appWidgetHost.deleteHost();
                            }
                        } catch (Exception e) {
                            Logger.logException("reset data pref", e);
                        }
                        // Runs even when a step above failed, so the app list is rebuilt.
                        AppManager.getInstance(SettingsActivityNewV3.this).refresh(true);
                        // Back restarts while a restart is pending.
                        AppSettings.getInstance().setRestartRequired(true);
                        // With the restart flag set just above, this goes down the restart path in
                        // onBackPressed instead of closing the screen.
                        onBackPressed();
                    }
                });
                // Restarts in the same way as Apply, but leaves AppSettings and the databases
                // alone and does not clear the restart flag first.
                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent mStartActivity;
                        try {
                            mStartActivity = IconUtils.getHomeIntent(SettingsActivityNewV3.this);
                        } catch (Exception e) {
                            mStartActivity = new Intent(SettingsActivityNewV3.this, Home.class);
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        int mPendingIntentId = 123456;
                        PendingIntent mPendingIntent = PendingIntent.getActivity(SettingsActivityNewV3.this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        System.exit(0);
                    }
                });
                dialog.setCancelable(false);
                dialog.create().show();
            }
        });
        llSelectDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same helper as the default-launcher row above, with true as the second argument.
                DefaultLauncherHelper.requestDefaultLauncher(SettingsActivityNewV3.this, true);
            }
        });
        cardViewTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The video tutorial link is read from the base config each time the card is
                // tapped.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Application.getInstance2().getBaseConfig().getReferer_link().getVideo_tutorial())));
            }
        });
        findViewById(R.id.activity_settings_app_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingSelected(SettingsPage.SettingItem.DEFAULT_APP);
            }
        });
        llSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mailto SENDTO intent lets only mail apps answer; it is started only if some
                // activity resolves it, so without a mail app the tap does nothing.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@launcher.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support " + getString(R.string.app_name));
                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(emailIntent);
                }
            }
        });
        findViewById(R.id.activity_settings_fanPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the config has no fan page. Otherwise a deep-link scheme
                // wrapping the page address is tried first, and if no app handles it the plain
                // address is opened with ACTION_VIEW, but only when something resolves it.
                if (!TextUtils.isEmpty(App2.getInstance().getBaseConfig().getConfig_apps().getFanpage())) {
                    try {
                        Intent myIntent = new Intent();
                        myIntent.setAction(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse("fb://facewebmodal/f?href=" + App2.getInstance().getBaseConfig().getConfig_apps()
                                .getFanpage()));
                        startActivity(myIntent);
                    } catch (ActivityNotFoundException e) {
                        Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                        linkIntent.setData(Uri.parse(App2.getInstance().getBaseConfig().getConfig_apps().getFanpage()));
                        if (linkIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(linkIntent);
                        }
                    }
                }
            }
        });
        findViewById(R.id.activity_settings_manager_subs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store's subscriptions page; any failure to start it is swallowed.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/account/subscriptions")));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Run once from onCreate; the support label text depends on Prefs.isPremium.
     */
    private void updateShareAndSupport() {
        rlShareNew.setVisibility(AppSettings.getInstance().isShareCardEnabled() ? View.VISIBLE : View.GONE);
        if (Prefs.isPremium()) {
            tvSupport.setText(getString(R.string.settings_new_more_chat_support_pro));
        } else {
            tvSupport.setText(getString(R.string.settings_new_more_chat_support));
        }
    }

    /**
     * Same share text as the action-bar share button: a line of text, a newline, then the store
     * link built from this package name.
     */
    private void shareApp(View v) {
        FileUtils.shareText(this, "Best launcher application" + "\n" + "https://play.google.com/" + "store/apps/details?id=" + getPackageName(), "", "Choosen Application");
    }

    /**
     * Both hides the card now and stores its closed state, so updateShareAndSupport keeps it
     * hidden on the next create.
     */
    private void hideShareCard(View v) {
        rlShareNew.setVisibility(View.GONE);
        AppSettings.getInstance().closeShareCard();
    }

    /**
     * Called from each onResume, so every block must cope with running again, which is why the two
     * lists are emptied before they are rebuilt.
     */
    private void refreshItems() {
        if (!AppSettings.getInstance().isTutorialClosed() && !App2.getInstance().getBaseConfig().getReferer_link().getVideo_tutorial().isEmpty()) {
            cardViewTutorial.setVisibility(View.VISIBLE);
        } else {
            cardViewTutorial.setVisibility(View.GONE);
        }
        cbAnnoying.setChecked(AppSettings.getInstance().isAnnoyingEnabled());
        if (Prefs.isPremium()) {
            llPurchase.setVisibility(View.GONE);
        } else {
            llPurchase.setVisibility(View.VISIBLE);
        }
        // The result can arrive off the main thread, so it is posted to the main looper before any
        // view is touched.
        DefaultLauncherHelper.checkDefaultLauncher(SettingsActivityNewV3.this, new DefaultLauncherHelper.DefaultLauncherCallback() {
            @Override
            public void onResult(final int state) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == 0) {
                            llDefault.setVisibility(View.GONE);
                        } else {
                            llDefault.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        try {
            // initMoreApps runs before getMore_apps is read, so the list is built for this context
            // before it is shown.
            App2.getInstance().getBaseConfig().initMoreApps(this);
            llMoreAppsNew.removeAllViews();
            if (App2.getInstance().getBaseConfig().getMore_apps().size() > 0) {
                cardViewMoreAppsNew.setVisibility(View.VISIBLE);
                for (BaseConfig.more_apps item : App2.getInstance().getBaseConfig().getMore_apps()) {
                    // Only the item at index 0 of the list gets true as the second constructor
                    // argument; for example a three-item list gives true, false, false.
                    SettingsMoreAppsItemV3 moreAppsItemV3 = new SettingsMoreAppsItemV3(SettingsActivityNewV3.this,
                            (Application.getInstance2().getBaseConfig().getMore_apps().indexOf(item) == 0));
                    moreAppsItemV3.setItem(item);
                    llMoreAppsNew.addView(moreAppsItemV3);
                }
            } else {
                cardViewMoreAppsNew.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.logException("error more apps settings", e);
        }

        // Games are shown the same way as more apps but from getList_ig_games, and with no init
        // call first.
        try {
            llIgGames.removeAllViews();
            if (Application.getInstance2().getBaseConfig().getList_ig_games().size() > 0) {
                cvIgGames.setVisibility(View.VISIBLE);
                for (BaseConfig.ig_games item : Application.getInstance2().getBaseConfig().getList_ig_games()) {
                    SettingsMoreAppsItemV3 moreAppsItemV3 = new SettingsMoreAppsItemV3(SettingsActivityNewV3.this,
                            Application.getInstance2().getBaseConfig().getList_ig_games().indexOf(item) == 0);
                    moreAppsItemV3.setItem(item);
                    llIgGames.addView(moreAppsItemV3);
                }
            } else {
                cvIgGames.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.logException("ig_games settings", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the upgrade screen started with 2219 reloads the banner; other
        // results and request codes are left to the superclass.
        if (requestCode == 2219 && resultCode == Activity.RESULT_OK) {
            banner.loadAd();
        }
    }

    @Override
    public void onBackPressed() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        for(int i = 0; i < rootView.getChildCount(); i++){
            rootView.getChildAt(i);
        }
        // A pending restart turns Back into the same AlarmManager relaunch used by Apply; without
        // one, Back behaves as usual.
        if (AppSettings.getInstance().isRestartRequired()) {
            AppSettings.getInstance().setRestartRequired(false);

            Intent mStartActivity;
            try {
                mStartActivity = IconUtils.getHomeIntent(this);
            } catch (Exception e) {
                mStartActivity = new Intent(this, Home.class);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            int mPendingIntentId = 123456;
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            System.exit(0);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists from Marshmallow (API 23); it is OR-ed into the current
        // flags so flags already set are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility((getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
        setContentView(R.layout.activity_settings_new_v3);
        ButterKnife.bind(this);

        updateShareAndSupport();
        setupClickListeners();
        // Starts a config fetch with null and true as its arguments.
        Application.getInstance2().fetchConfig(null, true);

        try {
            // An incoming extra named xHomeBar set to true jumps straight to the home bar page;
            // any exception reading the extras is ignored.
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("xHomeBar", false)) {
                onSettingSelected(SettingsPage.SettingItem.XHOMEBAR);
            }
        } catch (Exception ignored) {
        }

        // The ad manager may be null, so the popup load only happens when one exists.
        if (Application.getInstance2().adManager != null) {
            Application.getInstance2().adManager.loadIronSourcePopup(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is checked for null before use in each lifecycle method.
        if (banner != null) {
            banner.destroyAdView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (banner != null) {
            banner.pauseAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshItems runs on each return to this screen, so changes made in sub-pages or by the
        // upgrade screen show up here.
        refreshItems();

        try {
            // Sends the overlay service this action on each resume; a failure to start the service
            // is ignored so that the screen still resumes.
            Intent intentSms = new Intent(this, OverlayService.class);
            intentSms.setAction("ACION_REMOVE_ALL_EXT");
            startService(intentSms);
        } catch (Exception ignored) {

        }

        // Feedback is switched on each time this screen resumes.
        FeedbackUtils.setEnabled(true);

        if (tvApply != null) {
            if (AppSettings.getInstance().isRestartRequired()) {
                tvApply.setVisibility(View.VISIBLE);
                // The margin change is posted to the view's queue so that it runs after the
                // current pass, when tvApply more likely has a measured height.
                tvApply.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams paramsApp = (LinearLayout.LayoutParams) cardViewMoreAppsNew.getLayoutParams();
                        LinearLayout.LayoutParams paramsMore = (LinearLayout.LayoutParams) cardViewMore.getLayoutParams();
                        // The dimension is cast to int before doubling: with a small margin of 8.5
                        // px and an Apply bar of 48 px the bottom margin becomes 8 * 2 + 48 = 64
                        // px.
                        paramsApp.bottomMargin = (int) getResources().getDimension(R.dimen.settings_new_margin_small) * 2 + tvApply.getHeight();
                        cardViewMoreAppsNew.setLayoutParams(paramsApp);
                        // cardViewMore gets the same extra room only while the more-apps card is
                        // GONE.
                        if (cardViewMoreAppsNew.getVisibility() == View.GONE) {
                            paramsMore.bottomMargin = (int) getResources().getDimension(R.dimen.settings_new_margin_small) * 2 + tvApply.getHeight();
                            cardViewMore.setLayoutParams(paramsMore);
                        }
                    }
                });
            } else {
                tvApply.setVisibility(View.GONE);
                // With no restart pending, the margins go back to a single small margin, undoing
                // what an earlier resume may have added.
                tvApply.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams paramsApp = (LinearLayout.LayoutParams) cardViewMoreAppsNew.getLayoutParams();
                        LinearLayout.LayoutParams paramsMore = (LinearLayout.LayoutParams) cardViewMore.getLayoutParams();
                        paramsApp.bottomMargin = (int) getResources().getDimension(R.dimen.settings_new_margin_small);
                        cardViewMoreAppsNew.setLayoutParams(paramsApp);
                        if (cardViewMoreAppsNew.getVisibility() == View.GONE) {
                            paramsMore.bottomMargin = (int) getResources().getDimension(R.dimen.settings_new_margin_small);
                            cardViewMore.setLayoutParams(paramsMore);
                        }
                    }
                });
            }
        }

        // Premium users get no upgrade icon; for others the frame animation is started on each
        // resume.
        if (Prefs.isPremium()) {
            actionbarIvUpgrade.setVisibility(View.GONE);
        } else {
            actionbarIvUpgrade.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) actionbarIvUpgrade.getDrawable();
            animationDrawable.start();
        }
        if (banner != null) {
            banner.resumeAd();
        }
    }
}
