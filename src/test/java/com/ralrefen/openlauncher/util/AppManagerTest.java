/*
 * Tests register activities with the Robolectric package manager shadow, send the package
 * broadcast the system would send, and read AppManager's list back through findApp, by package
 * alone or by package and class. Update listeners are added before the change, and each change is
 * followed by a 100 ms idle so the broadcast and the reload it causes have run before the asserts.
 */
package com.ralrefen.openlauncher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.model.App;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * AppManager lists what the package manager reports as MAIN/LAUNCHER activities, and tells its
 * listeners which packages left when the list is reloaded.
 */
public class AppManagerTest extends LauncherTesting {

    @Test
    public void listsTheLauncherActivitiesOnly() {
        install("org.example.mail", "org.example.mail.Inbox", "Mail");
        // A MAIN activity outside the launcher category is installed as well.
        ComponentName worker = new ComponentName("org.example.sync", "org.example.sync.Worker");
        // The worker gets only an ACTION_MAIN filter with no launcher category, so it is a MAIN
        // activity that must stay out of the list.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(worker);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(worker, new IntentFilter(Intent.ACTION_MAIN));
        // The added broadcast reloads the list, so the exclusion below is checked after the
        // worker's package has been seen.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.sync")));
        idle(100);

        AppManager manager = AppManager.getInstance(app());
        App mail = manager.findApp("org.example.mail");
        assertNotNull(mail);
        assertEquals("org.example.mail.Inbox", mail.getClassName());
        // The lookup with the class name returns an App equal to the lookup by package alone.
        assertEquals(mail, manager.findApp("org.example.mail", "org.example.mail.Inbox"));
        assertNull(manager.findApp("org.example.sync"));
    }

    @Test
    public void removedPackageLeavesTheListAndListenersAreTold() {
        install("org.example.mail", "org.example.mail.Inbox", "Mail");
        install("org.example.maps", "org.example.maps.Main", "Maps");
        AppManager manager = AppManager.getInstance(app());
        List<String> removed = new ArrayList<>();
        // The listener collects only the removed package names; the app list passed with them is
        // ignored.
        manager.addUpdateListener((apps, removedPackages) -> removed.addAll(removedPackages));

        // The activity leaves the package manager before the broadcast, so the reload no longer
        // finds it.
        shadowOf(app().getPackageManager()).removeActivity(new ComponentName("org.example.maps", "org.example.maps.Main"));
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.maps")));
        idle(100);

        assertEquals(List.of("org.example.maps"), removed);
        assertNull(manager.findApp("org.example.maps"));
        assertNotNull(manager.findApp("org.example.mail"));
    }

    @Test
    public void packageKeepingOneOfTwoActivitiesIsNotReportedRemoved() {
        install("org.example.mail", "org.example.mail.Inbox", "Mail");
        // A second launcher activity is installed under the same package.
        install("org.example.mail", "org.example.mail.Compose", "Compose");
        AppManager manager = AppManager.getInstance(app());
        List<String> removed = new ArrayList<>();
        manager.addUpdateListener((apps, removedPackages) -> removed.addAll(removedPackages));

        shadowOf(app().getPackageManager()).removeActivity(new ComponentName("org.example.mail", "org.example.mail.Compose"));
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:org.example.mail")));
        idle(100);

        // Compose is gone but Inbox remains, so the package still has a launcher activity and the
        // listener receives an empty list.
        assertEquals(List.of(), removed);
        assertNull(manager.findApp("org.example.mail", "org.example.mail.Compose"));
        assertNotNull(manager.findApp("org.example.mail", "org.example.mail.Inbox"));
    }
}
