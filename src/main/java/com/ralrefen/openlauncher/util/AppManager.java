package com.ralrefen.openlauncher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The activities the package manager lists as MAIN/LAUNCHER, one App each, sorted by label. The
 * list is reloaded when a package is added, removed or changed, and listeners are told which
 * packages went away.
 */
public class AppManager {

    /**
     * Told on the main thread after the list was reloaded because packages changed.
     */
    public interface AppUpdateListener {
        void onAppsUpdated(List<App> apps, List<String> removedPackages);
    }

    private static AppManager instance;

    private final Context context;
    private final ArrayList<App> apps = new ArrayList<>();
    private final ArrayList<AppUpdateListener> listeners = new ArrayList<>();

    private AppManager(Context context) {
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // An update is sent as removed-with-replacing followed by added; only the added
                // broadcast reloads.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
                    return;
                refresh(true);
            }
        }, filter);
    }

    public static synchronized AppManager getInstance(Context context) {
        if (instance == null) instance = new AppManager(context);
        return instance;
    }

    /**
     * Queries the package manager. Labels are compared without case.
     */
    public synchronized void loadApps() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        ArrayList<App> loaded = new ArrayList<>();
        for (ResolveInfo info : infos) {
            loaded.add(new App(context, info));
        }
        Collections.sort(loaded, new Comparator<App>() {
            @Override
            public int compare(App a, App b) {
                return a.getLabel().compareToIgnoreCase(b.getLabel());
            }
        });
        apps.clear();
        apps.addAll(loaded);
    }

    /**
     * Reloads the list. With notify, listeners get the new list and the packages no longer in it.
     */
    public void refresh(boolean notify) {
        // A set, so a package with several launcher activities leaves it only when all are gone.
        LinkedHashSet<String> before = new LinkedHashSet<>();
        for (App app : getApps()) before.add(app.getPackageName());
        loadApps();
        if (!notify) return;
        for (App app : getApps()) before.remove(app.getPackageName());
        ArrayList<AppUpdateListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        for (AppUpdateListener listener : targets) {
            listener.onAppsUpdated(getApps(), new ArrayList<>(before));
        }
    }

    public synchronized void addUpdateListener(AppUpdateListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeUpdateListener(AppUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * A copy, so callers may sort or filter it.
     */
    public synchronized ArrayList<App> getApps() {
        return new ArrayList<>(apps);
    }

    /**
     * The first app of the package, or null.
     */
    public synchronized App findApp(String packageName) {
        for (App app : apps) {
            if (app.getPackageName().equals(packageName)) return app;
        }
        return null;
    }

    public synchronized App findApp(String packageName, String className) {
        for (App app : apps) {
            if (app.getPackageName().equals(packageName) && app.getClassName().equals(className))
                return app;
        }
        return null;
    }

    /**
     * The app whose activity the item starts, or null for folders, widgets and removed apps.
     */
    public App findApp(Item item) {
        return findApp(item.getPackageName(), item.getClassName());
    }
}
