/*
 * Settings screen for the lock screen, backed by AppSettings.get(). onCreate binds the views,
 * styles the action bar, sets the typefaces and attaches the listeners. onResume then calls
 * refreshState, which copies the stored values into two switches and two checkboxes. A tap on a
 * switch row flips that switch, and the switch's change listener saves the value. The PIN and
 * pattern rows and their checkboxes save nothing here; they open SettingsPINActivity or
 * SettingsPatternActivity, and the checkboxes are corrected from getLockType when this screen
 * resumes. The ad banner is paused, resumed and destroyed along with the activity.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.graphics.Color;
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

import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.dao.BaseTypeface;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsLockScreen extends LightThemeSettingsActivity {

    @BindView(R.id.activity_settings_lock_screen_all)
    ScrollView all;
    /**
     * Ad view bound from the layout; every lifecycle call on it below first checks it for null.
     */
    @BindView(R.id.activity_setings_lock_screen_banner)
    Banner banner;

    @BindView(R.id.activity_settings_lock_screen_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_lock_screen_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_lock_screen_ivBack)
    ImageView ivBack;

    @BindView(R.id.activity_settings_lock_screen_enable)
    RelativeLayout rlEnable;
    @BindView(R.id.activity_settings_lock_screen_tvEnable)
    TextViewExt tvEnable;
    @BindView(R.id.activity_settings_lock_screen_swEnable)
    SwitchCompat swEnable;

    @BindView(R.id.activity_settings_lock_screen_security)
    RelativeLayout rlSecurity;
    @BindView(R.id.activity_settings_lock_screen_tvSecurity)
    TextViewExt tvSecurity;
    @BindView(R.id.activity_settings_lock_screen_swEnable_security)
    SwitchCompat swSecurity;

    @BindView(R.id.activity_settings_lock_screen_pin)
    RelativeLayout rlPIN;
    @BindView(R.id.activity_settings_lock_screen_pin_cb)
    AppCompatCheckBox cbPIN;

    @BindView(R.id.activity_settings_lock_screen_pattern)
    RelativeLayout rlPattern;
    @BindView(R.id.activity_settings_lock_screen_pattern_cb)
    AppCompatCheckBox cbPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_lock_screen);
        // Binding must come after setContentView, because the lookups search the layout that was
        // just inflated. Every later step in onCreate uses the bound fields.
        ButterKnife.bind(this);

        rlActionbar.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);

        applyTypefaces();
        // Listeners are attached here, before the first onResume. This means the setChecked calls
        // in refreshState can reach the switch listeners.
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
        // Reloading on every resume, and not only in onCreate, picks up a lock type chosen in the
        // PIN or pattern screen after the user returns here.
        refreshState();
        if(banner != null) banner.resumeAd();
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rlEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the switch here, rather than saving directly, means row taps and direct
                // switch taps both go through the switch's change listener.
                swEnable.setChecked(!swEnable.isChecked());
            }
        });

        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setLockScreenEnabled(isChecked);
            }
        });

        rlSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swSecurity.setChecked(!swSecurity.isChecked());
            }
        });

        swSecurity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setSecurityEnable(isChecked);
            }
        });

        rlPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsLockScreen.this, SettingsPINActivity.class);
                startActivity(intent);
            }
        });
        // A click also toggles the checkbox itself before the activity opens. That visible state
        // is replaced by refreshState when this screen resumes.
        cbPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsLockScreen.this, SettingsPINActivity.class);
                startActivity(intent);
            }
        });

        rlPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsLockScreen.this, SettingsPatternActivity.class);
                startActivity(intent);
            }
        });

        cbPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsLockScreen.this, SettingsPatternActivity.class);
                startActivity(intent);
            }
        });

    }

    private void applyTypefaces() {
        cbPIN.setTypeface(BaseTypeface.getRegular());
        cbPattern.setTypeface(BaseTypeface.getRegular());
    }

    private void refreshState() {
        // CompoundButton.setChecked fires the change listener only when the state actually
        // changes. When it does, the listener attached in setListeners writes the value back
        // through its setter, e.g. a stored true while the switch shows false saves true again.
        swEnable.setChecked(AppSettings.get().isLockScreenEnabled());
        swSecurity.setChecked(AppSettings.get().isLockEnabled());
        int x = AppSettings.get().getLockType();
        // -1: none, 0: PIN, 1: pattern; other values leave the checkboxes untouched
        switch (x) {
            case 0:
                cbPIN.setChecked(true);
                cbPattern.setChecked(false);
                break;
            case 1:
                cbPIN.setChecked(false);
                cbPattern.setChecked(true);
                break;
            case -1:
                cbPIN.setChecked(false);
                cbPattern.setChecked(false);
                break;
        }
    }
}
