/*
 * Shows the launcher's settings menu, sends most rows to a sub-page through onSettingSelected from
 * SettingsMenuActivity, and handles the actions that need no sub-page: upgrade, sharing, support,
 * reset and restart. onCreate inflates and binds the views, then wires the listeners once.
 * onResume rebuilds the state-dependent parts each time the screen returns: the tutorial card, the
 * premium rows, the default-launcher row, the more-apps and games lists, and the Apply bar.
 * AppSettings' restart-required flag is shared state: while it is set, the Apply bar shows and
 * back restarts the process by scheduling the home intent through AlarmManager about 100 ms ahead
 * and then exiting. The banner follows the activity's pause, resume and destroy.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.customview.SettingsMoreAppsItemV2;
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

/**
 * Settings hub built on SettingsMenuActivity, whose onSettingSelected opens the sub-page for a
 * SettingsPage.SettingItem. Every field below is bound by ButterKnife.bind in onCreate, so no
 * field may be used before that call.
 */
public class SettingsActivityNewV2 extends SettingsMenuActivity {
    /**
     * Share card at the top: updateShareAndSupportViews sets its visibility from AppSettings, its
     * button shares the store link and its close icon hides it through hideShareCard.
     */
    @BindView(R.id.activity_settings_new_rlShare)
    RelativeLayout rlShareNew;
    @BindView(R.id.activity_settings_new_rlShare_bt)
    TextViewExt rlShareNewTv;
    @BindView(R.id.activity_settings_new_rlShare_ivClose)
    ImageView shareIvClose;

    /**
     * Ad banner. It reloads after a successful upgrade result and is paused, resumed and destroyed
     * with the activity, with a null check before each lifecycle call.
     */
    @BindView(R.id.activity_settings_new_banner)
    Banner banner;

    @BindView(R.id.activity_settings_new_ivBack)
    ImageView ivBack;

    @BindView(R.id.activity_settings_default_launcher)
    RelativeLayout rlDefault;
    @BindView(R.id.activity_settings_desktop)
    RelativeLayout rlDesktop;
    @BindView(R.id.activity_settings_transformer)
    RelativeLayout rlTransformer;
    @BindView(R.id.activity_settings_dock)
    RelativeLayout rlDock;
    @BindView(R.id.activity_settings_notification_center)
    RelativeLayout rlNotificationCenter;
    @BindView(R.id.activity_settings_control_center)
    RelativeLayout rlControlCenter;
    @BindView(R.id.activity_settings_other)
    RelativeLayout rlOthers;

    @BindView(R.id.activity_settings_touch)
    RelativeLayout rlTouch;
    @BindView(R.id.activity_settings_new_annoying)
    RelativeLayout rlAnnoying;
    @BindView(R.id.activity_settings_wallpaper)
    RelativeLayout rlWallpaper;
    @BindView(R.id.activity_settings_app_lock)
    RelativeLayout rlAppLock;
    /**
     * Mirrors AppSettings.isAnnoyingEnabled. The surrounding row only toggles this box and the
     * box's change listener does the saving, so the row and refreshSettingsViews both go through
     * that one listener.
     */
    @BindView(R.id.activity_settings_new_annoying_cb)
    AppCompatCheckBox cbAnnoying;

    @BindView(R.id.activity_settings_hide_app)
    RelativeLayout rlHideApps;
    @BindView(R.id.activity_settings_system_lock)
    RelativeLayout rlSystemLock;
    @BindView(R.id.activity_settings_lock_screen)
    RelativeLayout rlLockScreen;

    @BindView(R.id.activity_settings_purchase)
    RelativeLayout rlPurchase;
    @BindView(R.id.activity_settings_faq)
    RelativeLayout rlFAQ;
    @BindView(R.id.activity_settings_support_tv)
    TextViewExt tvSupport;
    @BindView(R.id.activity_settings_rate_feed_back)
    RelativeLayout rlRateFeedback;
    @BindView(R.id.activity_settings_share)
    RelativeLayout rlShare;
    @BindView(R.id.activity_settings_guide)
    RelativeLayout rlGuide;
    @BindView(R.id.activity_settings_reset)
    RelativeLayout rlReset;
    @BindView(R.id.activity_settings_support)
    RelativeLayout rlSupport;
    @BindView(R.id.activity_settings_default_select)
    RelativeLayout rlSelectDefault;
    @BindView(R.id.activity_settings_new_ivUpgrade)
    ImageView actionbarIvUpgrade;

    /**
     * llMoreApps wraps the more-apps section and llMoreAppsItem holds one row per config entry.
     * onResume adjusts llMoreApps' bottom margin to leave room for the Apply bar.
     */
    @BindView(R.id.activity_settings_new_more_apps)
    LinearLayout llMoreApps;
    @BindView(R.id.activity_settings_new_more_apps_new_ll)
    LinearLayout llMoreAppsItem;
    @BindView(R.id.activity_settings_new_more_ll)
    LinearLayout llMore;
    @BindView(R.id.activity_settings_new_ig_games)
    LinearLayout llIgGames;
    @BindView(R.id.activity_settings_new_ig_games_ll)
    LinearLayout llIgGamesItem;
    /**
     * Made visible when a full data reset starts. It is not hidden again, because the reset ends
     * by restarting the process.
     */
    @BindView(R.id.activity_settings_new_pb)
    ProgressBar pb;
    /**
     * Apply bar, visible only while a restart is required. Tapping it clears the flag and restarts
     * into the home screen.
     */
    @BindView(R.id.activity_settings_tvApply)
    TextViewExt tvApply;

    /**
     * Video tutorial card. refreshSettingsViews shows it only while the tutorial is not closed and
     * the config has a non-empty tutorial link.
     */
    @BindView(R.id.activity_settings_new_tutorial)
    CardView cardViewTutorial;
    @BindView(R.id.activity_settings_new_tutorial_ivClose)
    ImageView ivTutorialClose;

    /**
     * Wires every click and check listener once, from onCreate after binding. Most rows just call
     * onSettingSelected with their SettingItem; the rest start activities, services or dialogs, or
     * restart the process. Listeners read AppSettings when clicked, not when wired, so values
     * changed on sub-pages are seen.
     */
    private void setupClickListeners() {
        // Method references to shareApp and hideShareCard. Both take the clicked View only to
        // match View.OnClickListener.
        rlShareNewTv.setOnClickListener(this::shareApp);
        shareIvClose.setOnClickListener(this::hideShareCard);
        // The back arrow goes through onBackPressed rather than finish(), so a pending restart is
        // handled exactly as with the system back key.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.activity_settings_new_actionbar_ivShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same text as shareApp: the store link, built from this package name, is placed
                // inside the message.
                FileUtils.shareText(SettingsActivityNewV2.this, "Best launcher application\nhttps://play.google.com/store/apps/details?id=" + getPackageName(), "", "Choosen Application");
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before the restart below. onResume and onBackPressed treat a set flag as
                // a pending restart, so the flag must not outlive this one.
                AppSettings.getInstance().setRestartRequired(false);
                Intent launchIntent;
                try {
                    // Prefers the home intent from IconUtils. If building it throws, it falls back
                    // to an explicit Home intent with NEW_TASK, which is needed when the activity
                    // is started from the alarm rather than from an activity context, plus
                    // NO_ANIMATION.
                    launchIntent = IconUtils.getHomeIntent(SettingsActivityNewV2.this);
                } catch (Exception e) {
                    launchIntent = new Intent(SettingsActivityNewV2.this, Home.class);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // The PendingIntent is held by the system, so the alarm still fires after
                // System.exit(0) ends this process and relaunches the home screen in a fresh one
                // about 100 ms later. All three restart paths share request code 123456;
                // FLAG_CANCEL_CURRENT drops any earlier one first, and FLAG_IMMUTABLE is required
                // for PendingIntents on Android 12 and later.
                PendingIntent intent = PendingIntent.getActivity(SettingsActivityNewV2.this, 123456, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, intent);
                System.exit(0);
            }
        });

        // Hides the card now and records the close. refreshSettingsViews shows the card only while
        // isTutorialClosed() is false.
        ivTutorialClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardViewTutorial.setVisibility(View.GONE);
                AppSettings.getInstance().closeTutorial();
            }
        });

        // refreshSettingsViews shows this row only when checkDefaultLauncher reports a non-zero
        // result. The false argument is the only difference from rlSelectDefault, which passes
        // true.
        rlDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefaultLauncherHelper.requestDefaultLauncher(SettingsActivityNewV2.this, false);
            }
        });
        rlDesktop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.DESKTOP);
            }
        });
        rlTransformer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.SCROLL);
            }
        });
        rlDock.setOnClickListener(new View.OnClickListener() {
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

        rlNotificationCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.NC);
            }
        });
        rlControlCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.CC);
            }
        });
        rlOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.OTHER);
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

        // Ass touch
        rlTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.ASS_TOUCH);
            }
        });
        // The row only flips the checkbox. Saving and notifying the service happen in the checkbox
        // listener, which fires for this toggle.
        rlAnnoying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAnnoying.setChecked(!cbAnnoying.isChecked());
            }
        });
        // Fires on any change of the checked state, including the setChecked in
        // refreshSettingsViews when the stored value differs from the box, so this can also start
        // the service on resume. It saves the new value first, then sends OverlayService its
        // action.
        cbAnnoying.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setAnnoyingEnabled(isChecked);
                Intent intent = new Intent(SettingsActivityNewV2.this, OverlayService.class);
                intent.setAction("ACTION_DRAW_TAI_THO");
                startService(intent);
            }
        });

        findViewById(R.id.activity_settings_weather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.WEATHER);
            }
        });
        rlWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.WALLPAPER);
            }
        });
        // The stored app lock type picks the route. Type 0 or 1 with no saved password resets the
        // type to -1 and opens the app-lock page. Type 0 or 1 with a password, or type 2, first
        // shows AppLockPassActivity, passing this package and the SettingsAppLock class name as
        // the target. Type -1 opens the page directly, and any other value does nothing. Example:
        // type 1 with an empty password becomes -1, so the next tap takes the -1 branch.
        rlAppLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int settingLock = AppSettings.getInstance().getAppLockType();
                switch (settingLock) {
                    case 0:
                    case 1:
                        if (TextUtils.isEmpty(AppSettings.getInstance().getAppLockPassword())) {
                            // Saving -1 here makes the stored type match the missing password
                            // before the page opens.
                            AppSettings.getInstance().setAppLockType(-1);
                            onSettingSelected(SettingsPage.SettingItem.APP_LOCK);
                            break;
                        }
                        // a password is set: fall through and ask for it
                    case 2:
                        Intent intent = new Intent(SettingsActivityNewV2.this, AppLockPassActivity.class);
                        intent.putExtra("packageName", getPackageName());
                        intent.putExtra("className", SettingsAppLock.class.getName());
                        startActivity(intent);
                        break;
                    case -1:
                        onSettingSelected(SettingsPage.SettingItem.APP_LOCK);
                        break;
                }
            }
        });
        rlHideApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.HIDE_APP);
            }
        });
        rlSystemLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.SYSTEM_LS);
            }
        });
        rlLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.LS);
            }
        });

        // The action-bar icon and the purchase row both use request code 2219, which
        // onActivityResult matches to reload the banner after an OK result.
        actionbarIvUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SettingsActivityNewV2.this, UpgradePremiumActivity.class), 2219);
            }
        });
        rlPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SettingsActivityNewV2.this, UpgradePremiumActivity.class), 2219);
            }
        });
        rlFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.openUrl(SettingsActivityNewV2.this, Application.getInstance2().getBaseConfig().getReferer_link().getFaq());
            }
        });

        rlRateFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackUtils.showRateDialog(SettingsActivityNewV2.this, true);
            }
        });

        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the action-bar share and shareApp, this passes the store link as the
                // second argument instead of inside the message text.
                FileUtils.shareText(SettingsActivityNewV2.this, "Best launcher application", "https://play.google.com/store/apps/details?id=" + getPackageName(), "Choosen App");
            }
        });

        rlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Confirmation dialog with three outcomes: Cancel does nothing, Yes only restarts, and the
        // neutral button wipes the databases and settings before restarting. setCancelable(false)
        // means only a button can close it.
        rlReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivityNewV2.this);
                builder.setTitle(getString(R.string.settings_new_more_reset));
                builder.setMessage(getString(R.string.settings_new_more_reset_msg));
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNeutralButton("Yes, And clear all data", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The wipe uses two independent try blocks. A database failure is logged
                        // and the settings reset still runs, and the reverse also holds; the app
                        // list refresh and the restart follow either way.
                        pb.setVisibility(View.VISIBLE);
                        try {
                            Application.getInstance2().database.clearAll();
                            DatabaseManager.getInstance().clearAll();
                        } catch (Exception e) {
                            Logger.logException("reset data db", e);
                        }
                        try {
                            // Default grid is 4 columns, with rows set from the screen's
                            // height-to-width ratio, computed in float so it isn't truncated.
                            // Example: 2340 by 1080 gives 2.17, so 6 rows; 1920 by 1080 gives
                            // 1.78, so 5 rows.
                            AppSettings.getInstance().setDesktopColumns(4);
                            float ratio = (float) Application.getInstance2().getScreenHeight() / Application.getInstance2().getScreenWidth();
                            if (ratio >= 2) {
                                AppSettings.getInstance().setDesktopRows(6);
                            } else {
                                AppSettings.getInstance().setDesktopRows(5);
                            }
                            AppSettings.getInstance().setDesktopShowLabel(true);

                            AppSettings.getInstance().setDesktopShowIndicator(true);
                            AppSettings.getInstance().setTransformerPosition(0);
                            AppSettings.getInstance().setDockEnabled(true);
                            AppSettings.getInstance().setDockSize(4);
                            AppSettings.getInstance().setDockShowLabel(false);
                            AppSettings.getInstance().setDockBackgroundColor(ContextCompat.getColor(SettingsActivityNewV2.this, R.color.default_background_dock));
                            // Dark theme gets the theme style 120 and light theme 123.
                            if (Application.getInstance2().isDarkThemeEnabled()) {
                                AppSettings.getInstance().setThemeStyle(120);
                            } else {
                                AppSettings.getInstance().setThemeStyle(123);
                            }
                            AppSettings.getInstance().setDockBlurEnabled(true);
                            AppSettings.getInstance().setFontSize(0);

                            AppSettings.getInstance().setNotificationCenterEnabled(true);
                            AppSettings.getInstance().setControlCenterEnabled(true);
                            AppSettings.getInstance().setAssistiveTouchEnabled(false);
                            AppSettings.getInstance().setAssistiveTouchPosition(-1);
                            AppSettings.getInstance().setAssistiveTouchActions("");
                            AppSettings.getInstance().setAnnoyingEnabled(false);

                            AppSettings.getInstance().setLockScreenEnabled(true);
                            AppSettings.getInstance().setLockScreenShowNotifications(true);
                            AppSettings.getInstance().setLockScreenShowClock(true);
                            AppSettings.getInstance().setLockScreenWallpaper(0);
                            AppSettings.getInstance().setLockScreenStyle(0);
                            AppSettings.getInstance().setLockScreenTimeout(0);

                            AppSettings.getInstance().setWeatherEnabled(true);
                            AppSettings.getInstance().setWeatherAutoLocation(true);
                            AppSettings.getInstance().setWeatherLocationId("1");

                            AppSettings.getInstance().setHomeBarEnabled(true);
                            AppSettings.getInstance().setHomeBarVibrate(true);
                            AppSettings.getInstance().setControlCenterShowMusic(true);
                            AppSettings.getInstance().setControlCenterShowBrightness(true);
                            AppSettings.getInstance().setShowNotificationBadge(true);
                            AppSettings.getInstance().setHomeBarWidth(60);
                            AppSettings.getInstance().setHomeBarOffset(0);

                            // Clears the stored default app for keys 1 through 10 by setting each
                            // to an empty string.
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

                            // The time format follows the device's current 24-hour setting instead
                            // of a fixed default.
                            AppSettings.getInstance().set24HourFormat(android.text.format.DateFormat.is24HourFormat(SettingsActivityNewV2.this));
                            AppSettings.getInstance().resetTheme();
                            AppSettings.getInstance().setWallpaperIndex(0);
                            AppSettings.getInstance().setHideAppsInSearch(true);


                            // Deletes each entry directly inside the app's files/icons directory
                            // and keeps the directory itself.
                            File file = new File(SettingsActivityNewV2.this.getFilesDir() + "/icons/");
                            if (file.exists() && file.isDirectory()) {
                                File[] files = file.listFiles();
                                for (File f : files) {
                                    f.delete();
                                }
                            }

                            Prefs.setLastTime(System.currentTimeMillis());
                            Prefs.setEnabled(Prefs.consumeFlag());
                            Prefs.setFontStyle(BaseTypeface.STYLE.San_Francisco_Pro.name());

                            if (Home.appWidgetHost != null) {
                                Home.appWidgetHost.deleteHost();
                            }
                        } catch (Exception e) {
                            Logger.logException("reset data pref", e);
                        }
                        // Rebuilds the app list with refresh(true) after the wipe and before the
                        // restart.
                        AppManager.getInstance(SettingsActivityNewV2.this).refresh(true);
                        // Like the plain Yes, the clearing ends by restarting into the cleared
                        // state: back restarts while a restart is pending.
                        AppSettings.getInstance().setRestartRequired(true);
                        onBackPressed();
                    }
                });
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restarts with the same home-intent, alarm and exit steps as the Apply
                        // bar, without clearing any data.
                        Intent launchIntent;
                        try {
                            launchIntent = IconUtils.getHomeIntent(SettingsActivityNewV2.this);
                        } catch (Exception e) {
                            launchIntent = new Intent(SettingsActivityNewV2.this, Home.class);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        PendingIntent intent = PendingIntent.getActivity(SettingsActivityNewV2.this, 123456, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, intent);
                        System.exit(0);
                    }
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // Same helper as rlDefault but with true; the behaviour that flag selects lives in
        // DefaultLauncherHelper.
        rlSelectDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefaultLauncherHelper.requestDefaultLauncher(SettingsActivityNewV2.this, true);
            }
        });

        cardViewTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the config's tutorial link with ACTION_VIEW. refreshSettingsViews shows
                // this card only when that link is non-empty.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Application.getInstance2().getBaseConfig().getReferer_link().getVideo_tutorial())));
            }
        });

        findViewById(R.id.activity_settings_app_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.DEFAULT_APP);
            }
        });

        rlSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps, and the
                // address and subject travel as extras. Nothing happens when no app resolves the
                // intent.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@launcher.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Support " + getString(R.string.app_name));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.activity_settings_fanPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(App2.getInstance().getBaseConfig().getConfig_apps().getFanpage())) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("fb://facewebmodal/f?href=" + App2.getInstance().getBaseConfig().getConfig_apps().getFanpage()));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // facebook is not installed. Open the browser
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(App2.getInstance().getBaseConfig().getConfig_apps().getFanpage()));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Opens the store's subscriptions page and ignores any failure to start it.
        findViewById(R.id.activity_settings_manager_subs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/account/subscriptions")));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs once from onCreate, not on resume. The share card follows
     * AppSettings.isShareCardEnabled, and the support label uses the premium or standard string
     * according to Prefs.isPremium.
     */
    private void updateShareAndSupportViews() {
        rlShareNew.setVisibility(AppSettings.getInstance().isShareCardEnabled() ? View.VISIBLE : View.GONE);

        if (Prefs.isPremium())
            tvSupport.setText(getString(R.string.settings_new_more_chat_support_pro));
        else tvSupport.setText(getString(R.string.settings_new_more_chat_support));
    }

    private void shareApp(View view) {
        FileUtils.shareText(this, "Best launcher application\nhttps://play.google.com/store/apps/details?id=" + getPackageName(), "", "Choosen Application");
    }

    /**
     * Hides the card at once and records the close in AppSettings. updateShareAndSupportViews
     * reads isShareCardEnabled the next time the screen is created.
     */
    private void hideShareCard(View view) {
        rlShareNew.setVisibility(View.GONE);
        AppSettings.getInstance().closeShareCard();
    }

    /**
     * Called from every onResume, so it must be repeatable: list containers are emptied before
     * refilling, and each visibility is set in both branches. The default-launcher check answers
     * through a callback, so that row can change after this method returns.
     */
    private void refreshSettingsViews() {
        if (!AppSettings.getInstance().isTutorialClosed() && !Application.getInstance2().getBaseConfig().getReferer_link().getVideo_tutorial().isEmpty()) {
            cardViewTutorial.setVisibility(View.VISIBLE);
        } else
            cardViewTutorial.setVisibility(View.GONE);

        cbAnnoying.setChecked(AppSettings.getInstance().isAnnoyingEnabled());

        if (Prefs.isPremium()) {
            rlPurchase.setVisibility(View.GONE);
        } else rlPurchase.setVisibility(View.VISIBLE);

        DefaultLauncherHelper.checkDefaultLauncher(this, new DefaultLauncherHelper.DefaultLauncherCallback() {
            @Override
            public void onResult(int result) {
                // Posting to the main looper makes the view change run on the UI thread, whichever
                // thread calls onResult. A result of 0 hides the default-launcher row; any other
                // value shows it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            rlDefault.setVisibility(View.GONE);
                        } else {
                            rlDefault.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        try {
            // initMoreApps runs before getMore_apps is read, on each resume. Old rows are removed
            // first so that resuming doesn't duplicate them.
            Application.getInstance2().getBaseConfig().initMoreApps(this);
            llMoreAppsItem.removeAllViews();
            if (Application.getInstance2().getBaseConfig().getMore_apps().size() > 0) {
                llMoreApps.setVisibility(View.VISIBLE);
                for (BaseConfig.more_apps more_apps : Application.getInstance2().getBaseConfig().getMore_apps()) {
                    SettingsMoreAppsItemV2 item;
                    boolean isLast = false;
                    // Marks the entry whose index equals size - 1 as last. Example: with three
                    // apps the third has index 2, and 3 - 1 = 2, so only that entry gets isLast
                    // true.
                    if (Application.getInstance2().getBaseConfig().getMore_apps().indexOf(more_apps) == Application.getInstance2().getBaseConfig().getMore_apps().size() - 1)
                        isLast = true;
                    item = new SettingsMoreAppsItemV2(this, isLast);
                    item.setItem(more_apps);
                    llMoreAppsItem.addView(item);
                }
            } else {
                llMoreApps.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure while building this list is logged and skipped, so the games list below is
            // still built.
            Logger.logException("more apps settings", e);
        }

        try {
            // Same pattern for the games list, with no init call first; the section is hidden when
            // the list is empty.
            llIgGamesItem.removeAllViews();
            if (Application.getInstance2().getBaseConfig().getList_ig_games().size() > 0) {
                llIgGames.setVisibility(View.VISIBLE);
                for (BaseConfig.ig_games ig_game : Application.getInstance2().getBaseConfig().getList_ig_games()) {
                    SettingsMoreAppsItemV2 item;
                    boolean isLast = false;
                    if (Application.getInstance2().getBaseConfig().getList_ig_games().indexOf(ig_game) == Application.getInstance2().getBaseConfig().getList_ig_games().size() - 1)
                        isLast = true;
                    item = new SettingsMoreAppsItemV2(this, isLast);
                    item.setItem(ig_game);
                    llIgGamesItem.addView(item);
                }
            } else {
                llIgGames.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.logException("ig games settings", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the upgrade screen (2219) reloads the banner. Other codes and
        // cancels go only to the superclass.
        if (requestCode == 2219 && resultCode == Activity.RESULT_OK) {
            banner.loadAd();
        }
    }

    @Override
    public void onBackPressed() {
        ViewGroup vg = (ViewGroup) getWindow().getDecorView();
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
        }

        // With a restart pending, back never returns to the previous screen. The flag is cleared
        // and the process restarts into the home intent with the same alarm and exit steps as the
        // Apply bar; otherwise back behaves normally.
        if (AppSettings.getInstance().isRestartRequired()) {
            AppSettings.getInstance().setRestartRequired(false);
            Intent launchIntent;
            try {
                launchIntent = IconUtils.getHomeIntent(this);
            } catch (Exception e) {
                launchIntent = new Intent(this, Home.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            PendingIntent intent = PendingIntent.getActivity(SettingsActivityNewV2.this, 123456, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, intent);
            System.exit(0);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists from API 23 (M). The current flags are OR-ed with it so
        // any other system UI flags on the decor view are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }

        // Order matters here. The layout must be set before ButterKnife.bind, and binding must
        // come before updateShareAndSupportViews and setupClickListeners, which use the bound
        // fields.
        setContentView(R.layout.activity_settings_new_v2);
        ButterKnife.bind(this);
        updateShareAndSupportViews();
        setupClickListeners();

        // Requests the config with no callback, so nothing here waits for it. refreshSettingsViews
        // reads the config on each resume.
        Application.getInstance2().fetchConfig(null, true);

        // Jump to the home bar settings when requested
        try {
            // The xHomeBar extra opens the home bar page straight away. A missing intent or
            // missing extras means no jump, and any exception here is ignored.
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("xHomeBar", false)) {
                onSettingSelected(SettingsPage.SettingItem.XHOMEBAR);
            }
        } catch (Exception e) {
        }

        // adManager may be null, in which case no ads are attached.
        if (Application.getInstance2().adManager != null) {
            Application.getInstance2().adManager.loadIronSourcePopup(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's ad view with the activity. onPause and onResume pair pauseAd and
        // resumeAd the same way.
        super.onDestroy();
        if (banner != null)
            banner.destroyAdView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (banner != null)
            banner.pauseAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs first, so the more-apps visibility is already set when the posted margin code below
        // reads it.
        refreshSettingsViews();
        try {
            // Sends OverlayService its action on every resume and ignores any failure to start the
            // service.
            Intent newIntent = new Intent(SettingsActivityNewV2.this, OverlayService.class);
            newIntent.setAction("ACION_REMOVE_ALL_EXT");
            startService(newIntent);
        } catch (Exception e) {
        }

        FeedbackUtils.setEnabled(true);
        // While a restart is pending the Apply bar shows, and the last section's bottom margin
        // becomes the bar's height plus two small margins; otherwise the margin is one small
        // margin. The work is posted because tvApply has no measured height until layout has run.
        if (tvApply != null) {
            if (AppSettings.getInstance().isRestartRequired()) {
                tvApply.setVisibility(View.VISIBLE);
                tvApply.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llMoreApps.getLayoutParams();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llMore.getLayoutParams();

                        // The cast applies to getDimension before the doubling. Example: with a
                        // small margin of 16.5 px and a 120 px bar, (int) 16.5 = 16, and 16 * 2 +
                        // 120 = 152 px.
                        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.settings_new_margin_small) * 2 + tvApply.getHeight();
                        llMoreApps.setLayoutParams(layoutParams);

                        // llMore's margin changes only when the more-apps section is gone;
                        // otherwise llMoreApps carries the extra space.
                        if (llMoreApps.getVisibility() == View.GONE) {
                            params.bottomMargin = (int) getResources().getDimension(R.dimen.settings_new_margin_small) * 2 + tvApply.getHeight();
                            llMore.setLayoutParams(params);
                        }
                    }
                });
            } else {
                tvApply.setVisibility(View.GONE);
                tvApply.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llMoreApps.getLayoutParams();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llMore.getLayoutParams();
                        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.settings_new_margin_small);
                        llMoreApps.setLayoutParams(layoutParams);

                        if (llMoreApps.getVisibility() == View.GONE) {
                            params.bottomMargin = (int) getResources().getDimension(R.dimen.settings_new_margin_small);
                            llMore.setLayoutParams(params);
                        }
                    }
                });
            }
        }
        // Premium users see no upgrade icon. For everyone else the icon's drawable is started as
        // an AnimationDrawable, so the layout must give it one or the cast fails.
        if (Prefs.isPremium()) {
            actionbarIvUpgrade.setVisibility(View.GONE);
        } else {
            actionbarIvUpgrade.setVisibility(View.VISIBLE);
            ((AnimationDrawable) actionbarIvUpgrade.getDrawable()).start();
        }

        if (banner != null)
            banner.resumeAd();
    }
}
