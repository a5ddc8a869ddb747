/*
 * Collects a PIN twice and saves it only after the two entries match. The keyboard listener steps
 * through states held in pinCode: an empty pinCode takes the first entry, a later entry is
 * compared with it, and a match enables Done. Done stores the PIN with type 0, either as the
 * launcher's security password (categoryId 0) or as the category password, then closes the screen.
 * The label toggle switches between 4 and 6 digits and restarts entry from scratch.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.ralrefen.openlauncher.customview.KeyBoardPIN;
import com.ralrefen.openlauncher.customview.KeyBoardPINListener;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.FileUtils;
import app.support.Logger;

public class SettingsPINActivity extends AppCompatActivity {

    private KeyBoardPIN keyBoardPin;
    private AppCompatButton btReset, btDone;
    private TextViewExt tvChangePin;

    /**
     * Empty until the first PIN is entered; afterwards it holds that first entry, which every
     * confirmation attempt is compared against.
     */
    private String pinCode = "";
    /**
     * Zero routes the saved PIN to the launcher security settings; any other value from the intent
     * routes it to the category password.
     */
    private int categoryId = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_pin);

        keyBoardPin = findViewById(R.id.activity_settings_pin_keyboard);
        btReset = findViewById(R.id.activity_settings_pin_btReset);
        btDone = findViewById(R.id.activity_settings_pin_btDone);
        tvChangePin = findViewById(R.id.activity_settings_pin_tvChange);

        // The label offers the other length: with 4 digits active it reads the 6-digit option, and
        // the reverse.
        if (AppSettings.get().isPin4Digit()) {
            tvChangePin.setText(R.string.security_pin_6digit);
        } else {
            tvChangePin.setText(R.string.security_pin_4digit);
        }

        keyBoardPin.set4Digit(AppSettings.get().isPin4Digit());
        tvChangePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardPin.set4Digit(!keyBoardPin.is4Digit());
                if (keyBoardPin.is4Digit()) {
                    tvChangePin.setText(R.string.security_pin_6digit);
                } else {
                    tvChangePin.setText(R.string.security_pin_4digit);
                }
                // Clearing the first entry means a PIN of the old length is never compared with
                // one of the new length.
                pinCode = "";

                btReset.setEnabled(false);
                btDone.setEnabled(false);

                btReset.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.gray));
                btDone.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.gray));

                keyBoardPin.resetPin(false);
                keyBoardPin.setMsg(getString(R.string.security_pin_type));
            }
        });

        // When the intent carries no extras, getExtras() returns null; the resulting exception is
        // swallowed, leaving categoryId at 0.
        try {
            categoryId = getIntent().getExtras().getInt("categoryId");
        } catch (Exception e){
            // no category passed, keep 0
        }

        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinCode = "";

                btReset.setEnabled(false);
                btDone.setEnabled(false);

                btReset.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.gray));
                btDone.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.gray));

                keyBoardPin.resetPin(false);
                keyBoardPin.setMsg(getString(R.string.security_pin_type));
            }
        });

        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is skipped while no first entry exists; the button itself is enabled only
                // after a confirmed match.
                if (!TextUtils.isEmpty(pinCode)) {
                    if (categoryId == 0) {
                        AppSettings.get().setSecurityPassword(pinCode);
                        AppSettings.get().setSecurityType(0);
                        AppSettings.get().setSecurityEnable(true);
                    } else {
                        AppSettings.get().setCategoryPassword(pinCode);
                        AppSettings.get().setCategoryType(0);
                    }
                    SettingsPINActivity.this.onBackPressed();
                }
            }
        });

        keyBoardPin.setKeyBoardPINListener(new KeyBoardPINListener() {
            @Override
            public void onPinEntered(String pin) {
                Logger.logVerbose("pin onDone");
                if (pinCode.equals("")) {
                    FileUtils.vibrate(SettingsPINActivity.this, 100);
                    pinCode = pin;
                    keyBoardPin.setMsg(getString(R.string.security_pin_confirm));
                    btReset.setEnabled(true);
                    btReset.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.black));
                    keyBoardPin.resetPin(false);
                    return;
                }
                // On a match the chosen digit length is written to AppSettings at once, before
                // Done is pressed.
                if (pinCode.equals(pin)) {
                    FileUtils.vibrate(SettingsPINActivity.this, 100);
                    keyBoardPin.setMsg(getString(R.string.security_pin_done) + " " + pinCode);
                    btDone.setEnabled(true);
                    btDone.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.black));
                    keyBoardPin.resetPin(false);
                    AppSettings.get().setPin4Digit(keyBoardPin.is4Digit());
                } else {
                    // On a mismatch pinCode is kept, so the user retries only the confirmation.
                    // The 400 ms vibration is longer than the 100 ms used for accepted entries.
                    FileUtils.vibrate(SettingsPINActivity.this, 400);
                    keyBoardPin.setMsg(getString(R.string.security_pin_confirm_try_again));

                    btDone.setEnabled(false);
                    btDone.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.gray));

                    keyBoardPin.resetPin(true);
                }
            }
        });
    }
}
