/*
 * Settings screen with three checkbox rows that turn the swipe search bar, control center and
 * notification center on or off. onCreate inflates the layout, binds the views, paints the action
 * bar white with a black title, loads each checkbox from AppSettings and only then attaches
 * listeners. Tapping a row flips its checkbox, and that checkbox's listener is the one place that
 * writes the new value to AppSettings. The control center and notification center toggles also
 * start OverlayService. The ad banner is paused, resumed and destroyed along with the activity.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsSwipe extends BaseActivity {

    @BindView(R.id.activity_settings_swipe_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_swipe_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_swipe_actionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_swipe_search_bar)
    RelativeLayout rlSearchBar;
    @BindView(R.id.activity_settings_swipe_search_bar_tv)
    TextViewExt tvSearchBar;
    @BindView(R.id.activity_settings_swipe_search_bar_tvExt)
    TextViewExt tvSearchBarExt;
    @BindView(R.id.activity_settings_swipe_search_bar_cb)
    AppCompatCheckBox cbSearchBar;
    @BindView(R.id.activity_settings_swipe_control_center)
    RelativeLayout rlControlCenter;
    @BindView(R.id.activity_settings_swipe_control_center_tv)
    TextViewExt tvControlCenter;
    @BindView(R.id.activity_settings_swipe_control_center_tvExt)
    TextViewExt tvControlCenterExt;
    @BindView(R.id.activity_settings_swipe_control_center_cb)
    AppCompatCheckBox cbControlCenter;
    @BindView(R.id.activity_settings_swipe_notification_center)
    RelativeLayout rlNotificationCenter;
    @BindView(R.id.activity_settings_swipe_notification_center_tv)
    TextViewExt tvNotificationCenter;
    @BindView(R.id.activity_settings_swipe_notification_center_tvExt)
    TextViewExt tvNotificationCenterExt;
    @BindView(R.id.activity_settings_swipe_notification_center_cb)
    AppCompatCheckBox cbNotificationCenter;
    @BindView(R.id.activity_settings_swipe_all)
    LinearLayout all;
    @BindView(R.id.activity_settings_swipe_action_banner)
    Banner banner;

    private void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rlSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the checkbox fires its OnCheckedChangeListener, so a tap on the row and
                // a tap on the box itself both save through the same listener below.
                cbSearchBar.setChecked(!cbSearchBar.isChecked());
            }
        });
        cbSearchBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the stored flag changes here; no intent is sent to OverlayService for the
                // search bar.
                AppSettings.get().setSwipeSearchBar(isChecked);
            }
        });

        rlControlCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbControlCenter.setChecked(!cbControlCenter.isChecked());
            }
        });
        cbControlCenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the flag before starting OverlayService, so the stored value is already
                // updated when the ACTION_DRAW_CONTROL_CENTER intent arrives. startService creates
                // the service if needed, otherwise it delivers the intent to the running service's
                // onStartCommand.
                AppSettings.get().setSwipeControlCenter(isChecked);
                Intent serviceIntent = new Intent(SettingsSwipe.this, OverlayService.class);
                serviceIntent.setAction("ACTION_DRAW_CONTROL_CENTER");
                startService(serviceIntent);
            }
        });

        rlNotificationCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbNotificationCenter.setChecked(!cbNotificationCenter.isChecked());
            }
        });
        cbNotificationCenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Follows the same order as the control center toggle: save the flag first, then
                // start OverlayService with the ACTION_DRAW_CONTROL_CENTER action.
                AppSettings.get().setSwipeNotificationCenter(isChecked);
                Intent serviceIntent = new Intent(SettingsSwipe.this, OverlayService.class);
                serviceIntent.setAction("ACTION_DRAW_CONTROL_CENTER");
                startService(serviceIntent);
            }
        });
    }

    /**
     * Copies the three stored flags into the checkboxes. setChecked only notifies a listener when
     * the state actually changes, and on the call from onCreate no listener is attached yet.
     */
    private void loadCheckStates() {
        cbSearchBar.setChecked(AppSettings.get().isSwipeSearchBar());
        cbControlCenter.setChecked(AppSettings.get().isSwipeControlCenter());
        cbNotificationCenter.setChecked(AppSettings.get().isSwipeNotificationCenter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_swipe);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; every @BindView field is null until this call.
        ButterKnife.bind(this);

        Application app = (Application) getApplication();
        rlActionbar.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);

        // Order matters: states are loaded while no listeners exist, so opening the screen neither
        // rewrites AppSettings nor starts OverlayService.
        loadCheckStates();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view when the activity is destroyed; pauseAd and resumeAd below keep it
        // in step with onPause and onResume.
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
        if (banner != null)
            banner.resumeAd();
    }
}
