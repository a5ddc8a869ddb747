package com.ralrefen.openlauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppPackageTable.ItemLocation;
import com.ralrefen.openlauncher.util.AppPackageTable.ItemState;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.util.DragHelper;
import com.ralrefen.openlauncher.widget.AppIconView;
import com.ralrefen.openlauncher.widget.CellContainer;
import com.trueboxtv.launcher.ios16.free.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.support.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher as the system starts it: apps installed on the device, then the HOME intent.
 */
public class HomeTest extends LauncherTesting {

    @Test
    public void homeIntentShowsInstalledAppsOnDesktop() {
        installApps();
        Home home = startHome();
        List<String> labels = new ArrayList<>();
        for (AppIconView icon : desktopIcons(home)) labels.add(icon.getLabel());
        assertTrue(labels.toString(), labels.containsAll(List.of("Mail", "Camera", "Notes")));
    }

    /** On a fresh start the tutorial rings the settings icon, and a tap closes it. */
    @Test
    public void freshStartShowsTheTutorialOnTheSettingsIcon() {
        Home home = startHome();
        idle(600);
        assertEquals(View.VISIBLE, home.tutorialView.getVisibility());
        TextView message = home.tutorialView.findViewById(R.id.view_tutorial_tvMsg);
        assertEquals(home.getString(R.string.home_tutorial_settings), message.getText().toString());

        home.tutorialView.performClick();
        idle(1000);
        assertEquals(View.GONE, home.tutorialView.getVisibility());
    }

    /** With the overlays drawn, the first start shows the home-bar swipe help, and its tap leads on to the tutorial. */
    @Test
    public void swipeHelpLeadsOnToTheTutorial() {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        Home home = startHome();
        idle(600);
        View swipeHelp = home.findViewById(R.id.rlHelpSwipe);
        assertEquals(View.VISIBLE, swipeHelp.getVisibility());
        assertEquals(View.GONE, home.tutorialView.getVisibility());

        swipeHelp.performClick();
        assertEquals(View.GONE, swipeHelp.getVisibility());
        assertEquals(View.VISIBLE, home.tutorialView.getVisibility());
    }

    @Test
    public void tapLaunchesTheApp() {
        installApps();
        Home home = startHome();
        icon(home, "Mail").performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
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
        assertNull(findIcon(home, "Mail"));
        assertNull(findIcon(home, "Camera"));
        // The replaced icon, shaking in edit mode, is no longer drawn over the folder.
        assertFalse(camera.isAttachedToWindow());
    }

    /** A page added at the right edge during a drag re-adds the pages; their icons draw again at once. */
    @Test
    public void pageAddedWhileDraggingDrawsItsIcons() throws Exception {
        installApps();
        Home home = startHome();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        // The first draw settles the icon's style.
        icon(home, "Mail").draw(canvas);
        home.startEditMode();
        Application.isReady = true;
        icon(home, "Notes").performLongClick();
        home.dragRight.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENTERED, 0, 0));
        assertEquals(2, home.desktop.getPages().size());
        icon(home, "Mail").draw(canvas);
    }

    /** An app dropped on the dock shows its whole icon. */
    @Test
    public void appDroppedOnTheDockShowsItsWholeIcon() throws Exception {
        Home home = homeWithNotesDroppedOnTheDock();
        idle(100);
        AppIconView notes = (AppIconView) home.dock.getAllCells().get(0);
        assertTrue(notes.getHeight() >= notes.getIconSize());
    }

    /** After an app's drag has ended, a drop another app started (no local state) moves nothing. */
    @Test
    public void dropOfADragTheLauncherDidNotStartChangesNothing() throws Exception {
        Home home = homeWithNotesDroppedOnTheDock();
        home.desktop.onDrag(home.desktop, dragEvent(DragEvent.ACTION_DRAG_ENDED, 0, 0));
        List<String> before = new ArrayList<>();
        for (AppIconView icon : desktopIcons(home)) before.add(icon.getLabel());

        home.dock.onDrag(home.dock, dragEvent(DragEvent.ACTION_DROP, home.dock.getWidth() - 10, 10, null));
        home.desktop.onDrag(home.desktop, dragEvent(DragEvent.ACTION_DROP, home.desktop.getWidth() - 10, home.desktop.getHeight() / 2f, null));
        idle(100);
        List<String> after = new ArrayList<>();
        for (AppIconView icon : desktopIcons(home)) after.add(icon.getLabel());
        assertEquals(before, after);
    }

    /** Home in edit mode, with Notes long-pressed and dropped on the dock's first cell. */
    private Home homeWithNotesDroppedOnTheDock() throws Exception {
        installApps();
        Home home = startHome();
        home.startEditMode();
        Application.isReady = true;
        icon(home, "Notes").performLongClick();
        home.dock.onDrag(home.dock, dragEvent(DragEvent.ACTION_DROP, 10, 10));
        return home;
    }

    /**
     * A new folder keeps the name given to it; a tap opens it and a tap on an app in it launches the app.
     */
    @Test
    public void namedFolderOpensAndLaunchesItsApp() throws Exception {
        installApps();
        Home home = startHome();
        home.startEditMode();
        AppIconView camera = icon(home, "Camera");
        Application.isReady = true;
        icon(home, "Mail").performLongClick();
        home.desktop.onDrag(home.desktop, dragEvent(DragEvent.ACTION_DROP, camera.getLeft() + camera.getWidth() / 2f, camera.getTop() + camera.getHeight() / 2f));
        home.desktop.onDrag(home.desktop, dragEvent(DragEvent.ACTION_DRAG_ENDED, 0, 0));
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText)).setText("Work");
        dialogButton(app().getString(R.string.ok)).performClick();
        idle(100);

        restartProcess();
        home = startHome();
        icon(home, "Work").performClick();
        idle(1000);
        assertEquals(View.VISIBLE, home.groupPopup.getVisibility());
        find(home.groupPopup, v -> v instanceof AppIconView && "Mail".equals(((AppIconView) v).getLabel())).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Inbox"), started.getComponent());
    }

    /**
     * A swipe down opens the search page; it lists the app whose label holds the typed text, a tap launches it.
     */
    @Test
    public void searchPageFindsAnAppByLabelAndATapLaunchesIt() {
        installApps();
        Home home = startHome();
        touch(home.desktop, MotionEvent.ACTION_DOWN, 300, 300);
        touch(home.desktop, MotionEvent.ACTION_MOVE, 300, 400);
        touch(home.desktop, MotionEvent.ACTION_UP, 300, 2000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_home_search).getVisibility());
        ((EditText) home.findViewById(R.id.activity_home_search_actionbar_et)).setText("otes");
        RecyclerView results = home.findViewById(R.id.activity_home_search_rc);
        waitFor(() -> results.getChildCount() == 1);
        assertNotNull(withText(results, "Notes"));
        results.getChildAt(0).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.NoteList"), started.getComponent());
    }

    /**
     * With the config's banner on the search screen, a home screen made again, as after a
     * restart, shares the one ironSource banner; the new slide menu's Banner hears that it failed
     * and clears itself.
     */
    @Test
    public void slideMenuBannerOfAHomeMadeAgainClearsWhenItsAdFails() {
        FileUtils.writeFile(new File(app().getFilesDir(), "txt/base.txt"), "{\"native_launcher\": {\"search_screen\": 1}}");
        app().onCreate();
        startHome();
        Home again = startHome();
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.view_slide_menu_banner)).getChildCount());
    }

    /** A quick tap on an icon in edit mode asks to uninstall its app; edit mode stays on. */
    @Test
    public void quickTapOnIconInEditModeOffersUninstall() {
        installApps();
        Home home = startHome();
        home.startEditMode();
        AppIconView mail = icon(home, "Mail");
        float x = mail.getLeft() + mail.getWidth() / 2f, y = mail.getTop() + mail.getHeight() / 2f;
        touch(home.desktop, MotionEvent.ACTION_DOWN, x, y);
        touch(home.desktop, MotionEvent.ACTION_UP, x, y);
        idle(100);
        assertTrue(home.editMode);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.mail", started.getDataString());
    }

    @Test
    public void dockHoldsItsItems() {
        installApps();
        App mail = AppManager.getInstance(app()).findApp("com.example.mail");
        App camera = AppManager.getInstance(app()).findApp("com.example.camera");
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
    public void statusBarShowsBroadcastBatteryLevel() {
        Home home = startHome();
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        TextView battery = home.findViewById(R.id.tvBattery);
        waitFor(() -> "57%".contentEquals(battery.getText()));
    }

    @Test
    public void itemForFullLastPageGoesOnceToANewPage() {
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
    public void folderLeftWithOneShortcutPutsTheShortcutBack() {
        installApps();
        Item app = Item.newAppItem(AppManager.getInstance(app()).findApp("com.example.mail"));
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

    private static Item shortcut(String label) {
        return Item.newShortcutItem(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/" + label)), new ColorDrawable(0xFF2196F3), label);
    }

    /**
     * DragEvent has no public factory; its hidden obtain takes the action, the point, the local
     * state (an app's drag, unless another is given) and data, with the other arguments left empty.
     */
    private static DragEvent dragEvent(int action, float x, float y) throws Exception {
        return dragEvent(action, x, y, new DragHelper(DragHelper.DragType.APP));
    }

    private static DragEvent dragEvent(int action, float x, float y, Object localState) throws Exception {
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
            } else if (types[i] == Object.class) {
                args[i] = localState;
            }
        }
        obtain.setAccessible(true);
        return (DragEvent) obtain.invoke(null, args);
    }
}
