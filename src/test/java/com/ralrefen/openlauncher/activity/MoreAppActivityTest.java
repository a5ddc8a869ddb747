/*
 * Writes a config into files/txt/base.txt and reruns the application's onCreate so the config is
 * read. The first test checks the more_apps_popup entries: installed packages are dropped from the
 * settings hub, and a row opens a screen showing the entry's fields whose button opens the store.
 * The second test taps an ads_popup icon on Home three times, then restarts the process and checks
 * that the icon is gone.
 */
package com.ralrefen.openlauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.settings.SettingsActivityNewV2;
import com.ralrefen.openlauncher.customview.SettingsMoreAppsItemV2;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.FileUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The promoted apps of the saved config become rows of the settings hub; a row opens the more-apps
 * screen, whose button opens the store page.
 */
public class MoreAppActivityTest extends LauncherTesting {

    @Test
    public void promoFromTheSavedConfigOpensItsScreenAndStorePage() {
        // installApps puts com.example.notes on the device, which the second promo names.
        installApps();
        // The Notes entry has only a title and package; it exists to test the installed-app
        // filter.
        FileUtils.writeFile(new File(app().getFilesDir(), "txt/base.txt"), "{\"more_apps_popup\": ["
                + "{\"title\": \"Sketch\", \"description\": \"Draw anything\", \"packagename\": \"com.example.sketch\", \"button_name\": \"INSTALL\"},"
                + "{\"title\": \"Notes\", \"packagename\": \"com.example.notes\"}]}");
        // the config is read as the process starts
        app().onCreate();

        // A full setup so the hub builds its rows from the loaded config.
        SettingsActivityNewV2 hub = Robolectric.buildActivity(SettingsActivityNewV2.class).setup().get();
        View decor = hub.getWindow().getDecorView();
        // an app already installed is not promoted
        assertNull(find(decor, v -> v instanceof SettingsMoreAppsItemV2 && withText(v, "Notes") != null));
        // withText looks for the label inside the row view.
        find(decor, v -> v instanceof SettingsMoreAppsItemV2 && withText(v, "Sketch") != null).performClick();

        // Builds the screen from the intent the row's tap started.
        Activity screen = start(shadowOf(hub).getNextStartedActivity());
        assertEquals("Sketch", ((TextView) screen.findViewById(R.id.dialog_more_tvLabel)).getText().toString());
        assertEquals("Draw anything", ((TextView) screen.findViewById(R.id.dialog_more_tvDes)).getText().toString());
        TextView install = screen.findViewById(R.id.dialog_more_tvInstall);
        assertEquals("INSTALL", install.getText().toString());
        install.performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        // The store link is built from the entry's packagename.
        assertEquals("market://details?id=com.example.sketch", store.getDataString());
        // The screen closes once the store is opened.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void adIconTappedThreeTimesIsNotShownAgain() {
        // name_ads becomes the icon's label and package_name the target of the store link.
        FileUtils.writeFile(new File(app().getFilesDir(), "txt/base.txt"),
                "{\"ads_popup\": [{\"name_ads\": \"Sketch\", \"package_name\": \"com.example.sketch\"}]}");
        app().onCreate();
        Home home = startHome();
        // Only the first started intent is read here.
        for (int i = 0; i < 3; i++) icon(home, "Sketch").performClick();
        assertEquals("market://details?id=com.example.sketch", shadowOf(home).getNextStartedActivity().getDataString());

        // The tap count must survive a new process, so it has to be persisted, not kept in memory.
        restartProcess();
        assertNull(findIcon(startHome(), "Sketch"));
    }
}
