package com.ralrefen.openlauncher.model;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppPackageTable.ItemLocation;
import com.ralrefen.openlauncher.util.AppPackageTable.ItemState;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.util.DrawableIconProvider;
import com.ralrefen.openlauncher.util.IconLoader;
import com.zallator.apps.dao.BaseConfig;

import app.core.App2;
import app.support.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * One thing placed on the desktop or the dock: an app, a shortcut, a folder (GROUP) or a widget.
 * x and y are the cell, -1 while the item has none yet; page and desktop (an ItemLocation
 * ordinal) say where the cell is, and state is an ItemState ordinal. Items are stored through
 * DatabaseManager under their id.
 */
public class Item {

    public enum Type {
        APP,
        SHORTCUT,
        GROUP,
        WIDGET
    }

    private static final Random random = new Random();

    private Integer id;
    private Type type;
    private String label = "";
    private Intent intent;
    private int page;
    private int desktop = ItemLocation.Desktop.ordinal();
    private int state = ItemState.Visible.ordinal();
    private int widgetId;
    private ArrayList<Item> groupItems = new ArrayList<>();
    private IconLoader iconProvider;
    // The app an app item was built from, so its icon needs no lookup.
    private App app;

    public int x = -1;
    public int y = -1;
    public int spanX = 1;
    public int spanY = 1;
    /**
     * Identifies a shortcut across desktop, dock and folders: the pinned shortcut's id, or the
     * shortcut intent as a URI. Never null for shortcuts.
     */
    public String idShortcut;
    /**
     * Set only on the desktop's ad icons, which are never stored.
     */
    public BaseConfig.ads_popup ads_popup;

    public Item(int id, Type type) {
        this.id = id;
        this.type = type;
    }

    /**
     * Positive, so it never clashes with the ids of app items, which come from hash codes, except
     * by a one in two billion chance.
     */
    private static int newId() {
        return random.nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    /**
     * The launch intent of an app's activity, as stored with its item.
     */
    public static Intent toIntent(App app) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(app.getPackageName(), app.getClassName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * The id is derived from the package and class, so an app always maps to the same stored
     * item. Cell, page, location and state come from the stored item when there is one; a new app
     * has no cell and is Visible on the desktop.
     */
    public static Item newAppItem(App app) {
        Item item = new Item((app.getPackageName() + "/" + app.getClassName()).hashCode(), Type.APP);
        item.app = app;
        item.label = app.getLabel();
        item.intent = toIntent(app);
        Item stored = DatabaseManager.getInstance().getItem(item.id);
        if (stored != null) {
            item.x = stored.x;
            item.y = stored.y;
            item.page = stored.page;
            item.desktop = stored.desktop;
            item.state = stored.state;
        }
        return item;
    }

    public static Item newGroupItem() {
        return new Item(newId(), Type.GROUP);
    }

    public static Item newWidgetItem(int widgetId) {
        Item item = new Item(newId(), Type.WIDGET);
        item.widgetId = widgetId;
        return item;
    }

    public static Item newShortcutItem(Intent intent, Drawable icon, String label) {
        return newShortcutItem(intent, icon, label, intent.toUri(0));
    }

    public static Item newShortcutItem(Intent intent, Drawable icon, String label, String shortcutId) {
        Item item = new Item(newId(), Type.SHORTCUT);
        item.intent = intent;
        item.label = label;
        item.idShortcut = shortcutId;
        item.iconProvider = new DrawableIconProvider(icon);
        return item;
    }

    /**
     * A desktop icon advertising an app that is not installed; a tap opens its link.
     */
    public static Item newShortcutItem(BaseConfig.ads_popup ad) {
        Item item = new Item(newId(), Type.SHORTCUT);
        item.ads_popup = ad;
        item.label = ad.getName_ads();
        item.idShortcut = "ads_popup:" + ad.getPackage_name();
        item.intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
        item.iconProvider = new DrawableIconProvider(ad.getIconDrawable());
        return item;
    }

    /**
     * Clears the cell and span, as for an item that has just been taken from the app list.
     */
    public void reset() {
        x = -1;
        y = -1;
        spanX = 1;
        spanY = 1;
        state = ItemState.Visible.ordinal();
    }

    /**
     * An icon saved for this item (filesDir/icons/id.png) comes first. Otherwise an app item
     * shows its app's icon, and anything else has no icon.
     */
    public IconLoader getIconProvider() {
        if (iconProvider == null) {
            File file = new File(App2.getInstance().getFilesDir() + "/icons/" + id + ".png");
            if (file.exists()) {
                iconProvider = new DrawableIconProvider(new BitmapDrawable(App2.getInstance().getResources(), BitmapFactory.decodeFile(file.getPath())));
            } else {
                App owner = app != null ? app : (type == Type.APP ? AppManager.getInstance(App2.getInstance()).findApp(this) : null);
                if (owner != null) return owner.getIconProvider();
                iconProvider = new DrawableIconProvider((Drawable) null);
            }
        }
        return iconProvider;
    }

    /**
     * The label in the form the search field compares with: accents dropped, lower case.
     */
    public String getSearchname() {
        return FileUtils.normalizeText(getLabel(), true, true);
    }

    /**
     * Empty for folders and widgets, which have no intent.
     */
    public String getPackageName() {
        if (ads_popup != null) return ads_popup.getPackage_name();
        if (intent == null) return "";
        if (intent.getComponent() != null) return intent.getComponent().getPackageName();
        return intent.getPackage() != null ? intent.getPackage() : "";
    }

    public String getClassName() {
        if (intent == null || intent.getComponent() == null) return "";
        return intent.getComponent().getClassName();
    }

    public Integer getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList<Item> getGroupItems() {
        return groupItems;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getSpanX() {
        return spanX;
    }

    public void setSpanX(int spanX) {
        this.spanX = spanX;
    }

    public int getSpanY() {
        return spanY;
    }

    public void setSpanY(int spanY) {
        this.spanY = spanY;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getDesktop() {
        return desktop;
    }

    public void setDesktop(int desktop) {
        this.desktop = desktop;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
