package com.ralrefen.openlauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppPackageTable.ItemLocation;
import com.ralrefen.openlauncher.util.AppPackageTable.ItemState;
import com.ralrefen.openlauncher.util.AppUtils;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.widget.AppIconView;
import com.ralrefen.openlauncher.widget.CellContainer;
import com.trueboxtv.launcher.ios16.free.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher as the system starts it: apps installed on the device, then the HOME intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The item database and the app list are singletons that outlive a test in the shared
     * sandbox; this test's application gets its own, loaded as its onCreate loads them.
     */
    @Before
    public void freshSingletons() {
        forgetSingletons();
        AppManager.getInstance(context).loadApps();
    }

    @After
    public void forgetSingletons() {
        DatabaseManager.getInstance().close();
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
    }

    @Test
    public void homeIntentShowsInstalledAppsOnDesktop() throws Exception {
        installApps();
        Home home = startHome();
        List<String> labels = new ArrayList<>();
        for (AppIconView icon : desktopIcons(home)) labels.add(icon.getLabel());
        assertTrue(labels.toString(), labels.contains("Mail") && labels.contains("Camera") && labels.contains("Notes"));
    }

    @Test
    public void tapLaunchesTheApp() throws Exception {
        installApps();
        Home home = startHome();
        icon(home, "Mail").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Inbox"), started.getComponent());
    }

    @Test
    public void editModeDragMakesFolder() throws Exception {
        installApps();
        Home home = startHome();
        home.startEditMode();
        AppIconView mail = icon(home, "Mail");
        AppIconView camera = icon(home, "Camera");
        // The long press counts only while a finger is down on the desktop.
        Application.isReady = true;
        mail.performLongClick();
        home.desktop.onDrag(home.desktop, dragEvent(DragEvent.ACTION_DROP, camera.getLeft() + camera.getWidth() / 2f, camera.getTop() + camera.getHeight() / 2f));
        home.desktop.onDrag(home.desktop, dragEvent(DragEvent.ACTION_DRAG_ENDED, 0, 0));

        AppIconView folder = null;
        for (AppIconView icon : desktopIcons(home)) if (icon.getItemGroup() != null) folder = icon;
        assertNotNull(folder);
        assertEquals(2, folder.getItemGroup().getGroupItems().size());
        assertNull(find(home, "Mail"));
        assertNull(find(home, "Camera"));
    }

    @Test
    public void dockHoldsItsItems() throws Exception {
        installApps();
        App mail = AppManager.getInstance(context).findApp("com.example.mail");
        App camera = AppManager.getInstance(context).findApp("com.example.camera");
        Item inDock = Item.newAppItem(mail);
        inDock.setX(0);
        inDock.setY(0);
        DatabaseManager.getInstance().saveItem(inDock, 0, ItemLocation.Dock);
        // A desktop item in the top row is not a dock item.
        Item onDesktop = Item.newAppItem(camera);
        onDesktop.setX(1);
        onDesktop.setY(0);
        DatabaseManager.getInstance().saveItem(onDesktop, 0, ItemLocation.Desktop);

        Home home = startHome();
        List<String> labels = new ArrayList<>();
        for (View view : home.dock.getAllCells()) labels.add(((AppIconView) view).getLabel());
        assertEquals(List.of("Mail"), labels);
    }

    @Test
    public void statusBarShowsBroadcastBatteryLevel() throws Exception {
        Home home = startHome();
        // The receiver is registered off the main thread while the application starts.
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty(); i++)
            Thread.sleep(20);
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        TextView battery = home.findViewById(R.id.tvBattery);
        for (int i = 0; i < 100 && !"57%".contentEquals(battery.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("57%", battery.getText().toString());
    }

    @Test
    public void itemForFullLastPageGoesOnceToANewPage() throws Exception {
        Home home = startHome();
        CellContainer firstPage = home.desktop.getPages().get(0);
        while (firstPage.findFreeCell() != null)
            home.desktop.addItemToFirstFreePage(shortcut("Filler"), 0);
        Item extra = shortcut("Extra");
        home.desktop.addItemToFirstFreePage(extra, 0);

        assertEquals(2, home.desktop.getPages().size());
        int copies = 0;
        for (CellContainer page : home.desktop.getPages())
            for (View view : page.getAllCells()) if (view.getTag() == extra) copies++;
        assertEquals(1, copies);
        assertTrue(home.desktop.getPages().get(1).getAllCells().get(0).getTag() == extra);
    }

    @Test
    public void folderLeftWithOneShortcutPutsTheShortcutBack() throws Exception {
        installApps();
        Item app = Item.newAppItem(AppManager.getInstance(context).findApp("com.example.mail"));
        Item link = shortcut("Link");
        Item folder = Item.newGroupItem();
        folder.getGroupItems().add(app);
        folder.getGroupItems().add(link);
        folder.setX(0);
        folder.setY(0);
        folder.setState(ItemState.Visible.ordinal());
        DatabaseManager.getInstance().saveItem(folder, 0, ItemLocation.Desktop);
        Home home = startHome();
        View folderView = null;
        for (AppIconView icon : desktopIcons(home)) if (icon.getItemGroup() != null) folderView = icon;

        // The app is dragged out of the folder, which keeps only the shortcut.
        folder.getGroupItems().remove(app);
        home.groupPopup.handleSingleItemGroup(home, home.desktop, folder, app, folderView);

        boolean shortcutShown = false;
        for (View view : home.desktop.getCurrentPage().getAllCells())
            if (view.getTag() instanceof Item && ((Item) view.getTag()).getId().equals(link.getId())) shortcutShown = true;
        assertTrue(shortcutShown);
    }

    private void installApps() {
        install("com.example.mail", "com.example.mail.Inbox", "Mail");
        install("com.example.camera", "com.example.camera.Shoot", "Camera");
        install("com.example.notes", "com.example.notes.NoteList", "Notes");
    }

    /**
     * Installs a launcher app and sends the broadcast the system sends for it.
     */
    private void install(String packageName, String className, String label) {
        ComponentName component = new ComponentName(packageName, className);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Resolves the HOME intent and starts what it names, then waits for the desktop to load.
     */
    private Home startHome() throws InterruptedException {
        // Frames run only as the clock is moved on, so endless animations (the tutorial's pulse,
        // the edit-mode shake) do not keep the looper busy.
        ShadowChoreographer.setPaused(true);
        // Past the first run (splash, permissions, theme), HOME opens the desktop.
        AppUtils.onSetupComplete();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(Home.class.getName(), name);
        Home home = Robolectric.buildActivity(Home.class, intent).setup().visible().get();
        View loading = home.findViewById(R.id.activity_home_loading);
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return home;
    }

    private Item shortcut(String label) {
        return Item.newShortcutItem(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/" + label)), new ColorDrawable(0xFF2196F3), label);
    }

    private static List<AppIconView> desktopIcons(Home home) {
        List<AppIconView> icons = new ArrayList<>();
        for (CellContainer page : home.desktop.getPages())
            for (View view : page.getAllCells()) if (view instanceof AppIconView) icons.add((AppIconView) view);
        return icons;
    }

    private static AppIconView find(Home home, String label) {
        for (AppIconView icon : desktopIcons(home)) if (label.equals(icon.getLabel())) return icon;
        return null;
    }

    private static AppIconView icon(Home home, String label) {
        AppIconView icon = find(home, label);
        assertNotNull(label, icon);
        return icon;
    }

    /**
     * DragEvent has no public factory; its hidden obtain takes the action, the point, the local
     * state and data, with the other arguments left empty.
     */
    private static DragEvent dragEvent(int action, float x, float y) throws Exception {
        Method obtain = null;
        for (Method m : DragEvent.class.getDeclaredMethods())
            if (m.getName().equals("obtain") && (obtain == null || m.getParameterCount() > obtain.getParameterCount())) obtain = m;
        Class<?>[] types = obtain.getParameterTypes();
        Object[] args = new Object[types.length];
        int floats = 0;
        boolean actionSet = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = actionSet ? 0 : action;
                actionSet = true;
            } else if (types[i] == float.class) {
                args[i] = floats == 0 ? x : floats == 1 ? y : 0f;
                floats++;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == ClipData.class) {
                args[i] = ClipData.newPlainText("item", "");
            }
        }
        obtain.setAccessible(true);
        return (DragEvent) obtain.invoke(null, args);
    }
}
