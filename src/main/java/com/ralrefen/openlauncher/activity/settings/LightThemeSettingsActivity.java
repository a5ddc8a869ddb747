/*
 * Activity that layers a light settings style over its theme and, from API 23 on, asks for dark
 * status bar icons before creation continues.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.trueboxtv.launcher.ios16.free.R;

public class LightThemeSettingsActivity extends AppCompatActivity {
    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();
        // Passing true forces this style's attributes over those already set by the activity's
        // manifest theme.
        theme.applyStyle(R.style.SettingsActivityV2_Light, true);
        return theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23; it is ORed in so any visibility
        // flags already set stay on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
        super.onCreate(savedInstanceState);

    }
}
