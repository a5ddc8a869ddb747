package com.ralrefen.openlauncher.activity.settings;

import android.app.Activity;
import android.os.Bundle;

import com.ralrefen.openlauncher.util.DefaultLauncherHelper;

public class ActivitySetDefaultLauncher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DefaultLauncherHelper.requestDefaultLauncher(this, new DefaultLauncherHelper.DefaultLauncherCallback() {
            @Override
            public void onChoice(int code) {
                // Code 1 stores true and code 2 stores false; any other code stores nothing.
                if (code == 1) {
                    DefaultLauncherHelper.setDefaultLauncher(ActivitySetDefaultLauncher.this, true);
                } else if (code == 2) {
                    DefaultLauncherHelper.setDefaultLauncher(ActivitySetDefaultLauncher.this, false);
                }
                // Finishing on every code keeps this activity, which sets no content view, from
                // lingering.
                ActivitySetDefaultLauncher.this.finish();
            }
        });
    }
}
