/*
 * Shows the accessibility settings screen and wires its back arrow to the normal back action, with
 * the arrow view injected by the matching ViewBinding class.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trueboxtv.launcher.ios16.free.R;

public class AccessibilityServiceSettingsActivity extends AppCompatActivity {
    @BindView(R.id.activity_settings_accessibility_ivBack)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessibility_settings);
        // Must run after setContentView, since binding looks the arrow up in the inflated layout
        // and throws if it is absent.
        ButterKnife.bind(this);
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccessibilityServiceSettingsActivity.this.onBackPressed();
            }
        });
    }
}
