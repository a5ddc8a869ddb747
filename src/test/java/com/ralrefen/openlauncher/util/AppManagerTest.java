package com.ralrefen.openlauncher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralrefen.openlauncher.model.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.core.App2;

/**
 * AppManager lists what the package manager reports as MAIN/LAUNCHER activities, and tells its
 * listeners which packages left when the list is reloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App2.class)
public class AppManagerTest {

    private Context context;
    private ShadowPackageManager packageManager;

    @Before
    public void setUp() throws Exception {
        // The manager is a process-wide singleton; each test starts with a fresh application.
        Field instance = AppManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        packageManager = shadowOf(context.getPackageManager());
    }

    private ComponentName addActivity(String packageName, String className, boolean launcher) throws Exception {
        ComponentName component = new ComponentName(packageName, className);
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        if (launcher) filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(component, filter);
        return component;
    }

    @Test
    public void listsTheLauncherActivitiesOnly() throws Exception {
        addActivity("org.example.mail", "org.example.mail.Inbox", true);
        addActivity("org.example.sync", "org.example.sync.Worker", false);

        AppManager manager = AppManager.getInstance(context);
        manager.loadApps();

        App mail = manager.findApp("org.example.mail");
        assertNotNull(mail);
        assertEquals("org.example.mail.Inbox", mail.getClassName());
        assertEquals(mail, manager.findApp("org.example.mail", "org.example.mail.Inbox"));
        assertNull(manager.findApp("org.example.sync"));
    }

    @Test
    public void refreshTellsListenersWhichPackagesLeft() throws Exception {
        addActivity("org.example.mail", "org.example.mail.Inbox", true);
        ComponentName maps = addActivity("org.example.maps", "org.example.maps.Main", true);
        AppManager manager = AppManager.getInstance(context);
        manager.loadApps();
        final List<String> removed = new ArrayList<>();
        manager.addUpdateListener(new AppManager.AppUpdateListener() {
            @Override
            public void onAppsUpdated(List<App> apps, List<String> removedPackages) {
                removed.addAll(removedPackages);
            }
        });

        packageManager.removeActivity(maps);
        manager.refresh(true);

        assertEquals(1, removed.size());
        assertEquals("org.example.maps", removed.get(0));
        assertNull(manager.findApp("org.example.maps"));
        assertNotNull(manager.findApp("org.example.mail"));
    }
}
