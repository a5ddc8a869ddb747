/*
 * Settings screen for general options, each saved in AppSettings: icon size, swipe search bar,
 * 24-hour time, battery percentage and audio recorder. onCreate binds the views and loads the
 * stored values through refresh and updateViews before setListeners runs, so this first load saves
 * nothing and updates nothing. Tapping a row flips its checkbox, and the checkbox listener saves
 * the new value. The time-format and battery listeners also push updates into live views held by
 * Home.instance and OverlayService.overlayService when these are present. The icon-size row opens
 * a seek-bar dialog. When that dialog is dismissed, updateViews reloads every control.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.customview.ControlCenter;
import com.ralrefen.openlauncher.customview.LockScreen;
import com.ralrefen.openlauncher.customview.NotificationCenter;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DefaultLauncherHelper;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import app.support.FileUtils;

public class SettingsOthers extends LightThemeSettingsActivity {

    @BindView(R.id.activity_settings_others_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_others_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_others_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_others_all)
    LinearLayout all;

    @BindView(R.id.activity_settings_icon_size)
    LinearLayout llIconSize;
    @BindView(R.id.activity_settings_icon_size_tv_ext)
    TextViewExt tvIconSize;

    @BindView(R.id.activity_settings_swipe_search_bar)
    RelativeLayout rlSearchBar;
    @BindView(R.id.activity_settings_swipe_search_bar_cb)
    AppCompatCheckBox cbSearchBar;
    @BindView(R.id.activity_settings_others_time_format)
    RelativeLayout rlTimeFormat;
    @BindView(R.id.activity_settings_others_time_format_cb)
    AppCompatCheckBox cbTimeFormat;
    @BindView(R.id.activity_settings_others_battery_percent)
    RelativeLayout rlBatteryPercent;
    @BindView(R.id.activity_settings_others_battery_percent_cb)
    AppCompatCheckBox cbBatteryPercent;

    @BindView(R.id.activity_settings_others_audio_recorder)
    RelativeLayout rlAudioRecorder;
    @BindView(R.id.activity_settings_others_audio_recorder_cb)
    AppCompatCheckBox cbAudioRecorder;

    @BindView(R.id.activity_settings_others_banner)
    Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_others);
        ButterKnife.bind(this);

        rlActionbar.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);

        Application application = (Application)getApplication();

        // The values are loaded while no listeners are attached. So setChecked here neither writes
        // to AppSettings nor touches the overlay views.
        refresh();

        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(banner != null) banner.destroyAdView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(banner != null) banner.pauseAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the banner resumes here; the controls are not reloaded from AppSettings on resume.
        if(banner != null) banner.resumeAd();
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llIconSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder iconSizeAlertDialog = new AlertDialog.Builder(SettingsOthers.this);
                // The dialog view is inflated without a parent because AlertDialog places it
                // through setView.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_settings_icon_size, null);
                iconSizeAlertDialog.setView(dialogView);
                TextViewExt tv = dialogView.findViewById(R.id.dialog_settings_icon_size_tv);
                IndicatorSeekBar sb = dialogView.findViewById(R.id.dialog_settings_icon_size_sb);
                tv.setText(getString(R.string.settings_new_general_icon) + ": " + AppSettings.get().getIconSize() + "%");
                // The stored percentage is used directly as the seek bar's progress, with no
                // scaling.
                sb.setProgress(AppSettings.get().getIconSize());
                sb.setOnSeekChangeListener(new OnSeekChangeListener() {
                    @Override
                    public void onStartTrackingTouch(final IndicatorSeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                        // The value is saved only when the finger lifts, not during onSeeking. For
                        // example, dragging from 80 to 120 writes 120 once. The label then
                        // re-reads AppSettings, so it shows what was stored.
                        AppSettings.get().setIconSize(seekBar.getProgress());
                        tv.setText(getString(R.string.settings_new_general_icon) + ": " + AppSettings.get().getIconSize() + "%");
                        // The changed flag is set on every release, even when the progress ends
                        // where it started.
                        AppSettings.get().setIconSizeChanged(true);
                    }

                    @Override
                    public void onSeeking(SeekParams seekParams) {

                    }
                });
                Dialog dailog = iconSizeAlertDialog.create();
                dailog.show();
                // Dismissing the dialog refreshes this screen's size label, which the dialog never
                // updated itself. updateViews also re-applies the checkboxes, whose listeners fire
                // only if a value differs.
                dailog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        updateViews();
                    }
                });
            }
        });

        rlSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the checkbox here means the save happens in its change listener, the
                // same path as a direct tap.
                cbSearchBar.setChecked(!cbSearchBar.isChecked());
            }
        });

        cbSearchBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setSwipeSearchBar(isChecked);
            }
        });

        rlTimeFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbTimeFormat.setChecked(!cbTimeFormat.isChecked());
            }
        });

        cbTimeFormat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().set24HourFormat(isChecked);

                // The change listener already runs on the UI thread, and Activity.runOnUiThread
                // runs the Runnable immediately in that case.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The overlay views are reachable only through the service's static
                        // instance. Each one is null-checked on its own because either may be
                        // absent.
                        if ((OverlayService.overlayService!= null)) {
                            // is24HourFormat reads the value saved just above.
                            String timeAndAmPm = FileUtils.formatDate(System.currentTimeMillis(), AppSettings.get().is24HourFormat() ? "kk:mm" : "hh:mm");
                            // The date text has the form "<day of week>, <month name> <day of
                            // month>". The same time and date strings go to both the notification
                            // center header and the lock screen.
                            String date = DefaultLauncherHelper.getDayOfWeek() + ", " + DefaultLauncherHelper.getMonthName() + " " + DefaultLauncherHelper.getDayOfMonth();
                            NotificationCenter notificationCenter = OverlayService.overlayService.notificationCenter;
                            if (notificationCenter != null) {
                                notificationCenter.setHeaderTimeDate(timeAndAmPm, date);
                            }

                            LockScreen lockScreen = OverlayService.overlayService.lockScreen;
                            if (lockScreen != null) {
                                lockScreen.setTimeAndDate(timeAndAmPm, date);
                            }
                        }
                    }
                });
            }
        });

        rlBatteryPercent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbBatteryPercent.setChecked(!cbBatteryPercent.isChecked());
            }
        });

        cbBatteryPercent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setting is stored before the refresh calls below, so any of them that read
                // AppSettings see the new value.
                AppSettings.get().setShowBatteryPercent(isChecked);
                // When Home.instance is null, the status bar is skipped and only the overlay views
                // are updated.
                Home home = Home.instance;
                if (home != null) {
                    home.getStatusBar().updateBattery();
                }
                // The notification center, control center and lock screen are each checked and
                // updated on their own, so a missing one does not stop the others.
                if (OverlayService.overlayService != null) {
                    NotificationCenter notificationCenter = OverlayService.overlayService.notificationCenter;
                    if (notificationCenter != null) {
                        notificationCenter.updateBatteryInfo();
                    }
                    ControlCenter controlCenter = OverlayService.overlayService.controlCenter;
                    if (controlCenter != null) {
                        controlCenter.updateBattery();
                    }
                    LockScreen lockScreen = OverlayService.overlayService.lockScreen;
                    if (lockScreen != null) {
                        lockScreen.updateBattery();
                    }
                }
            }
        });

        rlAudioRecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAudioRecorder.setChecked(!cbAudioRecorder.isChecked());
            }
        });

        cbAudioRecorder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setAudioRecorderEnable(isChecked);
            }
        });
    }

    /**
     * refresh only delegates to updateViews, and it is called once, from onCreate.
     */
    private void refresh() {
        updateViews();
    }

    private void updateViews() {
        // The label shows the stored percentage with a "%" suffix, e.g. 90 becomes "90%".
        tvIconSize.setText(AppSettings.get().getIconSize() + "%");
        // When this runs after the icon-size dialog, the listeners are attached. A checkbox whose
        // value changes then saves it again and, for time format or battery, refreshes the live
        // views.
        cbSearchBar.setChecked(AppSettings.get().isSwipeSearchBar());
        cbTimeFormat.setChecked(AppSettings.get().is24HourFormat());
        cbBatteryPercent.setChecked(AppSettings.get().isShowBatteryPercent());
        cbAudioRecorder.setChecked(AppSettings.get().isRecordAudio());
    }
}
