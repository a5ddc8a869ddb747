/*
 * Shows launcher items on a horizontally paged grid: each page is a CellContainer held in the
 * pages list, which CellPagerAdapter uses as its data. loadItems reads stored and new items on a
 * background thread, then on the UI thread rebuilds the pages, places items at their stored cells
 * and flows unplaced items into free cells. Drag and drop shares draggedItem, dragSourceView and
 * dragStartPage: setLastItem takes the view off its page, onDrop places or merges the item, and on
 * drag end placeDraggedItem puts back whatever was not placed. appendPage and removeEmptyPages
 * need the adapter that loadItems installs and a pageIndicator set beforehand. Touch handling
 * classifies swipes for a ScrollListener, and a long press starts edit mode.
 */
package com.ralrefen.openlauncher.widget;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.callback.ItemInteractionListener;
import com.ralrefen.openlauncher.callback.ScrollListener;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppPackageTable.ItemLocation;
import com.ralrefen.openlauncher.util.AppPackageTable.ItemState;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.util.DragHelper;
import com.ralrefen.openlauncher.viewutil.FolderNameDialog;
import com.ralrefen.openlauncher.viewutil.IconFactory;
import com.zallator.apps.dao.BaseConfig;
import com.trueboxtv.launcher.ios16.free.R;
import app.core.lib.util.PackageUtils;
import app.support.BackgroundExecutor;
import app.support.FileUtils;
import app.support.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the drop target for desktop drags and as the ItemInteractionListener given to every item
 * view it creates.
 */
public class Desktop extends SmoothViewPager implements View.OnDragListener, ItemInteractionListener {
    /**
     * Index in this list is the page number stored with each item, so removing a page shifts every
     * later page down by one until removeEmptyPages saves the new indices.
     */
    private List<CellContainer> pages = new ArrayList<>();
    private PagerIndicator pageIndicator;

    /**
     * Page where the current drag began, or -1 when no drag is in progress or after a drop;
     * placeDraggedItem starts its search for a free cell from here.
     */
    private int dragStartPage = -1;
    /**
     * View taken off its page when a drag began. It stays non-null until a drop places the item or
     * placeDraggedItem re-adds it.
     */
    public View dragSourceView;
    public Item draggedItem;

    /**
     * Records the pair that placeDraggedItem restores when a drag ends without a successful drop.
     */
    public void setDragSource(Item item, View source) {
        draggedItem = item;
        dragSourceView = source;
    }

    /**
     * Returns null when the pager's current index has no entry in pages, for example before
     * loadItems has built any page.
     */
    public CellContainer getCurrentPage() {
        if (pages.size() > getCurrentItem()) {
            return pages.get(getCurrentItem());
        }

        return null;
    }

    /**
     * Static, so the dock can use it too, as the Dock check below shows. It merges draggedItem
     * into the item under the drop point: two apps or shortcuts become a new folder, and an app or
     * shortcut dropped on a folder joins it. Returns true only when a folder view was built and
     * placed. It returns false for null items, a parent that is not a CellContainer, any other
     * pair of types, a full folder, or a view that could not be created.
     */
    public static boolean handleDrop(Home home, Item draggedItem, Item itemDrop, View dragView, ViewGroup parent, int targetPage, ItemLocation itemLocationDrop, ItemInteractionListener itemInteractionListener) {
        if (itemDrop == null) return false;
        if (draggedItem == null) return false;
        if (!(parent instanceof CellContainer)) return false;

        switch (itemDrop.getType()) {
            case APP:
            case SHORTCUT:
                // Only apps and shortcuts can be merged. Dragging a folder or widget onto an app
                // breaks out of the switch and returns false.
                if (draggedItem.getType() == Item.Type.APP || draggedItem.getType() == Item.Type.SHORTCUT) {
                    // The target item is listed first, so it stays the folder's first member and
                    // the dragged item follows it.
                    Item newGroup = Item.newGroupItem();
                    newGroup.getGroupItems().add(itemDrop);
                    newGroup.getGroupItems().add(draggedItem);

                    // The folder takes the target's cell and is stored on the drop page and
                    // location, not on the dragged item's old ones.
                    newGroup.setX(itemDrop.getX());
                    newGroup.setY(itemDrop.getY());
                    newGroup.setPage(targetPage);
                    newGroup.setDesktop(itemLocationDrop.ordinal());

                    View newGroupView;
                    // The dock and the desktop read separate label and icon-size settings, so the
                    // folder view matches its container.
                    if (parent instanceof Dock)
                        newGroupView = IconFactory.createItemView(home, newGroup, AppSettings.getInstance().isDockShowLabel(), itemInteractionListener, AppSettings.getInstance().getDockIconSize(), -1);
                    else
                        newGroupView = IconFactory.createItemView(home, newGroup, AppSettings.getInstance().isDesktopShowLabel(), itemInteractionListener, AppSettings.getInstance().getIconSize(), -1);

                    // When no view can be built, nothing has been saved and the layout is
                    // untouched, so the drop reports false.
                    if (newGroupView != null) {
                        // dragView is the drop target's own view. It is removed so the folder view
                        // can take the same cell; its edit-mode shake is ended first, since a
                        // removed view is drawn until its animation ends.
                        dragView.clearAnimation();
                        parent.removeView(dragView);

                        // Both members move to the folder's cell and are stored as Hidden, because
                        // they appear only inside the folder.
                        draggedItem.setX(itemDrop.getX());
                        draggedItem.setY(itemDrop.getY());
                        draggedItem.setPage(targetPage);
                        draggedItem.setDesktop(itemLocationDrop.ordinal());
                        draggedItem.setState(ItemState.Hidden.ordinal());
                        DatabaseManager.getInstance().saveItem(draggedItem, targetPage, itemLocationDrop);

                        itemDrop.setPage(targetPage);
                        itemDrop.setDesktop(itemLocationDrop.ordinal());
                        itemDrop.setState(ItemState.Hidden.ordinal());
                        DatabaseManager.getInstance().saveItem(itemDrop, targetPage, itemLocationDrop);

                        newGroup.setState(ItemState.Visible.ordinal());
                        // The folder is saved last, after both members have been stored with their
                        // Hidden state.
                        DatabaseManager.getInstance().saveItem(newGroup, targetPage, itemLocationDrop);

                        ((CellContainer) parent).addViewToGrid(newGroupView, itemDrop.getX(), itemDrop.getY(), itemDrop.getSpanX(), itemDrop.getSpanY());
                        // The name is applied later, when the dialog reports it. Until then the
                        // folder keeps the label that Item.newGroupItem gave it. The name is saved
                        // with the same page and location, and any open folder view is refreshed.
                        FolderNameDialog.show(newGroup, home, new FolderNameDialog.OnNameEnteredListener() {
                            @Override
                            public void onNameEntered(String name) {
                                newGroup.setLabel(name);
                                DatabaseManager.getInstance().saveItem(newGroup, targetPage, itemLocationDrop);
                                if (Home.launcher != null)
                                    Home.launcher.refreshFolder(newGroup);
                            }
                        });

                        return true;
                    }
                }
                break;
            // Dropping on a folder adds the dragged item to the folder's existing member list.
            case GROUP:
                if (draggedItem.getType() == Item.Type.APP || draggedItem.getType() == Item.Type.SHORTCUT) {
                    // A folder accepts an item only while it has fewer than 27 members. At 27
                    // members the drop falls through and returns false.
                    if (itemDrop.getGroupItems().size() < 27) {
                        itemDrop.getGroupItems().add(draggedItem);

                        View updatedGroupView;

                        if (parent instanceof Dock)
                            updatedGroupView = IconFactory.createItemView(home, itemDrop, AppSettings.getInstance().isDockShowLabel(), itemInteractionListener, AppSettings.getInstance().getDockIconSize(), -1);
                        else
                            updatedGroupView = IconFactory.createItemView(home, itemDrop, AppSettings.getInstance().isDesktopShowLabel(), itemInteractionListener, AppSettings.getInstance().getIconSize(), -1);

                        // The folder view is rebuilt from the updated member list and replaces the
                        // target view in the same cell.
                        if (updatedGroupView != null) {
                            dragView.clearAnimation();
                            parent.removeView(dragView);

                            draggedItem.setX(itemDrop.getX());
                            draggedItem.setY(itemDrop.getY());
                            draggedItem.setPage(targetPage);
                            draggedItem.setDesktop(itemLocationDrop.ordinal());
                            draggedItem.setState(ItemState.Hidden.ordinal());
                            DatabaseManager.getInstance().saveItem(draggedItem, targetPage, itemLocationDrop);

                            // The folder is saved again so that its stored member list includes
                            // the new item.
                            DatabaseManager.getInstance().saveItem(itemDrop, targetPage, itemLocationDrop);

                            ((CellContainer) parent).addViewToGrid(updatedGroupView, itemDrop.getX(), itemDrop.getY(), itemDrop.getSpanX(), itemDrop.getSpanY());

                            return true;
                        }
                        // The member added above is removed again when no view could be built.
                        // This keeps the in-memory folder equal to what is stored.
                        itemDrop.getGroupItems().remove(itemDrop.getGroupItems().size() - 1);
                    }
                }
                break;
        }

        return false;
    }

    private float touchDownX;
    private float touchDownY;
    /**
     * Holds the down time in milliseconds until ACTION_UP. It then becomes the gesture's duration,
     * which is used to judge swipe speed.
     */
    private Long touchDownTime = 0L;

    /**
     * Posted 800 ms after a down event on the onTouchEvent path. It is cancelled once the finger
     * moves more than 50 px or lifts. It enters edit mode if that is not already on, then reports
     * the swipe direction so far as a non-swipe.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (Home.launcher != null && !Home.launcher.editMode) Home.launcher.startEditMode();
            if (swipeListener != null) {
                swipeListener.onPageSelected(swipeDirection, false);
            }
        }
    };

    private ScrollListener swipeListener;
    /**
     * Set to 0 while undecided, 1 for a horizontal gesture and 2 for a vertical one. Each gesture
     * decides it once, and down or up resets it to 0.
     */
    private int swipeDirection = 0;

    /**
     * No pages exist until initDesktop or loadItems builds them.
     */
    public Desktop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds one empty grid page sized by the desktop column and row settings. Its move listener
     * applies a cell move to the cached item, looked up on the current page. Because getItemAt
     * matches only 1x1 items, moves of larger items do not update a cached item here.
     */
    private CellContainer getCellContainerLayout() {
        CellContainer container = new CellContainer(getContext());
        container.setSoundEffectsEnabled(false);
        container.onCellMoveListener = new CellContainer.CellMoveListener() {
            @Override
            public void onCellMoved(Point fromPosition, Point toPosition) {
                // A move with a missing start or end cell is ignored.
                if (fromPosition != null && toPosition != null) {
                    Item item = getItemAt(fromPosition, getCurrentItem());
                    if (item == null) return;
                    item.setX(toPosition.x);
                    item.setY(toPosition.y);
                }
            }
        };
        container.setGridSize(AppSettings.getInstance().getDesktopColumnCount(), AppSettings.getInstance().getDesktopRowCount());
        return container;
    }

    /**
     * Searches DatabaseManager's cached desktop items, grouped by page. Only 1x1 items at exactly
     * this cell match. It returns null when the page index is beyond the cache or nothing matches.
     */
    public static Item getItemAt(Point position, int page) {
        ArrayList<ArrayList<Item>> items = DatabaseManager.getInstance().getCachedDesktopItems();
        if (page >= items.size()) return null;
        List<Item> itemList = items.get(page);
        for (int i = 0; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            if (item.getX() == position.x && item.getY() == position.y && item.getSpanX() == 1 && item.getSpanY() == 1) {
                return itemList.get(i);
            }
        }
        return null;
    }

    /**
     * Builds the item's view and adds it to the page at the item's stored cell and span. It does
     * not save the item; callers do that. When no view can be built, the item is deleted from the
     * database and false is returned. The page index must already exist in pages.
     */
    public boolean addItemToPage(final Item item, int page) {
        item.setPage(page);
        final View itemView = IconFactory.createItemView(getContext(), item, AppSettings.getInstance().isDesktopShowLabel(), this, AppSettings.getInstance().getIconSize(), -1);
        if (itemView == null) {
            Logger.logInfo("desktop itemView = null. delete item");
            DatabaseManager.getInstance().deleteItem(item, true);
            return false;
        }
        pages.get(page).addViewToGrid(itemView, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
        return true;
    }

    /**
     * Converts a pixel position on the current page into grid layout params for the item's span. A
     * null result means the item does not fit there, and the method returns false. It sets the
     * item's cell but saves nothing; onDrag saves after a success. Any exception is logged and
     * reported as false.
     */
    public boolean addItemToPoint(Item item, int x, int y) {
        try {
            CellContainer.CellLayoutParams cellLayoutParams = getCurrentPage().coordinateToLayoutParams(x, y, item.getSpanX(), item.getSpanY());
            if (cellLayoutParams != null) {
                item.setX(cellLayoutParams.x);
                item.setY(cellLayoutParams.y);
                View itemView = IconFactory.createItemView(getContext(), item, AppSettings.getInstance().isDesktopShowLabel(), this, AppSettings.getInstance().getIconSize(), -1);
                if (itemView != null) {
                    itemView.setLayoutParams(cellLayoutParams);
                    getCurrentPage().addView(itemView);
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logException("addItemToPoint", e);
        }
        return false;
    }

    public void addItemToFirstFreePage(Item item, int firstPage) {
        // Without a page at firstPage yet, one is added, so the item is never dropped.
        while (firstPage >= pages.size())
            appendPage(false);
        // The first page from firstPage that has a free cell gets the item, which is saved as
        // visible on the desktop at that page.
        for (int i = firstPage; i < pages.size(); i++) {
            Point position = pages.get(i).findFreeCell();
            if (position != null) {
                item.setX(position.x);
                item.setY(position.y);
                item.setState(ItemState.Visible.ordinal());
                item.setPage(i);
                item.setDesktop(ItemLocation.Desktop.ordinal());
                DatabaseManager.getInstance().saveItem(item, i, ItemLocation.Desktop);
                addItemToPage(item, i);
                break;
            } else {
                // When even the last page is full, one page is appended and the item goes into a
                // free cell of that new page. After that the loop ends.
                if (i == pages.size() - 1) {
                    appendPage(false);
                    Point position1 = pages.get(pages.size() - 1).findFreeCell();
                    item.setX(position1.x);
                    item.setY(position1.y);
                    item.setPage(pages.size() - 1);
                    item.setDesktop(ItemLocation.Desktop.ordinal());
                    item.setState(ItemState.Visible.ordinal());
                    DatabaseManager.getInstance().saveItem(item, pages.size() - 1, ItemLocation.Desktop);
                    addItemToPage(item, pages.size() - 1);
                    break;
                }
            }
        }
    }

    /**
     * Adds one page through the adapter and moves the pager to the page after the current one,
     * which is not always the new last page. For example, with 3 pages and page 0 showing, there
     * are now 4 pages and page 1 shows. The getAdapter cast requires the CellPagerAdapter that
     * loadItems installs, and pageIndicator must already be set.
     */
    public void appendPage(boolean toFirstPage) {
        int index = getCurrentItem();
        ((CellPagerAdapter) getAdapter()).addPage();
        setCurrentItem(index + 1);
        pageIndicator.invalidate();
    }

    /**
     * Does nothing in the layout editor. The single page added here is discarded when loadItems
     * clears pages and installs the adapter. The drag listener registered here is what routes
     * desktop drag events to onDrag.
     */
    public void initDesktop() {
        if (isInEditMode()) return;
        pages.clear();
        pages.add(getCellContainerLayout());
        setOnDragListener(this); // this = desktop
        setCurrentItem(AppSettings.getInstance().getDesktopPageCurrent());
    }

    /**
     * Notified at the very end of loadItems' UI-thread step, after items, popups and empty-page
     * removal are done.
     */
    private Desktop.DesktopLoadListener desktopLoadListener;

    public interface DesktopLoadListener {
        void onLoaded();
    }

    public void setDesktopListener(Desktop.DesktopLoadListener desktopLoadListener) {
        this.desktopLoadListener = desktopLoadListener;
    }

    /**
     * Runs in two stages. A background task gathers items: pending items first, then visible
     * desktop apps with this launcher's own activities placed at the front, then the remaining
     * stored items. A UI-thread step then rebuilds every page, places each item at its stored cell
     * when that cell is free, and flows the rest into free cells. Nothing is shown when
     * Home.launcher is null, because the UI step runs through it.
     */
    public void loadItems(final Context context, final Home home, final List<App> apps) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The loop below works on its own list, so later changes to the caller's list do
                // not affect this background pass.
                final List<App> appsCopy = new ArrayList<>();
                appsCopy.addAll(apps);
                final int countX = AppSettings.getInstance().getDesktopColumnCount();
                final int countY = AppSettings.getInstance().getDesktopRowCount();

                // This runs once: the setting is cleared at the end even when no folder is
                // created.
                if (AppSettings.getInstance().isCreateGoogleFolder()) {
                    // Collects "package/class" keys of every non-shortcut app already stored, at
                    // top level or inside a folder. Apps with a key here are not added to the new
                    // folder.
                    List<String> list = new ArrayList<>();
                    for (Item appItem : DatabaseManager.getInstance().getAllItems()) {
                        if (appItem.getIntent() != null && appItem.getType() != Item.Type.SHORTCUT)
                            list.add(appItem.getPackageName() + "/" + appItem.getClassName());
                        else {
                            // Items without an intent, and shortcuts, are checked for folder
                            // members instead. A folder contributes the keys of its own
                            // non-shortcut apps.
                            if (appItem.getGroupItems() != null && appItem.getGroupItems().size() > 0) {
                                for (Item itemInFolder : appItem.getGroupItems()) {
                                    if (itemInFolder.getIntent() != null && itemInFolder.getType() != Item.Type.SHORTCUT)
                                        list.add(itemInFolder.getPackageName() + "/" + itemInFolder.getClassName());
                                }
                            }
                        }
                    }

                    Item itemGroupGoogle = Item.newGroupItem();

                    for (App app : appsCopy) {

                        if (list.contains(app.getPackageName() + "/" + app.getClassName())) continue;

                        // Only apps whose package name contains the prefix tested here go into the
                        // folder.
                        if (!app.getPackageName().contains("com.google.")) continue;

                        Item itemApp = Item.newAppItem(app);
                        // Members and folder share one cell, two in from the right and bottom
                        // edges and clamped at 0. For example, 5 columns and 6 rows give cell (3,
                        // 4).
                        itemApp.setX(Math.max(countX - 2, 0));
                        itemApp.setY(Math.max(countY - 2, 0));
                        itemApp.setPage(0);
                        itemApp.setDesktop(ItemLocation.Desktop.ordinal());
                        itemApp.setState(ItemState.Hidden.ordinal());
                        // Stored with the folder below; an app of a folder that is not made stays
                        // an ordinary desktop app.
                        itemGroupGoogle.getGroupItems().add(itemApp);
                    }

                    // The folder is saved only when it has at least two members. With zero or one
                    // candidate nothing is stored.
                    if (itemGroupGoogle.getGroupItems().size() >= 2) {
                        itemGroupGoogle.setLabel(getContext().getString(R.string.folde_google_apps_name));
                        itemGroupGoogle.setX(Math.max(countX - 2, 0));
                        itemGroupGoogle.setY(Math.max(countY - 2, 0));
                        itemGroupGoogle.setState(ItemState.Visible.ordinal());
                        itemGroupGoogle.setPage(0);
                        itemGroupGoogle.setDesktop(ItemLocation.Desktop.ordinal());

                        DatabaseManager.getInstance().saveItem(itemGroupGoogle, 0, ItemLocation.Desktop);
                    }
                    AppSettings.getInstance().setCreateGoogleFolder(false);
                }

                // Pending items come first, so the flow pass below gives them the earliest free
                // cells.
                List<Item> allItems = new ArrayList<>(DatabaseManager.getInstance().getPendingItems());

                for (App app : appsCopy) {
                    Item itemApp = Item.newAppItem(app);

                    // Only app items built as visible desktop items are added.
                    if (itemApp.getDesktop() == ItemLocation.Desktop.ordinal() && itemApp.getState() == ItemState.Visible.ordinal()) {
                        // This launcher's own settings activity, as named by Application, goes to
                        // index 0. Its other activities go to index 1, or to 0 when the list is
                        // empty, so each one lands just behind the first entry. For example,
                        // pending [P], then settings S, then activity A gives [S, A, P].
                        if (app.getPackageName().equals(getContext().getPackageName())) {
                            if (app.getClassName().equals(Application.getInstance2().getSettingsActivityName(true))) {
                                allItems.add(0, itemApp);
                            } else {
                                allItems.add(allItems.size() == 0 ? 0 : 1, itemApp);
                            }
                        } else {
                            allItems.add(itemApp);
                        }
                    }
                }
                // Remaining stored items come last, after the apps.
                allItems.addAll(DatabaseManager.getInstance().getRemainingItems());

                if (Home.launcher != null) {
                    Home.launcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clears pages before binding a new adapter to that same list.
                            // appendPage below grows the list as pages are needed.
                            pages.clear();
                            setAdapter(new CellPagerAdapter(Desktop.this));

                            // The page transformer is the table entry at the index stored in
                            // settings.
                            setPageTransformer(true, AppPackageTable.entries[AppSettings.getInstance().getTransformerPosition()].getTransformer());

                            if (AppSettings.getInstance().isDesktopShowIndicator() && pageIndicator != null) {
                                pageIndicator.setViewPager(Desktop.this);
                            }
                            // Stored pages are placed first. appendPage runs until the page index
                            // exists, so a gap in the stored pages still yields enough pages.
                            List<List<Item>> itemsPages = DatabaseManager.getInstance().loadDesktopPages();
                            for (int i = 0; i < itemsPages.size(); i++) {
                                while (i >= pages.size())
                                    appendPage(false);
                                for (int j = 0; j < itemsPages.get(i).size(); j++) {
                                    addItemToPage(itemsPages.get(i).get(j), i);
                                }
                            }

                            for (Item item : allItems) {
                                // Items without a cell are skipped here and left for the flow pass
                                // below.
                                if (item.getX() == -1 || item.getY() == -1) continue;
                                // A page of -1 means the database holds no page for this item. The
                                // while loop then adds nothing, and the item is sent to the flow
                                // pass.
                                int pageIndex = DatabaseManager.getInstance().getItemPage(item.getId());
                                while (pageIndex >= pages.size())
                                    appendPage(false);
                                if (pageIndex != -1) {
                                    // Only the item's own 1x1 cell is checked. An item whose cell
                                    // is taken is marked with -1 so that the flow pass gives it a
                                    // new cell.
                                    if (!pages.get(pageIndex).isOccupied(new Point(item.getX(), item.getY()), 1, 1)) {
                                        addItemToPage(item, pageIndex);
                                    } else {
                                        item.setX(-1);
                                        item.setY(-1);
                                    }
                                } else {
                                    item.setX(-1);
                                    item.setY(-1);
                                }
                            }

                            // A cursor walks the grid row by row across pages, starting at page 0,
                            // cell (0, 0). Each unplaced item goes into the first free cell at or
                            // after the cursor and is saved there.
                            int currentPageX = 0;
                            int currentPageY = 0;
                            int currentPage = 0;
                            for (int i = 0; i < allItems.size(); i++) {
                                Item item = allItems.get(i);
                                if (item.getX() == -1 || item.getY() == -1) {
                                    while (currentPage >= pages.size())
                                        appendPage(false);
                                    if (!pages.get(currentPage).isOccupied(new Point(currentPageX, currentPageY), 1, 1)) {
                                        item.setX(currentPageX);
                                        item.setY(currentPageY);
                                        item.setPage(currentPage);
                                        item.setDesktop(ItemLocation.Desktop.ordinal());
                                        DatabaseManager.getInstance().saveItem(item, currentPage, ItemLocation.Desktop);
                                        addItemToPage(item, currentPage);
                                    } else
                                        i--;
                                    // A row ends at the last column. Row countY-2 ends at column 2
                                    // instead, and after it the cursor moves to the next page, so
                                    // the bottom row is never filled here. For example, with 4
                                    // columns and 5 rows, rows 0 to 2 use columns 0 to 3, row 3
                                    // uses columns 0 to 2, and row 4 is skipped.
                                    if (currentPageX == countX - 1 || (currentPageY == countY - 2 && currentPageX == 2)) {
                                        if (currentPageY == countY - 2) {
                                            currentPage++;
                                            currentPageX = 0;
                                            currentPageY = 0;
                                        } else {
                                            currentPageY++;
                                            currentPageX = 0;
                                        }
                                    } else {
                                        currentPageX++;
                                    }
                                }
                            }

                            // The saved current page is restored only if that page now exists.
                            if (AppSettings.getInstance().getDesktopPageCurrent() < pages.size())
                                setCurrentItem(AppSettings.getInstance().getDesktopPageCurrent());

                            // A pending relayout refreshes every page with its own index, after
                            // which the flag is cleared.
                            if (AppSettings.getInstance() != null && AppSettings.getInstance().isDesktopRelayoutPending()) {
                                for (int i = 0; i < getPages().size(); i++) {
                                    getPages().get(i).refreshPage(i);
                                }
                                AppSettings.getInstance().setDesktopRelayoutPending(false);
                            }
                            // Popups are added to page 0 before empty pages are removed, so a page
                            // holding only popups is kept.
                            addAdPopups();
                            removeEmptyPages();

                            if (desktopLoadListener != null) desktopLoadListener.onLoaded();
                        }
                    });
                }
            }
        });
    }

    /**
     * Acts only on the current page; a view on another page is not found here.
     */
    public void removeItemView(View view) {
        getCurrentPage().removeView(view);
    }

    @Override
    public void onViewClick(View view) {
        removeItemView(view);
    }

    /**
     * Places a new view for the item at the given cell of the current page. It neither sets the
     * item's page nor saves it.
     */
    @Override
    public boolean onItemDrop(Item item, int x, int y) {
        item.setX(x);
        item.setY(y);
        View view = IconFactory.createItemView(getContext(), item, AppSettings.getInstance().isDesktopShowLabel(), this, AppSettings.getInstance().getIconSize(), -1);
        if (view != null) getCurrentPage().addViewToGrid(view, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
        else return false;
        return true;
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Wallpaper offsets are set only below Android M or when both storage permissions are
        // granted. Any failure while setting them is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            try {
                // The horizontal offset spreads page positions over 0 to 1. For example, with 3
                // pages, position 1 and offset 0.5 give 1.5 / 2 = 0.75. Max with 1 keeps a single
                // page from dividing by zero.
                WallpaperManager.getInstance(getContext()).setWallpaperOffsets(getWindowToken(), (position + positionOffset) / Math.max(pages.size() - 1, 1), 0);
            } catch (Exception ignored) {
            }
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * After this, placeDraggedItem returns at once, so a drag end does not put the item back.
     */
    public void clearDragState() {
        draggedItem = null;
        dragSourceView = null;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Remembered so that placeDraggedItem can return an item to the page where its
                // drag began.
                dragStartPage = getCurrentItem();
                return true;
            case DragEvent.ACTION_DRAG_ENTERED:
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                // Drag feedback reaches the page only while it holds fewer views than it has
                // cells. For example, a 4x5 grid gives feedback with up to 19 views.
                if (getCurrentPage() != null && getCurrentPage().getAllCells().size() <= AppSettings.getInstance().getDesktopColumnCount() * AppSettings.getInstance().getDesktopRowCount() - 1) {
                    getCurrentPage().updateDragLocation(event);
                }
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                return true;
            case DragEvent.ACTION_DROP:
                // Reset so that placeDraggedItem, run on drag end, searches from the page the item
                // was dropped on.
                dragStartPage = -1;

                // The item DragHelper kept when the drag started.
                Item item = DragHelper.getDraggedItem();
                // Only drags started through DragHelper, whose local state is the helper, are
                // handled here.
                if (item == null || !(event.getLocalState() instanceof DragHelper)) return false;
                item.setPage(getCurrentItem());
                // First tries a free cell at the drop point. On success the drag state is cleared,
                // so drag end does not re-add the source view, and the item is saved on the
                // current page.
                if (addItemToPoint(item, (int) event.getX(), (int) event.getY())) {
                    Home.launcher.desktop.clearDragState();
                    Home.launcher.dock.resetLastItemView();

                    item.setPage(getCurrentItem());
                    item.setDesktop(ItemLocation.Desktop.ordinal());
                    DatabaseManager.getInstance().saveItem(item, getCurrentItem(), ItemLocation.Desktop);
                } else {
                    if (getCurrentPage() != null) {
                        // The drop point is over an occupied cell. The view in that cell becomes
                        // the merge target, and handleDrop tries to build or extend a folder.
                        Point previousPosition = getCurrentPage().touchPosToCoordinate((int) event.getX(), (int) event.getY(), item.getSpanX(), item.getSpanY(), false);
                        View mView = getCurrentPage().coordinateToChildView(previousPosition);

                        if (mView != null) {
                            boolean success = handleDrop(Home.launcher, item, (Item) mView.getTag(), mView, getCurrentPage(), getCurrentItem(), ItemLocation.Desktop, this);
                            if (success) {
                                Home.launcher.desktop.clearDragState();
                                Home.launcher.dock.resetLastItemView();
                            }
                        }
                    }
                }
                // Reports the drop as handled even when nothing was placed. The kept drag state
                // then lets drag end put the item back.
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                try {
                    // A drag that ends inside the visible dock's area, at or below and right of
                    // its top-left corner, is offered to the dock first. Coordinates are made
                    // relative to the dock. If the dock accepts, the method returns before the
                    // item is put back.
                    if (Home.launcher != null && Home.launcher.dock != null && Home.launcher.dock.getVisibility() == View.VISIBLE && event.getY() >= Home.launcher.dock.getY() && event.getX() >= Home.launcher.dock.getX()) {
                        boolean dropSuccess = Home.launcher.dock.onDropItemAt(event, (int) (event.getX() - Home.launcher.dock.getX()), (int) (event.getY() - Home.launcher.dock.getY()));
                        if (dropSuccess) return true;
                    }
                } catch (Exception e) {
                    Logger.logException("ACTION_DRAG_ENDED desktop", e);
                }
                // Anything not placed by a drop returns to a free cell, and the dock drops its
                // leftover preview view.
                Home.launcher.desktop.placeDraggedItem();
                Home.launcher.dock.removeLastItemView();
                return true;
        }

        return false;
    }


    /**
     * Expects arg[0] to be the Item and arg[1] its View. The view is taken off the current page
     * when the drag begins, and a drop or placeDraggedItem later puts it somewhere.
     */
    @Override
    public void setLastItem(Object... arg) {
        Item item = (Item) arg[0];
        dragSourceView = (View) arg[1];
        draggedItem = item;

        getCurrentPage().removeView(dragSourceView);
    }

    /**
     * Returns the dragged view to the first page, from dragStartPage onward, that has room for its
     * span, appending pages as needed. The item is saved there and the drag fields are cleared.
     * For example, with 2 pages and a full page 1 as the start, page 2 is appended and the item
     * goes there. appendPage also moves the pager, so the shown page can change.
     */
    public void placeDraggedItem() {
        if (dragSourceView == null) return;
        if (draggedItem == null) return;

        // -1 means no drag start was seen or a drop already happened, so the search starts at the
        // current page.
        if (dragStartPage == -1) dragStartPage = getCurrentItem();

        if (pages.size() > dragStartPage) {
            CellContainer page = pages.get(dragStartPage);
            Point position = page.findFreeSpace(draggedItem.spanX, draggedItem.spanY);

            // A full page moves the search to the next page, appending one when none exists, and
            // retries recursively.
            if (position == null) {
                dragStartPage++;
                if (pages.size() <= dragStartPage)
                    appendPage(false);
                placeDraggedItem();
            } else {
                // The cell is written straight into the fields, not through the setters used
                // elsewhere.
                draggedItem.x = position.x;
                draggedItem.y = position.y;

                draggedItem.setPage(dragStartPage);
                draggedItem.setDesktop(ItemLocation.Desktop.ordinal());
                DatabaseManager.getInstance().saveItem(draggedItem, dragStartPage, ItemLocation.Desktop);

                pages.get(dragStartPage).addViewToGrid(dragSourceView, position.x, position.y, draggedItem.spanX, draggedItem.spanY);
                draggedItem = null;
                dragSourceView = null;
            }
        } else {
            // The start page is beyond the list, so one page is appended and the search runs
            // again.
            appendPage(false);
            placeDraggedItem();
        }
    }

    /**
     * moveEvent is true on the onTouchEvent path and false on the intercept path. Only the
     * onTouchEvent path posts the long press and can report onReset. Both paths classify the swipe
     * and report it to swipeListener.
     */
    private void handleTouch(MotionEvent ev, boolean moveEvent) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                touchDownTime = System.currentTimeMillis();
                if (moveEvent) postDelayed(longPressRunnable, 800);
                // Application.isReady stays true from touch down until the finger moves more than
                // 50 px or the gesture ends.
                Application.isReady = true;
                swipeDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getRawX() - touchDownX;
                float deltaY = ev.getRawY() - touchDownY;

                // The axis is fixed once per gesture, and horizontal is checked first at 36 px.
                // For example, dx = 40 and dy = 60 counts as horizontal.
                if (swipeDirection == 0) {
                    if (Math.abs(deltaX) >= 36.0f) {
                        swipeDirection = 1;
                    } else {
                        if (Math.abs(deltaY) >= 36.0f) {
                            swipeDirection = 2;
                        }
                    }
                }

                // While the finger moves, horizontal gestures report deltaX through onScrollStart
                // and vertical ones report deltaY through onScrollEnd.
                if (swipeListener != null) {
                    if (swipeDirection == 1) {
                        swipeListener.onScrollStart(deltaX);
                    } else {
                        if (swipeDirection == 2) {
                            swipeListener.onScrollEnd(deltaY);
                        }
                    }
                }

                // Moving more than 50 px on either axis cancels the long press.
                if (Math.abs(deltaX) > 50.0f || Math.abs(deltaY) > 50.0f) {
                    removeCallbacks(longPressRunnable);
                    Application.isReady = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // a short tap without a long swipe is reported only on ACTION_UP, and only when no
                // icon took it (the onTouchEvent path), so a tap on an icon keeps edit mode
                if (ev.getAction() == MotionEvent.ACTION_UP && moveEvent) {
                    float totalDeltaX = ev.getRawX() - touchDownX;
                    float totalDeltaY = ev.getRawY() - touchDownY;
                    // A move is not a long swipe when its dominant axis traveled under 100 px.
                    // Such a tap, if it lasted under 100 ms, is reported through onReset.
                    if (!(Math.abs(totalDeltaX) > Math.abs(totalDeltaY) && Math.abs(totalDeltaX) >= 100.0f ||
                            Math.abs(totalDeltaX) <= Math.abs(totalDeltaY) && Math.abs(totalDeltaY) >= 100.0f)) {
                        if (System.currentTimeMillis() - touchDownTime < 100) {
                            if (swipeListener != null) {
                                swipeListener.onReset();
                            }
                        }
                    }
                }

                // Speed is displacement divided by duration in milliseconds. The sign is kept, so
                // only rightward or downward motion faster than 1 px per ms counts. For example,
                // 300 px in 200 ms gives 1.5, a swipe, while a leftward move gives a negative
                // value.
                touchDownTime = System.currentTimeMillis() - touchDownTime;
                boolean isSwipe = false;
                if (swipeDirection == 1) {
                    isSwipe = (ev.getRawX() - touchDownX) / touchDownTime > 1.0f;
                } else {
                    if (swipeDirection == 2) {
                        isSwipe = (ev.getRawY() - touchDownY) / touchDownTime > 1.0f;
                    }
                }

                if (swipeListener != null) {
                    // Reported on both up and cancel. swipeDirection is 0 when the gesture never
                    // passed 36 px.
                    swipeListener.onPageSelected(swipeDirection, isSwipe);
                }

                swipeDirection = 0;
                removeCallbacks(longPressRunnable);
                Application.isReady = false;
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs before the pager's own handling so that swipes are classified even when a child
        // takes the touch.
        handleTouch(ev, false);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev, true);
        return super.onTouchEvent(ev);
    }

    /**
     * Puts the current page's pivot back at its center, as resetView does for every page.
     */
    public void resetPivot() {
        getCurrentPage().setPivotX(getCurrentPage().getWidth() * 0.5f);
        getCurrentPage().setPivotY(getCurrentPage().getHeight() * 0.5f);
    }

    public void setSwipeListener(ScrollListener scrollListener) {
        swipeListener = scrollListener;
    }

    public void setPageIndicator(PagerIndicator pageIndicator) {
        this.pageIndicator = pageIndicator;
    }

    /**
     * Undoes any transform left on the pages, then reapplies the transformer chosen in settings.
     */
    public void refreshPages() {
        for (CellContainer c : pages) {
            resetView(c);
        }
        setPageTransformer(true, AppPackageTable.entries[AppSettings.getInstance().getTransformerPosition()].getTransformer());
    }

    private void resetView(View view) {
        try {
            view.setAlpha(1f);
            view.setTranslationX(0);
            view.setTranslationY(0);
            // Integer division: an odd width puts the pivot half a pixel left of the true center.
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(view.getHeight() / 2);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setRotation(0);
            view.setRotationX(0);
            view.setRotationY(0);
            view.setVisibility(VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Lets other code stop a pending long press, for example when a drag takes over the gesture.
     */
    public void cancelLongPress() {
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
    }

    /**
     * Pages are never built here. The existing CellContainer objects in Desktop's pages list are
     * attached and detached, so their children survive paging.
     */
    public class CellPagerAdapter extends BasePagerAdapter {
        private Desktop desktop;

        public CellPagerAdapter(Desktop desktop) {
            this.desktop = desktop;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return desktop.pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = desktop.pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * A new page comes from the enclosing Desktop's getCellContainerLayout and is added at the
         * end before the pager is told about it.
         */
        public void addPage() {
            desktop.pages.add(getCellContainerLayout());
            notifyDataSetChanged();
        }

        /**
         * With clearItems true, every tagged item on the page is deleted from the database before
         * the page is removed. Items on later pages keep their old stored page until
         * removeEmptyPages saves new indices.
         */
        public void removePage(int page, boolean clearItems) {
            if (clearItems) {
                for (View view : desktop.pages.get(page).getAllCells()) {
                    if (view != null) {
                        Object tag = view.getTag();
                        if (tag instanceof Item) {
                            DatabaseManager.getInstance().deleteItem((Item) tag, true);
                        }
                    }
                }
            }
            desktop.pages.remove(page);
            notifyDataSetChanged();
        }

        // every page is re-created when the data set changes
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }
    }

    /**
     * Deletes the package's stored desktop items, then updates every page's views. App icons of
     * the package are removed, and folders lose their matching members. A folder left empty is
     * deleted, a folder left with one member is replaced by that member, and larger folders are
     * saved and redrawn. Ads_popup icons for the package are also removed. Pages that lost a view
     * are relaid out.
     */
    public void removeItemsOfPackage(String packageName) {
        Logger.logDebug("desktop removeItemUnistall " + packageName);
        DatabaseManager.getInstance().deleteItemsOfPackage(packageName, ItemLocation.Desktop);
        for (int i = 0; i < pages.size(); i++) {
            CellContainer container = pages.get(i);
            boolean requiresRelayout = false;

            for (View view : container.getAllCells()) {
                if (view instanceof AppIconView) {
                    AppIconView appIconView = (AppIconView) view;
                    if (appIconView.getApp() != null) {
                        if (appIconView.getApp().getPackageName().equals(packageName)) {
                            container.removeView(view);
                            requiresRelayout = true;
                        }
                    } else if (appIconView.getItemGroup() != null) {
                        boolean update = false;
                        if (appIconView.getItemGroup().getGroupItems().size() > 0) {
                            // An explicit Iterator lets members be removed while walking the
                            // folder.
                            for (Iterator<Item> iterator = appIconView.getItemGroup().getGroupItems().iterator(); iterator.hasNext(); ) {
                                Item item = iterator.next();
                                if (packageName.equals(item.getPackageName())) {
                                    iterator.remove();
                                    update = true;
                                }
                            }

                            // A folder without members of this package keeps its view unchanged.
                            if (!update) continue;
                            else {
                                // The old folder view is removed in every changed case. Below it
                                // is replaced, unless the folder is now empty.
                                container.removeView(view);//update folder
                                if (appIconView.getItemGroup().getGroupItems().size() == 0) {
                                    if (appIconView.getTag() != null && appIconView.getTag() instanceof Item) {
                                        Item itemFolder = (Item) appIconView.getTag();
                                        DatabaseManager.getInstance().deleteItem(itemFolder, false);
                                    }
                                    requiresRelayout = true;
                                } else {
                                    // A single survivor takes the folder's cell as a 1x1 item. It
                                    // is made Visible, since members are stored Hidden, and saved
                                    // on this page in place of the deleted folder.
                                    if (appIconView.getItemGroup().getGroupItems().size() == 1) {
                                        if (appIconView.getTag() != null && appIconView.getTag() instanceof Item) {
                                            Item itemFolder = (Item) appIconView.getTag();
                                            DatabaseManager.getInstance().deleteItem(itemFolder, false);
                                        }

                                        Item item = appIconView.getItemGroup().getGroupItems().get(0);
                                        item.setX(appIconView.getItemGroup().getX());
                                        item.setY(appIconView.getItemGroup().getY());
                                        item.setSpanX(1);
                                        item.setSpanY(1);
                                        item.setPage(i);
                                        item.setDesktop(ItemLocation.Desktop.ordinal());
                                        item.setState(ItemState.Visible.ordinal());
                                        DatabaseManager.getInstance().saveItem(item, i, ItemLocation.Desktop);

                                        View itemview = IconFactory.createItemView(Home.launcher, item, AppSettings.getInstance().isDesktopShowLabel(), Home.launcher.desktop, AppSettings.getInstance().getIconSize(), -1);
                                        if (itemview != null)
                                            container.addViewToGrid(itemview, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
                                    } else {
                                        // Two or more members remain: the folder is saved only
                                        // when its view carried an Item tag, and its view is
                                        // rebuilt in the folder's cell.
                                        if (appIconView.getTag() != null && appIconView.getTag() instanceof Item) {
                                            DatabaseManager.getInstance().saveItem(appIconView.getItemGroup(), i, ItemLocation.Desktop);
                                        }

                                        View itemview = IconFactory.createItemView(Home.launcher, appIconView.getItemGroup(), AppSettings.getInstance().isDesktopShowLabel(), Home.launcher.desktop, AppSettings.getInstance().getIconSize(), -1);
                                        if (itemview != null) {
                                            container.addViewToGrid(itemview, appIconView.getItemGroup().getX(), appIconView.getItemGroup().getY(), appIconView.getItemGroup().getSpanX(), appIconView.getItemGroup().getSpanY());
                                        }
                                    }
                                }
                            }
                        }
                    } else if (appIconView.getAds_popup() != null) {
                        if (appIconView.getAds_popup().getPackage_name().equals(packageName)) {
                            container.removeView(view);
                            requiresRelayout = true;
                        }
                    }
                }
            }

            // Only pages that lost a view without a replacement are relaid out, using the page's
            // index.
            if (requiresRelayout) container.refreshPage(pages.indexOf(container));
        }
    }

    /**
     * Mirrors removeItemsOfPackage, but matches shortcuts by idShortcut. Folders lose matching
     * shortcut members, and a matching shortcut icon outside a folder is removed. An emptied or
     * single-member folder is deleted, and a single survivor is saved in the folder's cell.
     */
    public void removeShortcut(Item item) {
        for (int i = 0; i < pages.size(); i++) {
            CellContainer container = pages.get(i);
            boolean requiresRelayout = false;

            for (View view : container.getAllCells()) {
                if (view instanceof AppIconView) {
                    AppIconView appIconView = (AppIconView) view;
                    if (appIconView.getItemGroup() != null) {
                        boolean update = false;
                        if (appIconView.getItemGroup().getGroupItems().size() > 0) {
                            for (Iterator<Item> iterator = appIconView.getItemGroup().getGroupItems().iterator(); iterator.hasNext(); ) {
                                Item item1 = iterator.next();
                                if (item1.getType() == Item.Type.SHORTCUT) {
                                    // Only shortcut members are compared, so app members without
                                    // an idShortcut are never checked.
                                    if (item1.idShortcut.equals(item.idShortcut)) {
                                        iterator.remove();
                                        update = true;
                                    }
                                }
                            }

                            if (!update) continue;
                            else {
                                container.removeView(view);//update folder
                                if (appIconView.getItemGroup().getGroupItems().size() == 0) {
                                    if (appIconView.getTag() != null && appIconView.getTag() instanceof Item) {
                                        DatabaseManager.getInstance().deleteItem(appIconView.getItemGroup(), false);
                                    }
                                    requiresRelayout = true;
                                } else {
                                    if (appIconView.getItemGroup().getGroupItems().size() == 1) {
                                        if (appIconView.getTag() != null && appIconView.getTag() instanceof Item) {
                                            DatabaseManager.getInstance().deleteItem(appIconView.getItemGroup(), false);
                                        }

                                        Item item1 = appIconView.getItemGroup().getGroupItems().get(0);
                                        item1.setX(appIconView.getItemGroup().getX());
                                        item1.setY(appIconView.getItemGroup().getY());
                                        item1.setSpanX(1);
                                        item1.setSpanY(1);
                                        item1.setPage(i);
                                        item1.setDesktop(ItemLocation.Desktop.ordinal());
                                        item1.setState(ItemState.Visible.ordinal());
                                        DatabaseManager.getInstance().saveItem(item1, i, ItemLocation.Desktop);

                                        View itemview = IconFactory.createItemView(Home.launcher, item1, AppSettings.getInstance().isDesktopShowLabel(), Home.launcher.desktop, AppSettings.getInstance().getIconSize(), -1);
                                        if (itemview != null)
                                            container.addViewToGrid(itemview, item1.getX(), item1.getY(), item1.getSpanX(), item1.getSpanY());
                                    } else {
                                        View itemview = IconFactory.createItemView(Home.launcher, appIconView.getItemGroup(), AppSettings.getInstance().isDesktopShowLabel(), Home.launcher.desktop, AppSettings.getInstance().getIconSize(), -1);
                                        if (itemview != null) {
                                            container.addViewToGrid(itemview, appIconView.getItemGroup().getX(), appIconView.getItemGroup().getY(), appIconView.getItemGroup().getSpanX(), appIconView.getItemGroup().getSpanY());
                                        }
                                    }
                                }
                            }
                        }
                    } else if (appIconView.getTag() != null && appIconView.getTag() instanceof Item) {
                        Item item1 = (Item) appIconView.getTag();
                        if (item1.getType() == Item.Type.SHORTCUT) {
                            if (item1.idShortcut.equals(item.idShortcut)) {
                                container.removeView(view);
                                requiresRelayout = true;
                            }
                        }
                    }
                }
            }

            if (requiresRelayout) container.refreshPage(pages.indexOf(container));
        }
    }

    /**
     * Removes every widget view on any page whose item id equals the given widget's id. Items of
     * any other type are ignored.
     */
    public void removeWidget(Item widgetitem) {
        if (widgetitem.getType() != Item.Type.WIDGET) return;
        for (int i = 0; i < pages.size(); i++) {
            CellContainer container = pages.get(i);
            boolean requiresRelayout = false;

            for (View view : container.getAllCells()) {
                if (view.getTag() != null && view.getTag() instanceof Item) {
                    Item item = (Item) view.getTag();
                    if (item.getType() == Item.Type.WIDGET) {
                        if (item.getId().equals(widgetitem.getId())) {
                            container.removeView(view);
                            requiresRelayout = true;
                        }
                    }
                }
            }

            if (requiresRelayout) container.refreshPage(pages.indexOf(container));
        }
    }


    /**
     * Popups live only on page 0, so only that page is searched. Page 0 is relaid out even when
     * nothing was removed.
     */
    public void removeAdPopup(String packageName) {
        if (pages.size() == 0) return;
        for (View view : pages.get(0).getAllCells()) {
            if (view instanceof AppIconView) {
                AppIconView appIconView = (AppIconView) view;
                if (appIconView.getAds_popup() != null && appIconView.getAds_popup().getPackage_name().equals(packageName)) {
                    pages.get(0).removeView(appIconView);
                }
            }
        }
        pages.get(0).refreshPage(0);
    }

    /**
     * Clears page 0's existing popup icons first, so repeated calls do not duplicate them. Then
     * each configured Ads_popup entry whose package is not installed and that has been shown fewer
     * than 3 times gets a shortcut on page 0's next free cell. These shortcuts are views only and
     * are not saved.
     */
    public void addAdPopups() {
        if (pages.size() == 0) return;
        for (View view : pages.get(0).getAllCells()) {
            if (view instanceof AppIconView) {
                AppIconView appIconView = (AppIconView) view;
                if (appIconView.getAds_popup() != null) {
                    pages.get(0).removeView(appIconView);
                }
            }
        }
        for (BaseConfig.ads_popup ad : ((Application) getContext().getApplicationContext()).getBaseConfig().getAds_popup()) {
            if (!PackageUtils.isInstalled(getContext(), ad.getPackage_name())) {
                if (AppSettings.getInstance().getAdsPopupShownCount(ad.getPackage_name()) < 3) {
                    Point position = pages.get(0).findFreeCell();
                    // Once page 0 is full, the remaining entries are skipped.
                    if (position == null) break;
                    Item item = Item.newShortcutItem(ad);
                    item.setX(position.x);
                    item.setY(position.y);
                    addItemToPage(item, 0);
                }
            }
        }
    }

    public void removeEmptyPages() {
        try {
            boolean needRelayout = false;
            // Removing a page shifts the next page into index i, so i is stepped back to check
            // that index again. For example, [a, empty, empty, b] becomes [a, b].
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).getAllCells().size() == 0) {
                    ((CellPagerAdapter) getAdapter()).removePage(i, false);
                    i--;
                    needRelayout = true;
                }
            }
            // After any removal, every tagged item is saved with its page's new index, so stored
            // pages match the list again.
            if (needRelayout) {
                for (CellContainer container : pages) {
                    for (View view : container.getAllCells()) {
                        if (view.getTag() != null && view.getTag() instanceof Item) {
                            Item item = (Item) view.getTag();
                            item.setPage(pages.indexOf(container));
                            DatabaseManager.getInstance().saveItem(item, pages.indexOf(container), ItemLocation.Desktop);
                        }
                    }
                }
            }

            CellContainer cellContainer = null;
            // The saved current page is kept while it is still within the list, otherwise reset to
            // 0.
            if (AppSettings.getInstance().getDesktopPageCurrent() < pages.size()) cellContainer = pages.get(AppSettings.getInstance().getDesktopPageCurrent());
            if (cellContainer == null) AppSettings.getInstance().setDesktopPageCurrent(0);
            else {
                if (!pages.contains(cellContainer)) AppSettings.getInstance().setDesktopPageCurrent(0);
                else AppSettings.getInstance().setDesktopPageCurrent(pages.indexOf(cellContainer));
            }
        } catch (Exception e) {
            Logger.logException("xoaPageTrong", e);
        }
        // Runs even after a logged exception, so pageIndicator must be set before this is called.
        pageIndicator.invalidate();
    }

    /**
     * Returns the live list that the adapter reads, so changes through it affect the pager
     * directly.
     */
    public List<CellContainer> getPages() {
        return pages;
    }
}
