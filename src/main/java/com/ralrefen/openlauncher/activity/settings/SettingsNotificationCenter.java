/*
 * Settings screen for the notification center, with one switch and one notification-manager
 * checkbox, both saved through AppSettings. onCreate binds and styles the views and attaches the
 * back and switch listeners. Each onResume runs refreshState, which syncs the switch and shows the
 * checkbox as checked only when the stored flag is on and, from Lollipop on, notification access
 * is granted. The checkbox listener is replaced on every resume. Turning the switch sends
 * ACTION_DRAW_CONTROL_CENTER to OverlayService. Checking the box saves the flag and, when access
 * is missing, shows NotificationAccessDialog and opens the system listener settings.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.customview.NotificationAccessDialog;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.NotificationAccessUtil;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsNotificationCenter extends LightThemeSettingsActivity {

    @BindView(R.id.activity_settings_notification_center_all)
    ScrollView svAll;

    @BindView(R.id.activity_settings_notification_center_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_notification_center_swEnable)
    SwitchCompat swEnable;
    @BindView(R.id.activity_settings_notification_center_manager_cb)
    AppCompatCheckBox cbManager;

    @BindView(R.id.activity_settings_notification_center_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_notification_center_actionbar_tvTitle)
    TextViewExt tvTitle;

    @BindView(R.id.activity_settings_notification_center_banner)
    Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notification_center);
        ButterKnife.bind(this);

        rlActionbar.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);

        initViews();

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
        refreshState();
        if(banner != null) banner.resumeAd();
    }

    private void initViews() {

    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setNotificationCenterEnabled(isChecked);
                // Every toggle sends this action to OverlayService. startService delivers the
                // intent to the service and creates the service first if it is not running.
                Intent service = new Intent(SettingsNotificationCenter.this, OverlayService.class);
                service.setAction("ACTION_DRAW_CONTROL_CENTER");
                startService(service);
            }
        });

    }

    private void refreshState() {
        // The switch listener is already attached at this point. If the stored value differs from
        // the switch, it fires, saves the same value and sends the overlay intent again.
        swEnable.setChecked(AppSettings.get().isNotificationCenterEnabled());

        // Detach the previous listener so the setChecked call below does not trigger it
        cbManager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // Example: the flag is true but access was revoked in system settings. The box then shows
        // unchecked, and the stored flag is not cleared. Below Lollipop no access check is made.
        if (AppSettings.get().isNotificationManagerEnable() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || NotificationAccessUtil.isNotificationAccessGranted(this))) {
            cbManager.setChecked(true);
            // The listener is attached only after setChecked, so showing the current state does
            // not save anything or open the settings screen.
            cbManager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        AppSettings.get().setNotificationManagerEnable(true);
                        // When access is already granted, or the device is below Lollipop, only
                        // the flag is saved.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !NotificationAccessUtil.isNotificationAccessGranted(SettingsNotificationCenter.this)) {
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            // resolveActivity returns null when no activity handles this action,
                            // and startActivity would then throw. In that case neither the dialog
                            // nor the settings screen appears, but the flag stays saved as true.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                new NotificationAccessDialog(SettingsNotificationCenter.this).show();
                                startActivity(intent);
                            }
                        }
                    } else {
                        AppSettings.get().setNotificationManagerEnable(false);
                    }
                }
            });
        } else {
            // The unchecked state is set while the empty listener is in place, so it does not
            // write false into AppSettings over a flag that is still true.
            cbManager.setChecked(false);
            cbManager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        AppSettings.get().setNotificationManagerEnable(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !NotificationAccessUtil.isNotificationAccessGranted(SettingsNotificationCenter.this)) {
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                new NotificationAccessDialog(SettingsNotificationCenter.this).show();
                                startActivity(intent);
                            }
                        }
                    } else {
                        AppSettings.get().setNotificationManagerEnable(false);
                    }
                }
            });
        }
    }
}
