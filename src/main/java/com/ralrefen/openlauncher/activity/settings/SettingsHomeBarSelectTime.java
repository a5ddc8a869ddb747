/*
 * Lists five show-time choices for the home bar, marks the stored one with a tick, and on a tap
 * saves the chosen code to AppSettings and closes. The codes run from 0 to 4 for 0s, 5s, 10s, 15s
 * and never, the same mapping SettingsHomeBar uses for its label. No result is set before
 * finishing, so the caller relies on its request code alone to re-read the setting.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsHomeBarSelectTime extends LightThemeSettingsActivity {
    @BindView(R.id.activity_settings_home_bar_select_time_all)
    ScrollView all;
    @BindView(R.id.select_time_0s_ivTick)
    ImageView iv0s;
    @BindView(R.id.select_time_10s_ivTick)
    ImageView iv10s;
    @BindView(R.id.select_time_15s_ivTick)
    ImageView iv15s;
    @BindView(R.id.select_time_5s_ivTick)
    ImageView iv5s;
    @BindView(R.id.activity_settings_home_bar_select_time_ivBack)
    ImageView ivBack;
    @BindView(R.id.select_time_never_ivTick)
    ImageView ivNever;
    @BindView(R.id.activity_settings_home_bar_select_time_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_home_bar_select_time_actionbar_tvTitle)
    TextViewExt tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_home_bar_select_time);
        ButterKnife.bind(this);
        this.rlActionbar.setBackgroundColor(Color.WHITE);
        this.tvTitle.setTextColor(Color.BLACK);
        // The selection is drawn once per creation. Every choice finishes the activity, so a tick
        // never has to move while the screen is showing.
        refreshSelection();
        initListeners();
    }

    /**
     * Only makes the tick for the stored code visible and never hides one. Any
     * other code leaves every tick as the layout set it.
     */
    private void refreshSelection() {
        int showTime = AppSettings.get().getHomeBarShowTime();
        if (showTime == 0) {
            this.iv0s.setVisibility(View.VISIBLE);
        } else if (showTime == 1) {
            this.iv5s.setVisibility(View.VISIBLE);
        } else if (showTime == 2) {
            this.iv10s.setVisibility(View.VISIBLE);
        } else if (showTime == 3) {
            this.iv15s.setVisibility(View.VISIBLE);
        } else if (showTime == 4) {
            this.ivNever.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        // Back leaves the stored code unchanged. SettingsHomeBar still receives request code 1234
        // and re-reads the same value.
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsHomeBarSelectTime.this.onBackPressed();
            }
        });
        // Each option stores its code and finishes at once, even when that code was already
        // stored. The caller then refreshes its label.
        findViewById(R.id.select_time_0s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.get().setHomeBarShowTime(0);
                SettingsHomeBarSelectTime.this.finish();
            }
        });
        findViewById(R.id.select_time_5s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.get().setHomeBarShowTime(1);
                SettingsHomeBarSelectTime.this.finish();
            }
        });
        findViewById(R.id.select_time_10s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.get().setHomeBarShowTime(2);
                SettingsHomeBarSelectTime.this.finish();
            }
        });
        findViewById(R.id.select_time_15s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.get().setHomeBarShowTime(3);
                SettingsHomeBarSelectTime.this.finish();
            }
        });
        findViewById(R.id.select_time_never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 4, the never option, is the highest code that SettingsHomeBar turns into
                // text.
                AppSettings.get().setHomeBarShowTime(4);
                SettingsHomeBarSelectTime.this.finish();
            }
        });
    }
}
