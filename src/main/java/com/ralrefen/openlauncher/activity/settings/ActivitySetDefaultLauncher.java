/*
 * Opens with no layout, asks DefaultLauncherHelper whether this app is the default launcher, and
 * may request that role before closing itself.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.Activity;
import android.os.Bundle;

import com.ralrefen.openlauncher.util.DefaultLauncherHelper;

public class ActivitySetDefaultLauncher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DefaultLauncherHelper.checkDefaultLauncher(this, new DefaultLauncherHelper.DefaultLauncherCallback() {
            @Override
            public void onResult(int code) {
                // Code 1 asks with true and code 2 with false; any other code asks nothing.
                if (code == 1) {
                    DefaultLauncherHelper.requestDefaultLauncher(ActivitySetDefaultLauncher.this, true);
                } else if (code == 2) {
                    DefaultLauncherHelper.requestDefaultLauncher(ActivitySetDefaultLauncher.this, false);
                }
                // Runs for every result code, so the activity closes after the callback whether or
                // not a request was made.
                ActivitySetDefaultLauncher.this.finish();
            }
        });
    }
}
