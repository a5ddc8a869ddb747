/*
 * A single test saves a shortcut on desktop page 1 and a two-app folder on page 0 through the
 * DatabaseManager singleton, reads both back by id and through the desktop's three list queries,
 * and deletes the folder with its members. Item.newAppItem for an app in the folder is used as a
 * probe: its state and cell show whether the stored folder membership is still there.
 */
package com.ralrefen.openlauncher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppPackageTable.ItemLocation;
import com.ralrefen.openlauncher.util.AppPackageTable.ItemState;

import org.junit.Test;

import java.util.List;

/**
 * Desktop items and folders saved through DatabaseManager come back as the desktop loads them.
 */
public class DatabaseManagerTest extends LauncherTesting {
    private final Context context = app();

    @Test
    public void storesDesktopItemsAndAFolder() {
        DatabaseManager db = DatabaseManager.getInstance();

        Item shortcut = Item.newShortcutItem(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/")), null, "Example");
        shortcut.setX(1);
        shortcut.setY(2);
        // The page argument is stored apart from the cell; getItemPage below returns this 1.
        db.saveItem(shortcut, 1, ItemLocation.Desktop);

        App mail = new App(context, "Mail", "org.example.mail", "org.example.mail.Inbox");
        App maps = new App(context, "Maps", "org.example.maps", "org.example.maps.Main");
        Item folder = Item.newGroupItem();
        folder.setLabel("Work");
        folder.setX(3);
        folder.setY(0);
        folder.getGroupItems().add(Item.newAppItem(mail));
        folder.getGroupItems().add(Item.newAppItem(maps));
        // The members are added before the folder is saved and come back in the same order, mail
        // then maps.
        db.saveItem(folder, 0, ItemLocation.Desktop);

        Item storedShortcut = db.getItem(shortcut.getId());
        assertEquals("Example", storedShortcut.getLabel());
        assertEquals(shortcut.idShortcut, storedShortcut.idShortcut);
        assertEquals(Uri.parse("https://example.org/"), storedShortcut.getIntent().getData());
        assertEquals(1, storedShortcut.getX());
        assertEquals(2, storedShortcut.getY());
        assertEquals(1, db.getItemPage(shortcut.getId()));
        assertTrue(db.isOnDesktop(shortcut.getId()));

        // The desktop places folders first and shortcuts after the apps.
        List<Item> folders = db.getPendingItems();
        assertEquals(1, folders.size());
        Item storedFolder = folders.get(0);
        assertEquals("Work", storedFolder.getLabel());
        assertEquals(2, storedFolder.getGroupItems().size());
        assertEquals("org.example.mail", storedFolder.getGroupItems().get(0).getPackageName());
        assertEquals("org.example.maps", storedFolder.getGroupItems().get(1).getPackageName());
        // Of the two top-level items, the folder is the one pending item and the shortcut the one
        // remaining item.
        assertEquals(1, db.getRemainingItems().size());
        // Members are not shown on their own: only the folder and the shortcut are.
        assertEquals(2, db.getAllItems().size());
        // An app inside a folder comes back Hidden at the folder's cell, so the desktop skips it.
        Item mailAgain = Item.newAppItem(mail);
        assertEquals(ItemState.Hidden.ordinal(), mailAgain.getState());
        // The x of 3 is the folder's cell, set above, not a cell of the app's own.
        assertEquals(3, mailAgain.getX());

        // With true the members go as well: neither the folder's id nor the member's id finds a
        // row afterwards, and a new item for the same app is Visible again.
        db.deleteItem(storedFolder, true);
        assertNull(db.getItem(folder.getId()));
        assertNull(db.getItem(mailAgain.getId()));
        assertEquals(ItemState.Visible.ordinal(), Item.newAppItem(mail).getState());
    }
}
