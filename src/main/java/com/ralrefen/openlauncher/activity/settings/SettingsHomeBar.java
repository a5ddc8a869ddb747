/*
 * Lets the user configure the home bar drawn by OverlayService: whether it is on, vibration,
 * shadow, one of three styles and how long it stays shown. onCreate binds the views, colours the
 * action bar, copies the stored AppSettings values into the controls, and only then attaches
 * listeners. Each listener writes one setting straight to AppSettings, and most also start
 * OverlayService with the action ACTION_DRAW_HOME_BAR. The show time is picked in
 * SettingsHomeBarSelectTime, which is opened with request code 1234 and read back in
 * onActivityResult.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsHomeBar extends LightThemeSettingsActivity {
    @BindView(R.id.activity_settings_home_bar_all)
    ScrollView all;
    @BindView(R.id.activity_settings_home_bar_banner)
    Banner banner;
    /**
     * cbStyle0, cbStyle1 and cbStyle2 act as one group in which the listeners keep exactly one box
     * checked.
     */
    @BindView(R.id.activity_settings_home_bar_shadow_cb)
    AppCompatCheckBox cbShadow;
    @BindView(R.id.activity_settings_home_bar_style_0_cb)
    AppCompatCheckBox cbStyle0;
    @BindView(R.id.activity_settings_home_bar_style_1_cb)
    AppCompatCheckBox cbStyle1;
    @BindView(R.id.activity_settings_home_bar_style_2_cb)
    AppCompatCheckBox cbStyle2;
    @BindView(R.id.activity_settings_home_bar_vibrate_cb)
    AppCompatCheckBox cbVibrate;
    @BindView(R.id.activity_settings_home_bar_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_setting_home_bar_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_home_bar_shadow)
    RelativeLayout rlShadow;
    @BindView(R.id.activity_settings_home_bar_style_0)
    RelativeLayout rlStyle0;
    @BindView(R.id.activity_settings_home_bar_style_1)
    RelativeLayout rlStyle1;
    @BindView(R.id.activity_settings_home_bar_style_2)
    RelativeLayout rlStyle2;
    @BindView(R.id.activity_settings_home_bar_vibrate)
    RelativeLayout rlVibrate;
    @BindView(R.id.activity_settings_home_bar_swEnable)
    SwitchCompat swEnable;
    /**
     * Shows the label for the stored show-time code and is refreshed both at creation and when the
     * picker returns.
     */
    @BindView(R.id.activity_settings_home_bar_show_tv_msg)
    TextViewExt tvTimeShow;
    @BindView(R.id.activity_setting_home_bar_actionbar_tvTitle)
    TextViewExt tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_home_bar);
        // ButterKnife.bind finds SettingsHomeBar_ViewBinding and fills every @BindView field. It
        // must follow setContentView so that the ids exist, and it must precede any use of those
        // fields.
        ButterKnife.bind(this);
        this.rlActionbar.setBackgroundColor(Color.WHITE);
        this.tvTitle.setTextColor(Color.BLACK);
        // refreshViews runs before initListeners on purpose. With no listeners attached yet, its
        // setChecked calls update the controls without saving values back or starting
        // OverlayService.
        refreshViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner's ad is resumed, paused and destroyed in step with the activity's own
        // lifecycle, and each of the three calls is guarded against a null field.
        if (this.banner != null) {
            this.banner.resumeAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.banner != null) {
            this.banner.pauseAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.banner != null) {
            this.banner.destroyAdView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code used to open SettingsHomeBarSelectTime
        if (requestCode == 1234 && this.tvTimeShow != null) {
            // Only the request code is tested. SettingsHomeBarSelectTime finishes without setting
            // a result, so resultCode cannot tell whether a choice was made, and the stored value
            // is simply re-read. The mapping matches refreshViews.
            int showTime = AppSettings.get().getHomeBarShowTime();
            if (showTime == 0) {
                this.tvTimeShow.setText(getString(R.string.settings_home_bar_show_0s));
            } else if (showTime == 1) {
                this.tvTimeShow.setText(getString(R.string.settings_home_bar_show_5s));
            } else if (showTime == 2) {
                this.tvTimeShow.setText(getString(R.string.settings_home_bar_show_10s));
            } else if (showTime == 3) {
                this.tvTimeShow.setText(getString(R.string.settings_home_bar_show_15s));
            } else if (showTime == 4) {
                this.tvTimeShow.setText(getString(R.string.settings_home_bar_show_never));
            }
        }
    }

    private void refreshViews() {
        // Styles 0 and 1 are matched exactly. Any other stored value, such as 2 or an out-of-range
        // 7, falls through to checking style 2, so exactly one box ends up checked.
        if (AppSettings.get().getHomeBarStyle() == 0) {
            this.cbStyle0.setChecked(true);
            this.cbStyle1.setChecked(false);
            this.cbStyle2.setChecked(false);
        } else if (AppSettings.get().getHomeBarStyle() == 1) {
            this.cbStyle0.setChecked(false);
            this.cbStyle1.setChecked(true);
            this.cbStyle2.setChecked(false);
        } else {
            this.cbStyle0.setChecked(false);
            this.cbStyle1.setChecked(false);
            this.cbStyle2.setChecked(true);
        }
        this.swEnable.setChecked(AppSettings.get().isHomeBarEnabled());
        this.cbVibrate.setChecked(AppSettings.get().isHomeBarVibrate());
        this.cbShadow.setChecked(AppSettings.get().isHomeBarShadow());
        // Show-time codes map as follows: 0 is 0s, 1 is 5s, 2 is 10s, 3 is 15s and 4 is never. A
        // code outside 0 to 4 leaves whatever text the view already has.
        int showTime = AppSettings.get().getHomeBarShowTime();
        if (showTime == 0) {
            this.tvTimeShow.setText(getString(R.string.settings_home_bar_show_0s));
        } else if (showTime == 1) {
            this.tvTimeShow.setText(getString(R.string.settings_home_bar_show_5s));
        } else if (showTime == 2) {
            this.tvTimeShow.setText(getString(R.string.settings_home_bar_show_10s));
        } else if (showTime == 3) {
            this.tvTimeShow.setText(getString(R.string.settings_home_bar_show_15s));
        } else if (showTime == 4) {
            this.tvTimeShow.setText(getString(R.string.settings_home_bar_show_never));
        }
    }

    private void initListeners() {
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsHomeBar.this.onBackPressed();
            }
        });
        // Both turning the switch on and turning it off save the flag and start OverlayService
        // with ACTION_DRAW_HOME_BAR.
        this.swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setHomeBarEnabled(isChecked);
                Intent intent = new Intent(SettingsHomeBar.this, OverlayService.class);
                intent.setAction("ACTION_DRAW_HOME_BAR");
                SettingsHomeBar.this.startService(intent);
            }
        });
        // Tapping the row only flips the checkbox. The checkbox's change listener below does the
        // saving, so a row tap and a box tap follow the same path.
        this.rlVibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cbVibrate = SettingsHomeBar.this.cbVibrate;
                cbVibrate.setChecked(!cbVibrate.isChecked());
            }
        });
        // Vibration is saved without starting OverlayService, unlike the switch, the shadow and
        // the styles.
        this.cbVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setHomeBarVibrate(isChecked);
            }
        });
        // The shadow row forwards to its checkbox in the same way as the vibrate row.
        this.rlShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cbShadow = SettingsHomeBar.this.cbShadow;
                cbShadow.setChecked(!cbShadow.isChecked());
            }
        });
        // A shadow change, whether it comes from the row or from the box, is saved and then
        // followed by the draw action so the bar picks it up.
        this.cbShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setHomeBarShadow(isChecked);
                Intent intent = new Intent(SettingsHomeBar.this, OverlayService.class);
                intent.setAction("ACTION_DRAW_HOME_BAR");
                SettingsHomeBar.this.startService(intent);
            }
        });
        // The picker is opened for a result with code 1234, so onActivityResult rewrites
        // tvTimeShow once the picker closes.
        findViewById(R.id.activity_settings_home_bar_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsHomeBar.this.startActivityForResult(new Intent(SettingsHomeBar.this, SettingsHomeBarSelectTime.class), 1234);
            }
        });
        // A row tap acts only when its style is not yet chosen. It then checks its box, saves the
        // style, clears the other two boxes and starts the draw action. Tapping the row of the
        // style already chosen does nothing.
        this.rlStyle0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SettingsHomeBar.this.cbStyle0.isChecked()) {
                    SettingsHomeBar.this.cbStyle0.setChecked(true);
                    AppSettings.get().setHomeBarStyle(0);
                    SettingsHomeBar.this.cbStyle1.setChecked(false);
                    SettingsHomeBar.this.cbStyle2.setChecked(false);
                    Intent intent = new Intent(SettingsHomeBar.this, OverlayService.class);
                    intent.setAction("ACTION_DRAW_HOME_BAR");
                    SettingsHomeBar.this.startService(intent);
                }
            }
        });
        // By the time onClick runs, the checkbox has already toggled itself. If it is now
        // unchecked, the user tapped the style already chosen, so the box is re-checked and
        // nothing is saved. For example, with style 0 chosen, a tap turns cbStyle0 off and this
        // branch turns it back on. If the box is now checked, the style was just picked and is
        // saved.
        this.cbStyle0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SettingsHomeBar.this.cbStyle0.isChecked()) {
                    SettingsHomeBar.this.cbStyle0.setChecked(true);
                    return;
                }
                // The style boxes have click listeners but no change listeners, so unchecking the
                // other two here triggers no further save.
                AppSettings.get().setHomeBarStyle(0);
                SettingsHomeBar.this.cbStyle1.setChecked(false);
                SettingsHomeBar.this.cbStyle2.setChecked(false);
                Intent intent = new Intent(SettingsHomeBar.this, OverlayService.class);
                intent.setAction("ACTION_DRAW_HOME_BAR");
                SettingsHomeBar.this.startService(intent);
            }
        });
        // The style 1 row behaves like the style 0 row, saving 1 and clearing boxes 0 and 2.
        this.rlStyle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SettingsHomeBar.this.cbStyle1.isChecked()) {
                    SettingsHomeBar.this.cbStyle1.setChecked(true);
                    AppSettings.get().setHomeBarStyle(1);
                    SettingsHomeBar.this.cbStyle0.setChecked(false);
                    SettingsHomeBar.this.cbStyle2.setChecked(false);
                    Intent intent = new Intent(SettingsHomeBar.this, OverlayService.class);
                    intent.setAction("ACTION_DRAW_HOME_BAR");
                    SettingsHomeBar.this.startService(intent);
                }
            }
        });
        // The style 1 checkbox uses the same re-check-or-save logic as cbStyle0.
        this.cbStyle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SettingsHomeBar.this.cbStyle1.isChecked()) {
                    SettingsHomeBar.this.cbStyle1.setChecked(true);
                    return;
                }
                AppSettings.get().setHomeBarStyle(1);
                SettingsHomeBar.this.cbStyle0.setChecked(false);
                SettingsHomeBar.this.cbStyle2.setChecked(false);
                Intent intent = new Intent(SettingsHomeBar.this, OverlayService.class);
                intent.setAction("ACTION_DRAW_HOME_BAR");
                SettingsHomeBar.this.startService(intent);
            }
        });
        // The style 2 row saves 2 and clears boxes 0 and 1, only when style 2 is not already
        // chosen.
        this.rlStyle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SettingsHomeBar.this.cbStyle2.isChecked()) {
                    SettingsHomeBar.this.cbStyle2.setChecked(true);
                    AppSettings.get().setHomeBarStyle(2);
                    SettingsHomeBar.this.cbStyle0.setChecked(false);
                    SettingsHomeBar.this.cbStyle1.setChecked(false);
                    Intent intent = new Intent(SettingsHomeBar.this, OverlayService.class);
                    intent.setAction("ACTION_DRAW_HOME_BAR");
                    SettingsHomeBar.this.startService(intent);
                }
            }
        });
        // The style 2 checkbox undoes a tap that would uncheck it and otherwise saves style 2.
        this.cbStyle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SettingsHomeBar.this.cbStyle2.isChecked()) {
                    SettingsHomeBar.this.cbStyle2.setChecked(true);
                    return;
                }
                AppSettings.get().setHomeBarStyle(2);
                SettingsHomeBar.this.cbStyle0.setChecked(false);
                SettingsHomeBar.this.cbStyle1.setChecked(false);
                Intent intent = new Intent(SettingsHomeBar.this, OverlayService.class);
                intent.setAction("ACTION_DRAW_HOME_BAR");
                SettingsHomeBar.this.startService(intent);
            }
        });
    }
}
