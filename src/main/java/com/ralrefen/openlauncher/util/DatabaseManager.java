package com.ralrefen.openlauncher.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppPackageTable.ItemLocation;
import com.ralrefen.openlauncher.util.AppPackageTable.ItemState;

import app.core.App2;
import app.support.Logger;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's own database (items.db): every desktop and dock item, folder members, hidden
 * apps, and the apps under app lock. A folder row lists its members' ids; the members have rows
 * of their own, kept Hidden at the folder's cell.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static final String TABLE_ITEMS = "items";
    private static final String TABLE_APP_LOCK = "app_lock";
    private static final String COLUMNS = "id, type, label, intent, shortcut_id, widget_id, x, y, span_x, span_y, page, location, state, members";

    private static DatabaseManager instance;

    /**
     * Visible desktop items by page, read again after any change.
     */
    private ArrayList<ArrayList<Item>> cachedDesktopItems;

    private DatabaseManager(Context context) {
        super(context, "items.db", null, 1);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) instance = new DatabaseManager(App2.getInstance());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ITEMS + " (id INTEGER PRIMARY KEY, type TEXT, label TEXT, intent TEXT, package TEXT, shortcut_id TEXT, widget_id INTEGER, x INTEGER, y INTEGER, span_x INTEGER, span_y INTEGER, page INTEGER, location INTEGER, state INTEGER, members TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_APP_LOCK + " (package TEXT, class TEXT, PRIMARY KEY (package, class))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void write(SQLiteDatabase db, Item item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("type", item.getType().name());
        values.put("label", item.getLabel());
        values.put("intent", item.getIntent() == null ? null : item.getIntent().toUri(0));
        values.put("package", item.getPackageName());
        values.put("shortcut_id", item.idShortcut);
        values.put("widget_id", item.getWidgetId());
        values.put("x", item.getX());
        values.put("y", item.getY());
        values.put("span_x", item.getSpanX());
        values.put("span_y", item.getSpanY());
        values.put("page", item.getPage());
        values.put("location", item.getDesktop());
        values.put("state", item.getState());
        ArrayList<String> members = new ArrayList<>();
        for (Item member : item.getGroupItems()) members.add(String.valueOf(member.getId()));
        values.put("members", TextUtils.join(",", members));
        db.insertWithOnConflict(TABLE_ITEMS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Folders come with their members, in the stored order; a member without a row is left out.
     */
    private Item read(SQLiteDatabase db, Cursor cursor) {
        Item item = new Item(cursor.getInt(0), Item.Type.valueOf(cursor.getString(1)));
        item.setLabel(cursor.getString(2));
        if (cursor.getString(3) != null) {
            try {
                item.setIntent(Intent.parseUri(cursor.getString(3), 0));
            } catch (URISyntaxException e) {
                Logger.logException("read item intent", e);
            }
        }
        item.idShortcut = cursor.getString(4);
        item.setWidgetId(cursor.getInt(5));
        item.setX(cursor.getInt(6));
        item.setY(cursor.getInt(7));
        item.setSpanX(cursor.getInt(8));
        item.setSpanY(cursor.getInt(9));
        item.setPage(cursor.getInt(10));
        item.setDesktop(cursor.getInt(11));
        item.setState(cursor.getInt(12));
        String members = cursor.getString(13);
        if (item.getType() == Item.Type.GROUP && !TextUtils.isEmpty(members)) {
            for (String memberId : members.split(",")) {
                List<Item> found = query(db, "id = ?", memberId);
                // A member the user hid is left out of the folder until shown again.
                if (!found.isEmpty() && found.get(0).getState() != ItemState.Gone.ordinal()) item.getGroupItems().add(found.get(0));
            }
        }
        return item;
    }

    private List<Item> query(SQLiteDatabase db, String where, String... args) {
        ArrayList<Item> items = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT " + COLUMNS + " FROM " + TABLE_ITEMS + " WHERE " + where + " ORDER BY page, y, x", args);
        try {
            while (cursor.moveToNext()) items.add(read(db, cursor));
        } finally {
            cursor.close();
        }
        return items;
    }

    private synchronized List<Item> query(String where, String... args) {
        return query(getReadableDatabase(), where, args);
    }

    /**
     * Stores the item at the page and location given, which are also set on the item. A folder's
     * members are stored with it, Hidden at the folder's cell.
     */
    public synchronized void saveItem(Item item, int page, ItemLocation location) {
        item.setPage(page);
        item.setDesktop(location.ordinal());
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            write(db, item);
            if (item.getType() == Item.Type.GROUP) {
                for (Item member : item.getGroupItems()) {
                    member.setX(item.getX());
                    member.setY(item.getY());
                    member.setPage(page);
                    member.setDesktop(location.ordinal());
                    member.setState(ItemState.Hidden.ordinal());
                    write(db, member);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        cachedDesktopItems = null;
    }

    /**
     * With deleteSubItems, a folder's members go too; otherwise their rows stay for the caller to
     * place again.
     */
    public synchronized void deleteItem(Item item, boolean deleteSubItems) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_ITEMS, "id = ?", new String[]{String.valueOf(item.getId())});
        if (deleteSubItems && item.getType() == Item.Type.GROUP) {
            for (Item member : item.getGroupItems()) {
                db.delete(TABLE_ITEMS, "id = ?", new String[]{String.valueOf(member.getId())});
            }
        }
        cachedDesktopItems = null;
    }

    /**
     * Removes the apps and shortcuts of an uninstalled package at one location, folder members
     * included. The folders themselves are left to the caller.
     */
    public synchronized void deleteItemsOfPackage(String packageName, ItemLocation location) {
        getWritableDatabase().delete(TABLE_ITEMS, "package = ? AND location = ?", new String[]{packageName, String.valueOf(location.ordinal())});
        cachedDesktopItems = null;
    }

    /**
     * Every shown item of the desktop and the dock, folders with their members.
     */
    public List<Item> getAllItems() {
        return query("state = ?", String.valueOf(ItemState.Visible.ordinal()));
    }

    private List<Item> getDesktopItems(Item.Type type) {
        return query("state = ? AND location = ? AND type = ?", String.valueOf(ItemState.Visible.ordinal()), String.valueOf(ItemLocation.Desktop.ordinal()), type.name());
    }

    /**
     * The desktop's folders. They are placed before the apps, so they keep their cells.
     */
    public List<Item> getPendingItems() {
        return getDesktopItems(Item.Type.GROUP);
    }

    /**
     * The desktop's shortcuts, placed after the apps.
     */
    public List<Item> getRemainingItems() {
        return getDesktopItems(Item.Type.SHORTCUT);
    }

    /**
     * The desktop's widgets by page. They span several cells, so they are laid out first; apps,
     * folders and shortcuts follow through newAppItem, getPendingItems and getRemainingItems.
     */
    public List<List<Item>> loadDesktopPages() {
        List<List<Item>> pages = new ArrayList<>();
        for (Item item : getDesktopItems(Item.Type.WIDGET)) {
            while (pages.size() <= item.getPage()) pages.add(new ArrayList<Item>());
            pages.get(item.getPage()).add(item);
        }
        return pages;
    }

    /**
     * Every shown desktop item by page.
     */
    public synchronized ArrayList<ArrayList<Item>> getCachedDesktopItems() {
        if (cachedDesktopItems == null) {
            cachedDesktopItems = new ArrayList<>();
            for (Item item : query("state = ? AND location = ?", String.valueOf(ItemState.Visible.ordinal()), String.valueOf(ItemLocation.Desktop.ordinal()))) {
                while (cachedDesktopItems.size() <= item.getPage()) cachedDesktopItems.add(new ArrayList<Item>());
                cachedDesktopItems.get(item.getPage()).add(item);
            }
        }
        return cachedDesktopItems;
    }

    public Item getItem(int id) {
        List<Item> items = query("id = ?", String.valueOf(id));
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * -1 when the item is not stored.
     */
    public int getItemPage(int id) {
        Item item = getItem(id);
        return item == null ? -1 : item.getPage();
    }

    public boolean isOnDesktop(int id) {
        Item item = getItem(id);
        return item != null && item.getDesktop() == ItemLocation.Desktop.ordinal();
    }

    /**
     * The stored state as an ItemState ordinal; an item not stored yet counts as Visible.
     */
    public int getItemState(Item item) {
        Item stored = getItem(item.getId());
        return stored == null ? ItemState.Visible.ordinal() : stored.getState();
    }

    /**
     * Changes only the state of a stored item, so a hidden app gets its cell back when shown
     * again. An item not stored yet is stored with that state and no cell.
     */
    public synchronized void setItemState(Item item, ItemState state) {
        ContentValues values = new ContentValues();
        values.put("state", state.ordinal());
        if (getWritableDatabase().update(TABLE_ITEMS, values, "id = ?", new String[]{String.valueOf(item.getId())}) == 0) {
            Item copy = new Item(item.getId(), item.getType());
            copy.setLabel(item.getLabel());
            copy.setIntent(item.getIntent());
            copy.idShortcut = item.idShortcut;
            copy.setDesktop(item.getDesktop());
            copy.setState(state.ordinal());
            write(getWritableDatabase(), copy);
        }
        cachedDesktopItems = null;
    }

    /**
     * Locks (1) or unlocks (0) an app's activity.
     */
    public synchronized void updateAppLock(String packageName, String className, int locked) {
        SQLiteDatabase db = getWritableDatabase();
        if (locked == 1) {
            ContentValues values = new ContentValues();
            values.put("package", packageName);
            values.put("class", className);
            db.insertWithOnConflict(TABLE_APP_LOCK, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            db.delete(TABLE_APP_LOCK, "package = ? AND class = ?", new String[]{packageName, className});
        }
    }

    public synchronized boolean isAppLocked(String packageName, String className) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_APP_LOCK, "package = ? AND class = ?", new String[]{packageName, className}) > 0;
    }

    public synchronized int getLockedAppCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_APP_LOCK);
    }

    /**
     * Forgets every item, hidden app and app lock.
     */
    public synchronized void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_ITEMS, null, null);
        db.delete(TABLE_APP_LOCK, null, null);
        cachedDesktopItems = null;
    }
}
