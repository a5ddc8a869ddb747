/*
 * Short-lived screen that opens a target app. It reads the link and package_name extras. When the
 * package is installed and has a launch intent it starts that app; otherwise it opens the link
 * with an ACTION_VIEW intent. In every case it finishes itself one second later.
 */
package com.zallator.apps.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.core.LayoutIds;

public class OtherAppLauncher extends AppCompatActivity {
    private void openLink(final String link) {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW);
        urlIntent.setData(Uri.parse(link));
        startActivity(urlIntent);
    }

    /**
     * getPackageInfo throws for a package that is not installed; any exception is read as not
     * installed.
     */
    private boolean isPackageInstalled(Context context, String packagename) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_other_app_launcher);

        // Both extras are read from getExtras(), so the starting intent has to carry them.
        final String link = getIntent().getExtras().getString("link");
        String packagename = getIntent().getExtras().getString("package_name");

        Log.d("JaneDoe", packagename + " " + link);
        if (isPackageInstalled(OtherAppLauncher.this, packagename)) {
            // An installed package can still lack a launcher activity, in which case the link is
            // opened instead.
            Intent launchIntent = OtherAppLauncher.this.getPackageManager().getLaunchIntentForPackage(packagename);
            if (launchIntent != null) {
                startActivity(launchIntent);
            } else {
                openLink(link);
            }
        } else {
            openLink(link);
        }

        // The 1000 ms delay lets the started activity come up before this screen closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OtherAppLauncher.this.finish();
            }
        }, 1000);
    }
}
