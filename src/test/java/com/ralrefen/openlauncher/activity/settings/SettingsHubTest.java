/*
 * Walks the settings hub as a user would. Every row opens a page of this package, and a row picked
 * while the in-house popup shows opens its page only after the popup returns a result. A
 * desktop-columns change is applied through the hub's Apply: the process exits, and an alarm
 * scheduled beforehand relaunches the HOME activity. The clear-all reset puts the settings back to
 * their defaults and deletes saved icons.
 */
package com.ralrefen.openlauncher.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.NumberPicker;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.IconUtils;
import com.ralrefen.openlauncher.widget.CellContainer;
import com.trueboxtv.launcher.ios16.free.R;
import com.zallator.apps.ads.PopupCustom;
import com.zallator.apps.dao.BaseConfig;

import app.support.Prefs;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings hub as the user goes through it: a row opens its page, a desktop change is applied
 * by restarting into the new desktop, and the reset brings the defaults back.
 */
public class SettingsHubTest extends LauncherTesting {

    /**
     * No ad is loaded here, so each row opens its page straight after the ad check.
     */
    @Test
    public void everyRowOpensAPageThatShows() {
        // Fifteen rows, and each one must open a page.
        int[] rows = {R.id.activity_settings_desktop, R.id.activity_settings_transformer, R.id.activity_settings_dock,
                R.id.activity_settings_fonts, R.id.activity_settings_other, R.id.activity_settings_notification_center,
                R.id.activity_settings_control_center, R.id.activity_settings_home_bar, R.id.activity_settings_touch,
                R.id.activity_settings_weather, R.id.activity_settings_app_default, R.id.activity_settings_wallpaper,
                R.id.activity_settings_app_lock, R.id.activity_settings_hide_app, R.id.activity_settings_lock_screen};
        // One hub serves every row. getNextStartedActivity pops each click's intent, so every pass
        // sees only its own page.
        SettingsActivityNewV2 hub = Robolectric.buildActivity(SettingsActivityNewV2.class).setup().get();
        for (int row : rows) {
            hub.findViewById(row).performClick();
            Intent started = shadowOf(hub).getNextStartedActivity();
            assertEquals(app().getPackageName(), started.getComponent().getPackageName());
            Activity page = start(started);
            // The page's class name is the failure message, so a failure names the page that did
            // not show.
            assertTrue(started.getComponent().getClassName(), page.getWindow().getDecorView().isShown());
        }
    }

    @Test
    public void rowPickedWhileAnAdShowsOpensItsPageWhenTheAdCloses() {
        // The in-house popup is the ad: it shows every time, and the waiting time has passed.
        BaseConfig config = app().getBaseConfig();
        config.getThumnail_config().setRandom_show_popup_hdv(100);
        config.getMore_apps().add(new BaseConfig.more_apps("Wallpapers", "", "com.example.wallpapers", "market", "", "", "", "", "", ""));
        Prefs.setLastTime(0);
        SettingsActivityNewV2 hub = Robolectric.buildActivity(SettingsActivityNewV2.class).setup().get();
        hub.findViewById(R.id.activity_settings_dock).performClick();
        // With the popup due, the row's click starts PopupCustom instead of SettingsDock.
        Intent ad = shadowOf(hub).getNextStartedActivity();
        assertEquals(PopupCustom.class.getName(), ad.getComponent().getClassName());

        // Returning RESULT_OK from the popup with null data lets the hub carry on with the row it
        // held back, so the dock page starts only now.
        shadowOf(hub).receiveResult(ad, Activity.RESULT_OK, null);
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(SettingsDock.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void desktopColumnsReachTheDesktopAfterApply() {
        SettingsDesktop desktopPage = Robolectric.buildActivity(SettingsDesktop.class).setup().get();
        desktopPage.findViewById(R.id.activity_settings_desktop_size_columns).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker)).setValue(5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);

        ActivityController<SettingsActivityNewV2> hub = Robolectric.buildActivity(SettingsActivityNewV2.class).setup();
        View apply = hub.get().findViewById(R.id.activity_settings_tvApply);
        assertEquals(View.VISIBLE, apply.getVisibility());
        assertTrue(exits(apply::performClick));
        // The process ends here; the hub's window (and its animated upgrade icon) goes with it.
        hub.pause().stop().destroy();

        // The alarm set before the exit relaunches the home screen.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(android.content.Context.ALARM_SERVICE));
        // The next scheduled alarm must be an activity PendingIntent whose saved intent has the
        // HOME category, which is what brings the launcher back after the exit.
        PendingIntent relaunch = alarms.getNextScheduledAlarm().operation;
        assertTrue(shadowOf(relaunch).isActivityIntent());
        assertTrue(shadowOf(relaunch).getSavedIntent().hasCategory(Intent.CATEGORY_HOME));

        restartProcess();
        Home home = startHome();
        CellContainer page = home.desktop.getPages().get(0);
        // The first desktop page's private columns field is read by reflection and must hold the 5
        // picked above.
        assertEquals(5, (int) ReflectionHelpers.getField(page, "columns"));
        // Once the new Home is up, the restart flag is no longer set.
        assertEquals(false, AppSettings.getInstance().isRestartRequired());
    }

    @Test
    public void resetRestoresTheDefaults() {
        AppSettings settings = AppSettings.getInstance();
        // Every value set here differs from the default asserted below.
        settings.setDesktopColumns(6);
        settings.setDockSize(5);
        settings.setTransformerPosition(3);
        settings.setAppDefault(3, "com.example.camera");
        settings.setAnnoyingEnabled(true);
        // The saved icon is expected at icons/42.png under the files dir, and the reset must
        // delete that file.
        IconUtils.saveIcon(app(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "42");
        File icon = new File(app().getFilesDir(), "icons/42.png");

        ActivityController<SettingsActivityNewV2> hub = Robolectric.buildActivity(SettingsActivityNewV2.class).setup();
        hub.get().findViewById(R.id.activity_settings_reset).performClick();
        // Of the reset dialog's choices, this is the one that also clears all data.
        assertTrue(exits(dialogButton("Yes, And clear all data")::performClick));
        hub.pause().stop().destroy();

        // The AppSettings instance fetched before the reset is read after it, so the reset must
        // reach the values this instance reports.
        assertEquals(4, settings.getDesktopColumnCount());
        assertEquals(4, settings.getDockSize());
        assertEquals(0, settings.getTransformerPosition());
        assertEquals("", settings.getAppDefault(3));
        assertEquals(false, settings.isAnnoyingEnabled());
        assertFalse(icon.exists());
        // Clearing everything ends, like the plain reset, by relaunching the home screen.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(android.content.Context.ALARM_SERVICE));
        assertTrue(shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().hasCategory(Intent.CATEGORY_HOME));
    }
}
