package com.ralrefen.openlauncher.activity.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.database.DatabaseHelper;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppUtils;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.widget.AppIconView;
import com.ralrefen.openlauncher.widget.CellContainer;
import com.trueboxtv.launcher.ios16.free.R;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the settings tests share: apps installed as the system installs them, the launcher started
 * as the system starts it, and a stand-in for the process exit that ends a restart.
 */
final class LauncherTestSupport {
    private LauncherTestSupport() {
    }

    static android.app.Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Installs a launcher app and sends the broadcast the system sends for it. Extra filters are
     * the other intents its activity answers (a camera's IMAGE_CAPTURE, say).
     */
    static void install(String packageName, String className, String label, IntentFilter... extra) {
        ComponentName component = new ComponentName(packageName, className);
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(component, filter);
        for (IntentFilter f : extra) shadowOf(context().getPackageManager()).addIntentFilterForActivity(component, f);
        context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Starts what the HOME intent resolves to, past the first run, and waits for the desktop.
     */
    static Home startHome() {
        pauseFrames();
        AppUtils.onSetupComplete();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        Home home = Robolectric.buildActivity(Home.class, intent).setup().visible().get();
        View loading = home.findViewById(R.id.activity_home_loading);
        waitFor(() -> loading.getVisibility() != View.VISIBLE);
        return home;
    }

    /**
     * Frames run only as the clock moves on, so endless animations (the hub's upgrade icon, the
     * desktop tutorial's pulse) do not keep the looper busy.
     */
    static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Lets the main looper run for a few frames: layout, posted work, short delays.
     */
    static void settle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper until the condition holds, giving background work time to finish.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        if (!condition.getAsBoolean()) fail("condition not reached");
    }

    /**
     * The application opens its database off the main thread while it starts.
     */
    static DatabaseHelper database() {
        waitFor(() -> Application.getInstance2().database != null && !Application.getInstance2().database.getEnabledControlCenterItems().isEmpty());
        return Application.getInstance2().database;
    }

    /**
     * The button with this text among the dialogs on screen.
     */
    static View dialogButton(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View found = viewWithText(dialog.getWindow().getDecorView(), text);
            if (found != null) return found;
        }
        fail("no dialog button " + text);
        return null;
    }

    private static View viewWithText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static List<AppIconView> desktopIcons(Home home) {
        List<AppIconView> icons = new ArrayList<>();
        for (CellContainer page : home.desktop.getPages())
            for (View view : page.getAllCells()) if (view instanceof AppIconView) icons.add((AppIconView) view);
        for (View view : home.dock.getAllCells()) if (view instanceof AppIconView) icons.add((AppIconView) view);
        return icons;
    }

    static AppIconView find(Home home, String label) {
        for (AppIconView icon : desktopIcons(home)) if (label.equals(icon.getLabel())) return icon;
        return null;
    }

    static AppIconView icon(Home home, String label) {
        AppIconView icon = find(home, label);
        assertNotNull(label, icon);
        return icon;
    }

    /**
     * The row of a list whose text views hold the text.
     */
    static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, text)) return row;
        }
        fail("no row " + text);
        return null;
    }

    private static boolean hasText(View view, String text) {
        return viewWithText(view, text) != null;
    }

    /**
     * Runs an action that ends the process (a restart). The exit is stopped and reported, so the
     * test goes on as the relaunched process would.
     */
    @SuppressWarnings("removal")
    static boolean exits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            action.run();
            // Dialog buttons hand their clicks to the main looper.
            settle();
            return false;
        } catch (ExitCalled e) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /**
     * The launcher's state lives in singletons, as in a process: they go with it.
     */
    static void forgetSingletons() {
        DatabaseManager.getInstance().close();
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
    }

    /**
     * A relaunched process starts the singletons afresh, and the application loads the apps.
     */
    static void restartProcess() {
        forgetSingletons();
        AppManager.getInstance(context()).loadApps();
    }

    static final class ExitCalled extends SecurityException {
    }
}
