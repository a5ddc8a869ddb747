/*
 * Settings screen for the floating touch button: an enable switch, three behaviour checkboxes, and
 * three rows showing the action bound to single tap, double tap and long press. onCreate binds the
 * views, loads every control from Prefs and AppSettings, then attaches listeners so that loading
 * writes nothing back. The switch saves through Prefs and starts OverlayService with
 * ACTION_DRAW_TOUCH; the checkboxes save through AppSettings. For premium users the action rows
 * open SettingsTouchSelectAction for slot 0, 1 or 2 under request code 1234; other users get a
 * purchase dialog instead. A RESULT_OK return reloads the labels.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.activity.UpgradePremiumActivity;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.Prefs;

public class SettingsTouch extends BaseActivity {

    @BindView(R.id.activity_settings_touch_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_touch_swEnable)
    SwitchCompat swEnable;
    @BindView(R.id.activity_settings_touch_animation_cb)
    AppCompatCheckBox cbAnimation;
    @BindView(R.id.activity_settings_touch_move_cb)
    AppCompatCheckBox cbMoveToEdge;
    @BindView(R.id.activity_settings_touch_save_position_cb)
    AppCompatCheckBox cbSavePosition;
    @BindView(R.id.activity_settings_touch_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_touch_actionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_touch_all)
    ScrollView all;
    @BindView(R.id.activity_settings_touch_custom_action_single)
    RelativeLayout rlSingle;
    @BindView(R.id.activity_settings_touch_custom_action_single_tv)
    TextViewExt tvSingle;
    @BindView(R.id.activity_settings_touch_custom_action_double)
    RelativeLayout rlDouble;
    @BindView(R.id.activity_settings_touch_custom_action_double_tv)
    TextViewExt tvDouble;
    @BindView(R.id.activity_settings_touch_custom_action_long_press)
    RelativeLayout rlLongPress;
    @BindView(R.id.activity_settings_touch_custom_action_long_press_tv)
    TextViewExt tvLongPress;
    @BindView(R.id.activity_settings_touch_banner)
    Banner banner;

    // Custom touch actions are only available in the premium version
    private void openActionPicker(int id) {
        // The slot number travels as the "id" extra, which SettingsTouchSelectAction reads back.
        // Request code 1234 is what onActivityResult matches before it refreshes the labels.
        if (Prefs.isPremium()) {
            Intent i = new Intent(this, SettingsTouchSelectAction.class);
            i.putExtra("id", id);
            startActivityForResult(i, 1234);
        } else {
            showPremiumDialog();
        }
    }

    private void showPremiumDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(SettingsTouch.this);
        ab.setTitle(getString(R.string.inapp_billing_premium_version));
        ab.setMessage(getString(R.string.settings_touch_custom_purchase));
        // No has an empty handler because an AlertDialog button already dismisses the dialog after
        // its listener runs; Yes also opens UpgradePremiumActivity.
        ab.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        ab.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(SettingsTouch.this, UpgradePremiumActivity.class));
            }
        });
        // Cancelable lets the back key close the dialog without choosing either button.
        ab.setCancelable(true);
        ab.create().show();
    }

    private void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the enabled flag before starting OverlayService with ACTION_DRAW_TOUCH,
                // so the stored value is already updated when the intent arrives.
                Prefs.setEnabled(isChecked);

                Intent serviceIntent = new Intent(SettingsTouch.this, OverlayService.class);
                serviceIntent.setAction("ACTION_DRAW_TOUCH");
                startService(serviceIntent);
            }
        });

        // The three checkboxes only write AppSettings; unlike the switch, they send nothing to
        // OverlayService.
        cbAnimation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setTouchAnimation(isChecked);
            }
        });

        cbMoveToEdge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setTouchMoveToEdge(isChecked);
            }
        });

        cbSavePosition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setTouchSavePosition(isChecked);
            }
        });

        rlSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot numbers 0, 1 and 2 match the indexes passed to getTouchActionName in
                // loadSettingValues, so each row shows the action stored for its own gesture.
                openActionPicker(0);
            }
        });
        rlDouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActionPicker(1);
            }
        });
        rlLongPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActionPicker(2);
            }
        });
    }

    private void setupState() {
        loadSettingValues();
    }

    private void loadSettingValues() {
        swEnable.setChecked(Prefs.isEnabled());
        cbAnimation.setChecked(AppSettings.get().isAnimationEnabled());
        cbMoveToEdge.setChecked(AppSettings.get().isTouchMoveToEdge());
        cbSavePosition.setChecked(AppSettings.get().isTouchButtonSavePosition());

        // Labels come from the stored action for each slot, in the same 0/1/2 order that
        // openActionPicker uses.
        tvSingle.setText(AppSettings.get().getTouchActionName(0));
        tvDouble.setText(AppSettings.get().getTouchActionName(1));
        tvLongPress.setText(AppSettings.get().getTouchActionName(2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sets RESULT_OK only after saving a choice. Leaving it with back returns the
        // default RESULT_CANCELED, and the labels stay as they were.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            loadSettingValues();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_touch);
        ButterKnife.bind(this);

        rlActionbar.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);

        // Controls are filled before listeners exist, so the initial setChecked calls save nothing
        // and start no service.
        setupState();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad view follows the activity's destroy, pause and resume steps.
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
