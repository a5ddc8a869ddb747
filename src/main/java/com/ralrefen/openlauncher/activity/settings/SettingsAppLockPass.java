/*
 * Lets the user set the app lock secret as a numeric PIN or a drawn pattern, with each secret
 * entered twice before it is stored. savedPass holds the first entry. While it is empty, the next
 * entry counts as a first entry; once it is set, the next entry is a confirmation. On a matching
 * confirmation, the pattern or PIN listener writes the secret and lock type to AppSettings and
 * enables Done, which writes them again and closes the screen. Switching mode, changing PIN length
 * or pressing Reset each clear savedPass and grey out Reset and Done, so entry starts over from
 * the first step.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.customview.KeyBoardPIN;
import com.ralrefen.openlauncher.customview.KeyBoardPINListener;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.List;

import app.support.FileUtils;
import app.support.Logger;

public class SettingsAppLockPass extends AppCompatActivity {
    @BindView(R.id.activity_settings_app_lock_pass_tvChange)
    TextViewExt tvChange;
    @BindView(R.id.activity_settings_pin_tvChange)
    TextViewExt tvChange4digit;
    @BindView(R.id.activity_settings_pattern_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.activity_settings_app_lock_pass_ivChange)
    ImageView ivChange;
    @BindView(R.id.activity_settings_pattern_patternLockView)
    PatternLockView patternLockView;
    @BindView(R.id.activity_settings_app_lock_pass_btReset)
    AppCompatButton btReset;
    @BindView(R.id.activity_settings_app_lock_pass_btDone)
    AppCompatButton btDone;
    @BindView(R.id.activity_settings_pin_keyboard)
    KeyBoardPIN keyBoardPIN;

    /**
     * False means PIN entry and true means pattern entry. It also decides the lock type written on
     * save: 1 for a pattern, 0 for a PIN.
     */
    private boolean patternMode;
    /**
     * Holds the first entry while it waits for confirmation, and is empty while none exists. It
     * holds the pattern string from PatternLockUtils or the PIN text from the keyboard.
     */
    private String savedPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen opens in PIN mode with no first entry.
        patternMode = false;
        savedPass = "";
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings_app_lock_pass);
        Application application = (Application) getApplication();
        // Binding needs the inflated layout, and initListeners reads the bound fields, so
        // setContentView, bind and initListeners must run in this order.
        ButterKnife.bind(this);
        initListeners();
        initExtra();
    }

    private void initExtra() {
    }

    /**
     * Flips between PIN and pattern entry and drops any half-finished first entry, since a PIN
     * cannot confirm a pattern or the reverse.
     */
    private void toggleLockMode() {
        savedPass = "";
        patternMode = !patternMode;
        if (patternMode) {
            tvChange.setText(getString(R.string.app_lock_settings_pass_change_pin));
            ivChange.setImageResource(R.drawable.app_lock_ic_pin);
            keyBoardPIN.setVisibility(View.GONE);
            // In pattern mode, tvChange and the 4/6-digit label are hidden, which leaves ivChange
            // as the control that switches back to PIN.
            tvChange.setVisibility(View.GONE);
            patternLockView.setVisibility(View.VISIBLE);
            tvMsg.setText(getString(R.string.security_pattern_draw));
            tvChange4digit.setVisibility(View.GONE);
        } else {
            tvChange.setText(getString(R.string.app_lock_settings_pass_change_pattern));
            ivChange.setImageResource(R.drawable.app_lock_ic_pattern);
            keyBoardPIN.setVisibility(View.VISIBLE);
            tvChange.setVisibility(View.VISIBLE);
            patternLockView.setVisibility(View.GONE);
            keyBoardPIN.setMsg(getString(R.string.security_pin_type));
            tvMsg.setText("");
            tvChange4digit.setVisibility(View.VISIBLE);
        }
        // Both buttons start disabled and grey. The listeners below enable Reset after a first
        // entry and Done after a match.
        btReset.setEnabled(false);
        btDone.setEnabled(false);
        btReset.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
        btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
    }

    private void initListeners() {
        findViewById(R.id.activity_settings_app_lock_pass_ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLockMode();
            }
        });
        ivChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLockMode();
            }
        });
        // The label offers the length that is not in use: with 4-digit PINs stored, it shows the
        // 6-digit option, and the reverse.
        if (AppSettings.get().isPin4Digit()) {
            tvChange4digit.setText(R.string.security_pin_6digit);
        } else {
            tvChange4digit.setText(R.string.security_pin_4digit);
        }
        // The keyboard starts with the stored length. A new length is persisted only when a PIN is
        // confirmed.
        keyBoardPIN.set4Digit(AppSettings.get().isPin4Digit());
        tvChange4digit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the length and then relabels from the new state. For example, a 4-digit
                // keyboard becomes 6-digit, and the label switches to offer 4 digits.
                keyBoardPIN.set4Digit(!keyBoardPIN.is4Digit());
                if (keyBoardPIN.is4Digit()) {
                    tvChange4digit.setText(R.string.security_pin_6digit);
                } else {
                    tvChange4digit.setText(R.string.security_pin_4digit);
                }
                // A first entry of the old length can't be confirmed at the new length, so entry
                // restarts.
                savedPass = "";
                keyBoardPIN.resetPin(false);
                keyBoardPIN.setMsg(getString(R.string.security_pin_type));
                tvMsg.setText("");
                btReset.setEnabled(false);
                btDone.setEnabled(false);
                btReset.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
                btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
            }
        });
        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset returns to the first-entry step of the current mode without changing the
                // mode.
                if (patternMode) {
                    savedPass = "";
                    patternLockView.clearPattern();
                    tvMsg.setText(getString(R.string.security_pattern_draw));
                } else {
                    savedPass = "";
                    keyBoardPIN.resetPin(false);
                    keyBoardPIN.setMsg(getString(R.string.security_pin_type));
                    tvMsg.setText("");
                }
                btReset.setEnabled(false);
                btDone.setEnabled(false);
                btReset.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
                btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
            }
        });
        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done acts only once a first entry exists. It is enabled only by a matching
                // confirmation, and the save here repeats what that step already stored.
                if (!TextUtils.isEmpty(savedPass)) {
                    AppSettings.get().setSaveAppLockPW(savedPass);
                    if (patternMode) {
                        AppSettings.get().setAppLockType(1);
                    } else {
                        AppSettings.get().setAppLockType(0);
                    }
                    // Closes the screen after saving.
                    onBackPressed();
                }
            }
        });
        //pattern
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> pattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // PatternLockUtils turns the drawn dots into a string of dot ids. A result of one
                // character or none is cleared without being recorded, so a stray touch does not
                // count as a first entry.
                String p = PatternLockUtils.patternToString(patternLockView, pattern);
                if (p.length() <= 1) {
                    patternLockView.clearPattern();
                } else {
                    // An empty savedPass means this drawing is the first entry. It is kept, the
                    // prompt asks for confirmation, Reset is enabled and the grid is wiped for the
                    // second drawing.
                    if (savedPass.equals("")) {
                        FileUtils.vibrate(SettingsAppLockPass.this, 100);
                        savedPass = PatternLockUtils.patternToString(patternLockView, pattern);
                        tvMsg.setText(getString(R.string.security_pattern_confirm));
                        btReset.setEnabled(true);
                        btReset.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.black));
                        patternLockView.clearPattern();
                    } else {
                        // When the confirmation matches, the grid shows as correct, the secret is
                        // saved at once with lock type 1, and Done is enabled.
                        if (p.equals(savedPass)) {
                            FileUtils.vibrate(SettingsAppLockPass.this, 100);
                            patternLockView.setViewMode(PatternLockView.CORRECT);
                            tvMsg.setText(getString(R.string.security_pattern_done));
                            btDone.setEnabled(true);
                            btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.black));
                            AppSettings.get().setSaveAppLockPW(savedPass);
                            AppSettings.get().setAppLockType(1);
                        } else {
                            // On a mismatch, savedPass is kept, so the user retries only the
                            // confirmation, and Reset is the way to pick a new first pattern. The
                            // 400 passed to vibrate, against 100 elsewhere, sets mismatches apart.
                            FileUtils.vibrate(SettingsAppLockPass.this, 400);
                            patternLockView.setViewMode(PatternLockView.WRONG);
                            tvMsg.setText(getString(R.string.security_pattern_try_again));
                            btDone.setEnabled(false);
                            btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
                        }
                    }
                }
            }

            @Override
            public void onCleared() {

            }
        });
        // pin
        keyBoardPIN.setKeyBoardPINListener(new KeyBoardPINListener() {
            @Override
            public void onPinEntered(String pin) {
                Logger.logVerbose("pin onDone");
                // Follows the same two-step flow as the pattern listener. For example, a first
                // "1234" is stored and the keyboard is cleared. A second "1234" saves the PIN,
                // type 0 and the keyboard's length. A second "1243" instead keeps "1234" pending
                // and asks again.
                if (savedPass.isEmpty()) {
                    FileUtils.vibrate(SettingsAppLockPass.this, 100);
                    savedPass = pin;
                    keyBoardPIN.setMsg(getString(R.string.security_pin_confirm));
                    tvMsg.setText("");
                    btReset.setEnabled(true);
                    btReset.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.black));
                    keyBoardPIN.resetPin(false);
                } else {
                    if (savedPass.equals(pin)) {
                        FileUtils.vibrate(SettingsAppLockPass.this, 100);
                        // The success message shows the saved PIN itself.
                        keyBoardPIN.setMsg(getString(R.string.security_pin_done) + " " + savedPass);
                        tvMsg.setText("");
                        btDone.setEnabled(true);
                        btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.black));
                        keyBoardPIN.resetPin(false);
                        AppSettings.get().setSaveAppLockPW(savedPass);
                        AppSettings.get().setAppLockType(0);
                        // The 4/6-digit choice is stored only here, together with a confirmed PIN.
                        AppSettings.get().setPin4Digit(keyBoardPIN.is4Digit());
                    } else {
                        FileUtils.vibrate(SettingsAppLockPass.this, 400);
                        keyBoardPIN.setMsg(getString(R.string.security_pin_confirm_try_again));
                        tvMsg.setText("");
                        btDone.setEnabled(false);
                        btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
                        // A mismatch calls resetPin(true), while every other reset in this class
                        // passes false.
                        keyBoardPIN.resetPin(true);
                    }
                }
            }
        });
    }
}
