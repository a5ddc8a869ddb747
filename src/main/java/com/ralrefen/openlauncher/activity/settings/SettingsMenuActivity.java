/*
 * Settings menu that turns a chosen SettingItem into the screen it opens, optionally showing an ad
 * first. onSettingSelected asks App2.showAd; when that returns false, onResult opens the target at
 * once, otherwise onResult is left to the ad manager's Callback, which onCreate points at this
 * activity. onCreate must therefore run before any selection, since it also sets the app field. A
 * result with request code 1221 makes the application release its ads.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrefen.openlauncher.activity.SelectThemeActivity;
import com.ralrefen.openlauncher.util.SettingsPage.SettingItem;

import app.core.App2;
import ads.listener.Callback;

public class SettingsMenuActivity extends AppCompatActivity implements Callback {
    public App2 app;

    /**
     * A false from showAd means no ad was shown, so the item is handled directly here.
     */
    public void onSettingSelected(final SettingItem item) {
        if (!app.showAd(this, item)) {
            onResult(item);
        }
    }

    // Opens the screen for the selected setting item
    @Override
    public void onResult(Object data) {
        // Callback delivers a plain Object, so anything that is not a SettingItem, including null,
        // is ignored.
        if (data instanceof SettingItem) {
            SettingItem item = (SettingItem) data;
            Intent settingIntent = null;
            // Any exception while building the intent is swallowed, leaving settingIntent null so
            // nothing starts.
            try {
                // Each item maps to one intent; an item with no case leaves settingIntent null and
                // nothing opens.
                switch (item) {
                    case CC:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsControlCenter.class);
                        break;
                    case NC:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsNotificationCenter.class);
                        break;
                    case ASS_TOUCH:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsTouch.class);
                        break;
                    case XHOMEBAR:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsHomeBar.class);
                        break;
                    case THEME:
                        settingIntent = new Intent(SettingsMenuActivity.this, SelectThemeActivity.class);
                        // The theme picker receives isSettings=true as an extra with this launch.
                        settingIntent.putExtra("isSettings", true);
                        break;
                    case DESKTOP:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsDesktop.class);
                        break;
                    case SCROLL:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsTransformer.class);
                        break;
                    case DOCK:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsDock.class);
                        break;
                    case FONT_STYLE:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsFonts.class);
                        break;
                    case FONT_SIZE:
                        // Font size is not an in-app screen: it opens the system display settings,
                        // launched in a new task.
                        settingIntent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                        settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case OTHER:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsOthers.class);
                        break;
                    case WEATHER:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsWeather.class);
                        break;
                    case DEFAULT_APP:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsAppDefault.class);
                        break;
                    case WALLPAPER:
                        settingIntent = new Intent(SettingsMenuActivity.this, WallpaperActivity.class);
                        break;
                    case APP_LOCK:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsAppLock.class);
                        break;
                    case HIDE_APP:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsHideApps.class);
                        break;
                    case LS:
                        settingIntent = new Intent(SettingsMenuActivity.this, SettingsLockScreen.class);
                        break;
                    case SYSTEM_LS:
                        // Opens the system screen for setting a new device password or screen
                        // lock.
                        settingIntent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                        break;
                }
            } catch (Exception ignored) {
            }
            if (settingIntent != null) {
                // Starts the intent only when some activity can handle it, since startActivity
                // would throw ActivityNotFoundException for a system screen absent on the device.
                if (settingIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(settingIntent);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 1221 release the application's ad resources.
        if (requestCode == 1221) {
            app.releaseAds();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the ad manager's Callback so onResult is called after an ad.
        app = ((App2) getApplication());
        app.adManager.setCallback(this);
    }
}
