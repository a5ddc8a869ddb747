/*
 * Settings screen for two weather options, the refresh delay and the unit, each shown as a row
 * whose summary text reflects the value stored in AppSettings. onCreate binds the views, styles
 * the action bar, fills both summaries from the stored values and then attaches the click
 * listeners. Tapping a row opens a cancelable list dialog; picking an entry writes the new value
 * to AppSettings and refreshes that row's summary in place. A unit change also sets the activity
 * result to RESULT_OK and raises the weather force-update flag, while the banner follows the
 * activity's pause, resume and destroy.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsWeather extends LightThemeSettingsActivity {
    @BindView(R.id.activity_settings_weather_all)
    ScrollView all;
    @BindView(R.id.activity_settings_weather_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_weather_actionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_weather_delay_time)
    LinearLayout llDelayTime;
    @BindView(R.id.activity_settings_weather_delay_time_tvMsg)
    TextViewExt tvDelayTimeMsg;
    @BindView(R.id.activity_settings_weather_units)
    LinearLayout llUnits;
    @BindView(R.id.activity_settings_weather_units_tvMsg)
    TextViewExt tvUnitsMsg;
    @BindView(R.id.activity_settings_weather_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_weather_banner)
    Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_weather);
        ButterKnife.bind(this);
        rlActionbar.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
        updateSummaries();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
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
        if (banner != null) {
            banner.resumeAd();
        }
    }

    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llDelayTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The six entries are added in ascending order, so the dialog index maps straight
                // to minutes in the click handler below.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsWeather.this);
                builder.setTitle(getString(R.string.settings_weather_delay_time));
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(SettingsWeather.this, android.R.layout.select_dialog_item);
                String minuteLabel = getString(R.string.minutes);
                arrayAdapter.add("30 " + minuteLabel);
                arrayAdapter.add("60 " + minuteLabel);
                arrayAdapter.add("90 " + minuteLabel);
                arrayAdapter.add("120 " + minuteLabel);
                arrayAdapter.add("150 " + minuteLabel);
                arrayAdapter.add("180 " + minuteLabel);
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Index to minutes: which 0 gives 30, which 3 gives 120, and which 5 gives
                        // 180.
                        AppSettings.get().setWeatherDelayTime((which + 1) * 30);
                        // The summary is rebuilt from the stored value rather than from the
                        // clicked label, so it shows what AppSettings actually holds.
                        tvDelayTimeMsg.setText(AppSettings.get().getWeatherDelayTime() + " " + getString(R.string.minutes));
                    }
                });

                builder.setCancelable(true);
                builder.create().show();
            }
        });

        llUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsWeather.this);
                builder.setTitle(getString(R.string.settings_weather_units));
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(SettingsWeather.this, android.R.layout.select_dialog_item);
                // Entry order defines the stored unit code: 0 for the c label, 1 for f and 2 for
                // k, matching the switch statements that render the summary.
                arrayAdapter.add(getString(R.string.settings_weather_units_c));
                arrayAdapter.add(getString(R.string.settings_weather_units_f));
                arrayAdapter.add(getString(R.string.settings_weather_units_k));
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking the current unit again returns early, so neither the result nor
                        // the force-update flag is touched when nothing changed.
                        if (AppSettings.get().getWeatherUnits() == which) {
                            return;
                        }
                        // On every real change the result, the force-update flag and the new unit
                        // are set together, in that order.
                        setResult(RESULT_OK);
                        AppSettings.get().setWeatherForceUpdate(true);
                        AppSettings.get().setWeatherUnits(which);
                        // Any stored code other than 0 or 1 falls to the default branch and shows
                        // the k label; this switch mirrors the one in updateSummaries, so a label
                        // change must be made in both.
                        switch (AppSettings.get().getWeatherUnits()) {
                            case 0:
                                tvUnitsMsg.setText(getString(R.string.settings_weather_units_c));
                                break;
                            case 1:
                                tvUnitsMsg.setText(getString(R.string.settings_weather_units_f));
                                break;
                            default:
                                tvUnitsMsg.setText(getString(R.string.settings_weather_units_k));
                                break;
                        }
                    }
                });
                builder.setCancelable(true);
                builder.create().show();
            }
        });
    }

    private void updateSummaries() {
        // The stored delay is shown as is, so a value outside the dialog's choices, such as 45,
        // still displays as 45 followed by the minutes label.
        tvDelayTimeMsg.setText(AppSettings.get().getWeatherDelayTime() + " " + getString(R.string.minutes));
        switch (AppSettings.get().getWeatherUnits()) {
            case 0:
                tvUnitsMsg.setText(getString(R.string.settings_weather_units_c));
                break;
            case 1:
                tvUnitsMsg.setText(getString(R.string.settings_weather_units_f));
                break;
            default:
                tvUnitsMsg.setText(getString(R.string.settings_weather_units_k));
                break;
        }
    }
}
