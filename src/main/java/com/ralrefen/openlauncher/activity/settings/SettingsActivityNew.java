/*
 * Runs the launcher's main settings screen, a list of rows that each open a settings page, start
 * another app or activity, or change a stored setting. onCreate inflates the layout, binds the
 * view fields, stores the application object and wires every click handler; onResume then calls
 * refreshState and adjusts layout and ads, so visibility is rebuilt from current preferences and
 * fetched config on each return. Most rows pass a SettingsPage.SettingItem to the inherited
 * onSettingSelected. State is shared through the AppSettings and Prefs singletons, above all the
 * restart-required flag. When that flag is set, the apply button, the reset dialog and the back
 * button schedule a relaunch of the home activity through AlarmManager and then end the process.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHost;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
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
import com.ralrefen.openlauncher.customview.SettingsMoreAppsItem;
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

public class SettingsActivityNew extends SettingsMenuActivity {

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate and stay null until that
     * call, so nothing may read them earlier. The banner loads an ad after a successful upgrade
     * and is paused, resumed and destroyed with the activity lifecycle.
     */
    @BindView(R.id.activity_settings_new_banner)
    Banner banner;
    @BindView(R.id.activity_settings_new_ivUpgrade)
    ImageView actionbarIvUpgrade;
    @BindView(R.id.activity_settings_new_tutorial_ivClose)
    ImageView ivTutorialClose;
    @BindView(R.id.activity_settings_new_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_new_rlShare_ivClose)
    ImageView shareIvClose;
    @BindView(R.id.activity_settings_control_center)
    LinearLayout llControlCenter;
    @BindView(R.id.activity_settings_notification_center)
    LinearLayout llNotificationCenter;
    @BindView(R.id.activity_settings_lock_screen)
    LinearLayout llLockScreen;
    @BindView(R.id.activity_settings_system_lock)
    LinearLayout llSystemLock;
    @BindView(R.id.activity_settings_app_lock)
    LinearLayout llAppLock;
    @BindView(R.id.activity_settings_wallpaper)
    LinearLayout llWallpaper;
    @BindView(R.id.activity_settings_transformer)
    LinearLayout llTransformer;
    @BindView(R.id.activity_settings_desktop)
    LinearLayout llDesktop;
    @BindView(R.id.activity_settings_dock)
    LinearLayout llDock;
    @BindView(R.id.activity_settings_default_launcher)
    LinearLayout llDefault;
    @BindView(R.id.activity_settings_support)
    LinearLayout llSupport;
    @BindView(R.id.activity_settings_rate_feed_back)
    LinearLayout llRateFeedback;
    @BindView(R.id.activity_settings_fanPage)
    LinearLayout llFanpage;
    @BindView(R.id.activity_settings_purchase)
    LinearLayout llPurchase;
    @BindView(R.id.activity_settings_share)
    LinearLayout llShare;
    @BindView(R.id.activity_settings_guide)
    LinearLayout llGuide;
    @BindView(R.id.activity_settings_reset)
    LinearLayout llReset;
    @BindView(R.id.activity_settings_default_select)
    LinearLayout llSelectDefault;
    @BindView(R.id.activity_settings_faq)
    LinearLayout llFAQ;
    @BindView(R.id.activity_settings_touch)
    LinearLayout llTouch;
    @BindView(R.id.activity_settings_other)
    LinearLayout llOthers;
    @BindView(R.id.activity_settings_new_ig_games_ll)
    LinearLayout llIgGames;
    @BindView(R.id.activity_settings_new_annoying_cb)
    AppCompatCheckBox cbAnnoying;
    @BindView(R.id.activity_settings_new_annoying)
    RelativeLayout rlAnnoying;
    @BindView(R.id.activity_settings_new_pb)
    ProgressBar pb;
    @BindView(R.id.activity_settings_new_tutorial)
    CardView cardViewTutorial;
    @BindView(R.id.activity_settings_new_rlShare)
    RelativeLayout rlShareNew;
    @BindView(R.id.activity_settings_support_tv)
    TextViewExt tvSupport;
    @BindView(R.id.activity_settings_new_rlShare_bt)
    TextViewExt rlShareNewTv;
    @BindView(R.id.activity_settings_tvApply)
    TextViewExt tvApply;
    @BindView(R.id.activity_settings_new_ig_games)
    CardView cvIgGames;
    @BindView(R.id.activity_settings_new_more_cv)
    CardView cardViewMore;
    @BindView(R.id.activity_settings_new_more_apps_new)
    CardView cardViewMoreAppsNew;
    @BindView(R.id.activity_settings_new_more_apps_new_ll)
    LinearLayout llMoreAppsNew;

    /**
     * The application object cast to its concrete class in onCreate. It is read for the fetched
     * base config, the ad manager and fetchConfig, so it is only usable after onCreate has set it.
     */
    private Application app2;

    /**
     * Called once from onCreate after binding. Some rows are looked up with findViewById instead
     * of bound fields, so their ids must exist in the activity_settings_new layout or the call
     * throws a NullPointerException.
     */
    private void initListeners() {
        rlShareNewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(v);
            }
        });

        shareIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShare(v);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.activity_settings_new_actionbar_ivShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action bar share icon sends the same text as shareApp, with the store link
                // built from this app's own package name.
                FileUtils.shareText(SettingsActivityNew.this, "Best launcher application\nhttps://play.google.com/store/apps/details?id=" + getPackageName(), "", "Choosen Application");
            }
        });
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the pending-restart flag that makes onResume show this button and makes
                // onBackPressed restart, and then relaunches the home screen in the same way as
                // those paths.
                AppSettings.get().setRestartRequired(false);
                Intent mStartActivity;
                // getHomeIntent may throw, and the fallback is then an explicit intent for Home.
                // It needs NEW_TASK because it is later started by the alarm from outside any
                // existing task.
                try {
                    mStartActivity = IconUtils.getHomeIntent(SettingsActivityNew.this);
                } catch (Exception ignored) {
                    mStartActivity = new Intent(SettingsActivityNew.this, Home.class);
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                int mPendingIntentId = 123456;
                // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 123456,
                // so the alarm fires the intent built just now. Android 12 and later require
                // FLAG_IMMUTABLE or FLAG_MUTABLE to be given.
                PendingIntent mPendingIntent = PendingIntent.getActivity(SettingsActivityNew.this, mPendingIntentId, mStartActivity,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // The alarm must be registered before System.exit ends the process. The system
                // then starts the home intent about 100 ms later in a fresh process, so all
                // in-memory state is rebuilt.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                System.exit(0);
            }
        });
        ivTutorialClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardViewTutorial.setVisibility(View.GONE);
                // Stores the dismissal so that refreshState keeps the tutorial card hidden on
                // later resumes.
                AppSettings.get().closeTutorial();
            }
        });

        llDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks to become the default launcher. The row at activity_settings_default_select
                // makes the same call with true in place of false.
                DefaultLauncherHelper.requestDefaultLauncher(SettingsActivityNew.this, false);
            }
        });

        llDesktop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From here on, each row hands one SettingsPage.SettingItem value to
                // onSettingSelected, which is inherited from SettingsMenuActivity. The transformer
                // row maps to SCROLL.
                onSettingSelected(SettingsPage.SettingItem.DESKTOP);
            }
        });

        llTransformer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingSelected(SettingsPage.SettingItem.SCROLL);
            }
        });

        llDock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingSelected(SettingsPage.SettingItem.DOCK);
            }
        });

        findViewById(R.id.activity_settings_fonts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingSelected(SettingsPage.SettingItem.FONT_STYLE);
            }
        });


        findViewById(R.id.activity_settings_fonts_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingSelected(SettingsPage.SettingItem.FONT_SIZE);
            }
        });

        llNotificationCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingSelected(SettingsPage.SettingItem.NC);
            }
        });

        llControlCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingSelected(SettingsPage.SettingItem.CC);
            }
        });
        findViewById(R.id.activity_settings_home_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingSelected(SettingsPage.SettingItem.XHOMEBAR);
            }
        });
        findViewById(R.id.activity_settings_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The row only flips the checkbox. Saving the value and notifying the service
                // happen in the checkbox listener, so both the row and the box follow one path.
                cbAnnoying.setChecked(!cbAnnoying.isChecked());
            }
        });
        cbAnnoying.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on every real change of checked state, which includes the setChecked call
                // in refreshState when the stored value differs from the box. The value is stored
                // first, and then OverlayService is started with an action string so that it can
                // act on the new setting.
                AppSettings.get().setAnnoyingEnabled(isChecked);

                Intent overlayService = new Intent(SettingsActivityNew.this, OverlayService.class);
                overlayService.setAction("ACTION_DRAW_TAI_THO");
                startService(overlayService);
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
            public void onClick(View view) {
                // The lock type decides the route. -1 opens the setup page. 0 or 1 with an empty
                // password resets the type to -1 and opens setup. 0 or 1 with a password set, and
                // 2, go to the password screen. Any other value does nothing.
                switch (AppSettings.get().getAppLockType()) {
                    case -1:
                        onSettingSelected(SettingsPage.SettingItem.APP_LOCK);
                        break;
                    case 0:
                    case 1:
                        // No password set yet: reset the lock type and open the setup page
                        if (TextUtils.isEmpty(AppSettings.get().getAppLockPassword())) {
                            AppSettings.get().setAppLockType(-1);
                            onSettingSelected(SettingsPage.SettingItem.APP_LOCK);
                            break;
                        }
                    // Cases 0 and 1 fall through to here when a password exists, because the break
                    // is only inside the empty-password branch.
                    case 2:
                        Intent intent = new Intent(SettingsActivityNew.this, AppLockPassActivity.class);
                        // Passes this package and the SettingsAppLock class name as extras for the
                        // password activity to read.
                        intent.putExtra("packageName", getPackageName());
                        intent.putExtra("className", SettingsAppLock.class.getName());
                        startActivity(intent);
                }
            }
        });
        findViewById(R.id.activity_settings_hide_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                onSettingSelected(SettingsPage.SettingItem.LS);
            }
        });
        actionbarIvUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2219 is the value onActivityResult checks before it reloads the
                // banner. The purchase row below uses the same code.
                startActivityForResult(new Intent(SettingsActivityNew.this, UpgradePremiumActivity.class), 2219);
            }
        });
        llPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SettingsActivityNew.this, UpgradePremiumActivity.class), 2219);
            }
        });
        llFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FAQ address comes from the fetched base config's referer links and is opened
                // by FileUtils.openUrl.
                FileUtils.openUrl(SettingsActivityNew.this, Application.getInstance2().getBaseConfig().getReferer_link().getFaq());
            }
        });
        llRateFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the rating dialog. The true argument is passed as is.
                FeedbackUtils.showRateDialog(SettingsActivityNew.this, true);
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike shareApp, this splits the text into two arguments, with the store link as
                // the second.
                FileUtils.shareText(SettingsActivityNew.this, "Best launcher application", "https://play.google.com/store/apps/details?id=" + getPackageName(), "Choosen Application");
            }
        });
        llGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        llReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog offers three outcomes. Cancel only closes it, "Yes" restarts with
                // data kept, and "Yes, And clear all data" wipes data and preferences before it
                // restarts.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivityNew.this);
                builder.setTitle(getString(R.string.settings_new_more_reset));
                builder.setMessage(getString(R.string.settings_new_more_reset_msg));
                builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                // This button clears data, then restarts. The database wipe and the preference
                // reset have separate try blocks, so a database failure still lets the preferences
                // reset.
                builder.setNegativeButton("Yes, And clear all data", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The progress bar is never hidden again here, because this handler ends
                        // in a restart.
                        pb.setVisibility(View.VISIBLE);
                        try {
                            // Both databases are cleared in one try block, so if the first
                            // clearAll throws, the second is skipped and only a log entry records
                            // it.
                            Application.getInstance2().database.clearAll();
                            DatabaseManager.getInstance().clearAll();
                        } catch (Exception e) {
                            Logger.logException("reset data db", e);
                        }
                        try {
                            final AppSettings prefs = AppSettings.get();
                            // Example of the row choice: a 1080 x 2340 screen gives a ratio of
                            // about 2.17 and so 6 rows, while 1080 x 1920 gives about 1.78 and so
                            // 5 rows. The column count is always 4.
                            prefs.setDesktopColumns(4);
                            // Taller screens get an extra desktop row
                            if ((float) Application.getInstance2().getScreenHeight() / Application.getInstance2().getScreenWidth()
                                    >= 2) {
                                AppSettings.get().setDesktopRows(6);
                            } else {
                                AppSettings.get().setDesktopRows(5);
                            }
                            prefs.setDesktopShowLabel(true);
                            prefs.setDesktopShowIndicator(true);
                            prefs.setTransformerPosition(0);
                            prefs.setDockEnabled(true);
                            prefs.setDockSize(4);
                            prefs.setDockShowLabel(false);
                            prefs.setDockBackgroundColor(ContextCompat.getColor(SettingsActivityNew.this, R.color.default_background_dock));
                            // The theme style follows whether the dark theme is on: 120 with it,
                            // 123 without.
                            if (Application.getInstance2().isDarkThemeEnabled()) {
                                prefs.setThemeStyle(120);
                            } else {
                                prefs.setThemeStyle(123);
                            }
                            prefs.setSwipeSearchBar(true);
                            prefs.setSearchBarStyle(0);
                            prefs.setNotificationCenterEnabled(true);
                            prefs.setControlCenterEnabled(true);
                            prefs.setLockScreenEnabled(false);
                            prefs.setLockScreenStyle(-1);
                            prefs.setSecurityPassword("");
                            prefs.setAnnoyingEnabled(false);
                            prefs.setShowNotificationBadge(true);
                            prefs.setAssistiveTouchEnabled(true);
                            prefs.setHomeBarEnabled(true);
                            prefs.setHomeBarStyle(0);
                            prefs.setFontSize(0);
                            prefs.setTransformerPosition(0);
                            prefs.setWeatherEnabled(true);
                            prefs.setHideAppsEnabled(true);
                            prefs.setThemeId(-1);
                            prefs.setVibrateEnabled(true);
                            prefs.setSoundEnabled(true);
                            prefs.setAutoArrange(true);
                            prefs.setShowStatusBar(true);
                            prefs.setFullscreen(false);
                            prefs.setWeatherDelayTime(60);
                            prefs.setWeatherUnits(0);
                            // Blanks the ten default-app slots, numbered 1 through 10.
                            prefs.setAppDefault(1, "");
                            prefs.setAppDefault(2, "");
                            prefs.setAppDefault(3, "");
                            prefs.setAppDefault(4, "");
                            prefs.setAppDefault(5, "");
                            prefs.setAppDefault(6, "");
                            prefs.setAppDefault(7, "");
                            prefs.setAppDefault(8, "");
                            prefs.setAppDefault(9, "");
                            prefs.setAppDefault(10, "");
                            // The clock format is reset to whatever the device currently uses, not
                            // to a fixed value.
                            prefs.set24HourFormat(DateFormat.is24HourFormat(SettingsActivityNew.this));
                            prefs.resetExtras();
                            AppSettings.get().setLaunchCount(0);
                            prefs.setShowIntro(true);
                            // Deletes each file in the app's files/icons/ folder and leaves the
                            // folder itself in place.
                            File iconPackPicDir =
                                    new File(getFilesDir() + "/icons/");
                            if (iconPackPicDir.exists() && iconPackPicDir.isDirectory()) {
                                File[] f = iconPackPicDir.listFiles();
                                for (File file : f) {
                                    file.delete();
                                }
                            }
                            Prefs.setLastTime(System.currentTimeMillis());
                            Prefs.setEnabled(Prefs.consumeFlag());
                            Prefs.setFontStyle(BaseTypeface.STYLE.San_Francisco_Pro.name());
                            // Home.appWidgetHost is static and may be null when Home has not
                            // created it. Otherwise deleteHost drops all widget ids held by that
                            // host.
                            AppWidgetHost hostToReset = Home.appWidgetHost;
                            if (hostToReset != null) {
                                hostToReset.deleteHost();
                            }
                        } catch (Exception e) {
                            Logger.logException("reset data pref", e);
                        }
                        // Rebuilds the app list after the wipe and before the restart is
                        // triggered.
                        AppManager.getInstance(SettingsActivityNew.this).refresh(true);
                        // Back restarts while a restart is pending.
                        AppSettings.get().setRestartRequired(true);
                        onBackPressed();
                    }
                });
                // Restarts the same way as the apply button but clears nothing. Unlike that
                // button, it does not reset the restart-required flag.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent mStartActivity;
                        try {
                            mStartActivity = IconUtils.getHomeIntent(SettingsActivityNew.this);
                        } catch (Exception ignored) {
                            mStartActivity = new Intent(SettingsActivityNew.this, Home.class);
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        int mPendingIntentId = 123456;
                        PendingIntent mPendingIntent = PendingIntent.getActivity(
                                SettingsActivityNew.this,
                                mPendingIntentId, mStartActivity,
                                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        System.exit(0);
                    }
                });
                // A non-cancelable dialog can only be closed through one of its three buttons.
                builder.setCancelable(false);
                builder.create().show();
            }
        });
        llSelectDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultLauncherHelper.requestDefaultLauncher(SettingsActivityNew.this, true);
            }
        });
        cardViewTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the config's tutorial video link. refreshState only shows this card when
                // that link is not empty.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Application.getInstance2().getBaseConfig().getReferer_link().getVideo_tutorial()));
                startActivity(browserIntent);
            }
        });
        findViewById(R.id.activity_settings_app_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingSelected(SettingsPage.SettingItem.DEFAULT_APP);
            }
        });
        llOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingSelected(SettingsPage.SettingItem.OTHER);
            }
        });
        llSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. The
                // resolveActivity check means nothing happens when none is installed, in place of
                // an ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@launcher.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Support " + getString(R.string.app_name));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        llFanpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the config has no fan page. Otherwise the page is first
                // tried through an app deep-link URI.
                if (!TextUtils.isEmpty(App2.getInstance().getBaseConfig().getConfig_apps().getFanpage())) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("fb://facewebmodal/f?href=" + app2.getBaseConfig().getConfig_apps().getFanpage()));
                        startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                        // Facebook app not installed: open the page in a browser
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The fallback opens the plain page address, and only if some activity can
                        // handle it.
                        intent.setData(Uri.parse(app2.getBaseConfig().getConfig_apps().getFanpage()));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        findViewById(R.id.activity_settings_manager_subs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the store's subscription management page. Any failure to start it is
                    // swallowed, so the tap then has no effect.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                    startActivity(browserIntent);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Called only from onCreate, so share card visibility and the support label are set once per
     * activity instance. The support text has a premium and a regular variant.
     */
    private void updateShareAndSupport() {
        rlShareNew.setVisibility(AppSettings.get().isShareCardEnabled() ? View.VISIBLE : View.GONE);
        if (Prefs.isPremium()) {
            tvSupport.setText(getString(R.string.settings_new_more_chat_support_pro));
        } else {
            tvSupport.setText(getString(R.string.settings_new_more_chat_support));
        }
    }

    private void shareApp(View v) {
        FileUtils.shareText(SettingsActivityNew.this, "Best launcher application\nhttps://play.google.com/store/apps/details?id=" + getPackageName(), "", "Choosen Application");
    }

    /**
     * Hides the share card and records the close through closeShareCard in AppSettings.
     */
    private void hideShare(View v) {
        rlShareNew.setVisibility(View.GONE);
        AppSettings.get().closeShareCard();
    }

    /**
     * Runs on every onResume and syncs all view visibility with current settings, purchase state
     * and fetched config.
     */
    private void refreshState() {
        // The tutorial card shows only while it has not been dismissed and the config holds a
        // non-empty video link.
        if (!AppSettings.get().isTutorialClosed() && !Application.getInstance2().getBaseConfig().getReferer_link().getVideo_tutorial().isEmpty()) {
            cardViewTutorial.setVisibility(View.VISIBLE);
        } else {
            cardViewTutorial.setVisibility(View.GONE);
        }
        // setChecked fires the checkbox listener only when the state actually changes. In that
        // case the listener writes the same value back and restarts the overlay action.
        cbAnnoying.setChecked(AppSettings.get().isAnnoyingEnabled());
        if (Prefs.isPremium()) {
            actionbarIvUpgrade.setVisibility(View.GONE);
            llPurchase.setVisibility(View.GONE);
        } else {
            actionbarIvUpgrade.setVisibility(View.VISIBLE);
            llPurchase.setVisibility(View.VISIBLE);
            ((AnimationDrawable) actionbarIvUpgrade.getDrawable()).start();
        }
        // The helper returns its result through a callback. Posting to the main looper makes the
        // visibility change run on the UI thread, whichever thread calls onResult. A result of 0
        // hides the default-launcher row, and any other value shows it.
        DefaultLauncherHelper.checkDefaultLauncher(this, new DefaultLauncherHelper.DefaultLauncherCallback() {
            @Override
            public void onResult(int result) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            llDefault.setVisibility(View.GONE);
                        } else {
                            llDefault.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        try {
            // The list is rebuilt from scratch. removeAllViews stops repeated resumes from adding
            // duplicate rows, and an empty list hides the whole card.
            app2.getBaseConfig().initMoreApps(SettingsActivityNew.this);
            llMoreAppsNew.removeAllViews();
            if (app2.getBaseConfig().getMore_apps().size() > 0) {
                cardViewMoreAppsNew.setVisibility(View.VISIBLE);
                for (BaseConfig.more_apps more_apps : app2.getBaseConfig().getMore_apps()) {
                    SettingsMoreAppsItem settingsMoreAppsItem = new SettingsMoreAppsItem(SettingsActivityNew.this);
                    settingsMoreAppsItem.setItem(more_apps);
                    llMoreAppsNew.addView(settingsMoreAppsItem);
                }
            } else {
                cardViewMoreAppsNew.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.logException("more apps settings", e);
        }
        // This block has its own try, so an error in the more-apps block above does not stop this
        // list from being built.
        try {
            llIgGames.removeAllViews();
            if (app2.getBaseConfig().getList_ig_games().size() > 0) {
                cvIgGames.setVisibility(View.VISIBLE);
                for (BaseConfig.ig_games item : app2.getBaseConfig().getList_ig_games()) {
                    SettingsMoreAppsItem settingsMoreAppsItem = new SettingsMoreAppsItem(SettingsActivityNew.this);
                    settingsMoreAppsItem.setItem(item);
                    llIgGames.addView(settingsMoreAppsItem);
                }
            } else {
                cvIgGames.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.logException("ig games settings", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 2219 from the upgrade screens, and only when it returns
        // RESULT_OK.
        if (requestCode == 2219 && resultCode == RESULT_OK) {
            banner.loadAd();
        }
    }

    /**
     * Back becomes a full process restart while the restart-required flag is set. The flag is
     * cleared first, and the relaunch uses the same alarm-then-exit steps as the apply button.
     * Otherwise normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            final View child = decorView.getChildAt(i);
        }
        if (AppSettings.get().isRestartRequired()) {
            AppSettings.get().setRestartRequired(false);
            Intent mStartActivity;
            try {
                mStartActivity = IconUtils.getHomeIntent(this);
            } catch (Exception ignored) {
                mStartActivity = new Intent(this, Home.class);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            int mPendingIntentId = 123456;
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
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
        // The layout must be inflated before ButterKnife.bind, because binding looks up each
        // annotated id in the content view.
        setContentView(R.layout.activity_settings_new);
        ButterKnife.bind(this);
        // app2 is assigned before the listeners are wired. Their handlers and refreshState depend
        // on it.
        app2 = (Application) getApplication();
        updateShareAndSupport();
        initListeners();
        // Requests a config fetch through the application with a null first argument and true as
        // the second.
        app2.fetchConfig(null, true);

        try {
            // Launching with the extra xHomeBar set to true opens the home bar page at once. Any
            // error while reading the extras is ignored.
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("xHomeBar", false)) {
                onSettingSelected(SettingsPage.SettingItem.XHOMEBAR);
            }
        } catch (Exception ignored) {
        }
        // The ad manager may be null, and then no popup is loaded.
        if (app2.adManager != null) {
            app2.adManager.loadIronSourcePopup(SettingsActivityNew.this);
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the banner's ad view when the activity is destroyed. The null check covers a
        // banner that was never bound.
        super.onDestroy();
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
        // refreshState runs on each resume so that changes made in sub-pages or purchases show up
        // on return.
        refreshState();

        try {
            Intent overlayService = new Intent(SettingsActivityNew.this, OverlayService.class);
            // Sends this action to OverlayService on every resume and ignores any failure to start
            // the service.
            overlayService.setAction("ACION_REMOVE_ALL_EXT");
            startService(overlayService);
        } catch (Exception ignored) {
        }
        // Turns feedback back on each time this screen becomes visible.
        FeedbackUtils.setEnabled(true);
        if (tvApply != null) {
            // The apply button is visible exactly while a restart is pending. The bottom margins
            // are then changed so that the last cards can scroll clear of it.
            if (AppSettings.get().isRestartRequired()) {
                tvApply.setVisibility(View.VISIBLE);
                // Leave room at the bottom so the apply button doesn't cover the last card
                tvApply.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardViewMoreAppsNew.getLayoutParams();
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) cardViewMore.getLayoutParams();
                        // The code runs inside post, so tvApply has been laid out and getHeight is
                        // real. Example: a small margin of 8.6 px becomes 8 through the cast,
                        // times 2 gives 16, and with a 48 px button the margin is 64 px.
                        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.settings_new_margin_small) * 2 + tvApply.getHeight();
                        cardViewMoreAppsNew.setLayoutParams(layoutParams);
                        // When the more-apps card is hidden, the more card gets the extra margin
                        // in its place.
                        if (cardViewMoreAppsNew.getVisibility() == View.GONE) {
                            layoutParams2.bottomMargin = (int) getResources().getDimension(R.dimen.settings_new_margin_small) * 2 + tvApply.getHeight();
                            cardViewMore.setLayoutParams(layoutParams2);
                        }
                    }
                });
            } else {
                // With no restart pending, the button is hidden and the margins go back to one
                // small margin, on the same two cards and under the same hidden-card condition.
                tvApply.setVisibility(View.GONE);
                tvApply.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardViewMoreAppsNew.getLayoutParams();
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) cardViewMore.getLayoutParams();
                        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.settings_new_margin_small);
                        cardViewMoreAppsNew.setLayoutParams(layoutParams);
                        if (cardViewMoreAppsNew.getVisibility() == View.GONE) {
                            layoutParams2.bottomMargin = (int) getResources().getDimension(R.dimen.settings_new_margin_small);
                            cardViewMore.setLayoutParams(layoutParams2);
                        }
                    }
                });
            }
        }
        // Repeats the premium check for the upgrade icon here, after refreshState, and starts its
        // animation for non-premium users.
        if (Prefs.isPremium()) {
            actionbarIvUpgrade.setVisibility(View.GONE);
        } else {
            actionbarIvUpgrade.setVisibility(View.VISIBLE);
            ((AnimationDrawable) actionbarIvUpgrade.getDrawable()).start();
        }
        if (banner != null) {
            banner.resumeAd();
        }
    }
}
