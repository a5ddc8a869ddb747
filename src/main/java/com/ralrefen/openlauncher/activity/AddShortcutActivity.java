/*
 * Shows a shortcut that another app asks to pin, with its label and icon, and lets the user add it
 * to the desktop or cancel. onCreate reads the pin request from the launching intent on API 26 and
 * later, fills the two request fields, and closes at once on older versions or when the request
 * has no shortcut info. When the user taps add, the handler accepts the request, builds a launch
 * intent and a shortcut item, saves the item's icon and places the item on the first free desktop
 * page. The desktop is reached through the static Home.instance, so nothing is added unless that
 * instance and its desktop exist.
 */
package com.ralrefen.openlauncher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.IconUtils;
import com.ralrefen.openlauncher.widget.Desktop;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class AddShortcutActivity extends AppCompatActivity {
    @BindView(R.id.activity_add_shortcut_ivIcon)
    ImageView ivIcon;
    @BindView(R.id.activity_add_shortcut_tvAdd)
    TextViewExt tvAdd;
    @BindView(R.id.activity_add_shortcut_tvCancel)
    TextViewExt tvCancel;
    @BindView(R.id.activity_add_shortcut_tvLabel)
    TextViewExt tvLabel;
    /**
     * Filled in onCreate and read by the add handler; if either is still null, tapping add only
     * closes the screen.
     */
    private LauncherApps.PinItemRequest pinRequest;
    private ShortcutInfo shortcutInfo;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_add_shortcut);
        ButterKnife.bind(this);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((pinRequest == null || shortcutInfo == null)) {
                    finish();
                    return;
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Because of short-circuit evaluation, accept() is only called once the
                    // desktop is known to exist, so the request is never accepted when there is
                    // nowhere to put the shortcut; if accept() returns false no item is created.
                    if(Home.instance != null && Home.instance.desktop != null && pinRequest.accept()) {
                        Intent intent = new Intent();
                        // When the shortcut names an activity, the intent targets that class;
                        // otherwise it falls back to a class name relative to the shortcut's
                        // package.
                        if(shortcutInfo.getActivity() != null) {
                            intent.setClassName(shortcutInfo.getPackage(), shortcutInfo.getActivity().getClassName());
                        } else {
                            intent.setClassName(shortcutInfo.getPackage(), ".Shortcut");
                        }
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The icon is loaded at the screen's density, the label is the shortcut's
                        // short label and the shortcut id is passed along with the intent.
                        Item item = Item.newShortcutItem(intent, ((LauncherApps) getSystemService(LAUNCHER_APPS_SERVICE)).getShortcutIconDrawable(shortcutInfo, getResources().getDisplayMetrics().densityDpi), shortcutInfo.getShortLabel().toString(), shortcutInfo.getId());
                        // The item's icon is rendered to a bitmap and stored under the item's
                        // numeric id converted to a string.
                        IconUtils.saveIcon(AddShortcutActivity.this, IconUtils.toBitmap(item.getIconProvider().getIcon(-1)), Integer.toString(item.getId().intValue()));
                        if(Home.instance != null && Home.instance.desktop != null) {
                            Home.instance.desktop.addItemToFirstFreePage(item, 1);
                            Toast.makeText(AddShortcutActivity.this, getString(R.string.add_shortcut_success), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs on API 26+ whether or not the item was added; on older versions
                    // onCreate has already finished the activity.
                    finish();
                }
            }
        });
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherApps launcherApps = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // The pin request is carried in the intent that started this activity.
            pinRequest = launcherApps.getPinItemRequest(getIntent());
            shortcutInfo = pinRequest.getShortcutInfo();
            if(shortcutInfo == null) {
                finish();
                return;
            }
            tvLabel.setText(shortcutInfo.getShortLabel());
            ivIcon.setImageDrawable(launcherApps.getShortcutIconDrawable(shortcutInfo,
                    getResources().getDisplayMetrics().densityDpi));
        } else {
            finish();
        }
    }
}
