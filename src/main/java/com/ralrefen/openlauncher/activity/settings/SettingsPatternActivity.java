/*
 * Records an unlock pattern drawn twice and saves it once both drawings match. onComplete turns
 * the drawn dots into a string with PatternLockUtils. The first valid drawing fills patternCode,
 * and later drawings are compared with it, marking the view correct or wrong. Done saves the
 * pattern with type 1, either as the launcher's security password (categoryId 0) or as the
 * category password; Redraw discards the first drawing.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.FileUtils;

import java.util.List;

public class SettingsPatternActivity extends AppCompatActivity {

    private PatternLockView patternLockView;
    private TextViewExt tvMsg;
    private AppCompatButton btRedraw, btDone;

    /**
     * Empty until the first accepted drawing; after that it holds the drawing's string form for
     * comparison.
     */
    private String patternCode = "";
    private int categoryId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_pattern);

        patternLockView = findViewById(R.id.activity_settings_pattern_patternLockView);
        tvMsg = findViewById(R.id.activity_settings_pattern_tvMsg);
        btRedraw = findViewById(R.id.activity_settings_pattern_btRedraw);
        btDone = findViewById(R.id.activity_settings_pattern_btDone);

        // A missing extras bundle throws here and is caught, so categoryId stays 0 and the pattern
        // goes to the launcher security settings.
        try {
            categoryId = getIntent().getExtras().getInt("categoryId");
        } catch (Exception e){
            // no category passed, keep 0
        }

        btRedraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing patternCode returns the screen to the first-drawing state. Both buttons
                // are disabled and grayed until a new drawing enables them.
                patternCode = "";

                btRedraw.setEnabled(false);
                btDone.setEnabled(false);

                btRedraw.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.gray));
                btDone.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.gray));

                patternLockView.clearPattern();
                tvMsg.setText(getString(R.string.security_pattern_draw));
            }
        });

        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving is skipped while no first drawing exists. Type 1 here marks a pattern,
                // where the PIN screen stores type 0.
                if (!TextUtils.isEmpty(patternCode)) {
                    if (categoryId == 0) {
                        AppSettings.get().setSecurityPassword(patternCode);
                        AppSettings.get().setSecurityType(1);
                        AppSettings.get().setSecurityEnable(true);

                    } else {
                        AppSettings.get().setCategoryPassword(patternCode);
                        AppSettings.get().setCategoryType(1);
                    }
                    SettingsPatternActivity.this.onBackPressed();
                }
            }
        });

        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                String patternString = PatternLockUtils.patternToString(patternLockView, pattern);
                // Drawings whose string form has at most one character, such as a single dot, are
                // cleared and ignored without changing the state.
                if (patternString.length() <= 1) {
                    patternLockView.clearPattern();
                    return;
                }
                // The first drawing is stored and the grid cleared, so the confirmation can be
                // drawn on an empty view.
                if (patternCode.equals("")) {
                    FileUtils.vibrate(SettingsPatternActivity.this, 100);
                    patternCode = PatternLockUtils.patternToString(patternLockView, pattern);
                    tvMsg.setText(getString(R.string.security_pattern_confirm));

                    btRedraw.setEnabled(true);
                    btRedraw.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.black));

                    patternLockView.clearPattern();
                    return;
                }
                // A matching drawing stays on screen in CORRECT mode. A mismatch keeps
                // patternCode, so only the confirmation is redrawn, and it uses a longer 400 ms
                // vibration.
                if (patternString.equals(patternCode)) {
                    FileUtils.vibrate(SettingsPatternActivity.this, 100);
                    // correct
                    patternLockView.setViewMode(PatternLockView.CORRECT);
                    tvMsg.setText(getString(R.string.security_pattern_done));

                    btDone.setEnabled(true);
                    btDone.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.black));
                } else {
                    FileUtils.vibrate(SettingsPatternActivity.this, 400);
                    // wrong
                    patternLockView.setViewMode(PatternLockView.WRONG);
                    tvMsg.setText(getString(R.string.security_pattern_try_again));

                    btDone.setEnabled(false);
                    btDone.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.gray));
                }
            }

            // Progress, start and clear events need no handling; all decisions happen when a
            // drawing completes.
            @Override
            public void onProgress(List<PatternLockView.Dot> pattern) {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onCleared() {

            }
        });
    }
}
