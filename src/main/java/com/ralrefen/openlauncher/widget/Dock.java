/*
 * Manages the launcher dock as a single-row cell grid whose column count comes from the dock size
 * setting, holding app icons and icon groups as item views. Items are read from DatabaseManager on
 * load and written back when dropped, and uninstall or shortcut removal edits both the rows and
 * the views. Drag events enter through onDrag; onDropItem first tries a cell at the drop point and
 * otherwise passes the item and the occupied nearest cell to Desktop.handleDrop. Touches toggle
 * Application.isReady and report page 0 to the swipe listener on release. loadDockItems must run
 * before any drop, because it is what sets home.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.callback.ItemInteractionListener;
import com.ralrefen.openlauncher.callback.ScrollListener;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.util.DefaultLauncherHelper;
import com.ralrefen.openlauncher.util.DragHelper;
import com.ralrefen.openlauncher.util.IconUtils;
import com.ralrefen.openlauncher.viewutil.IconFactory;

import app.support.FileUtils;
import app.support.Logger;

import java.util.Iterator;
import java.util.List;

public class Dock extends CellContainer implements View.OnDragListener, ItemInteractionListener {

    /**
     * Set only in loadDockItems. Drop handling dereferences it, so it must be loaded first.
     */
    private Home home;
    private ScrollListener swipeListener;
    /**
     * Position of the last ACTION_DOWN, used as the origin for the 50 px movement threshold.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Holds the view that setLastItem took out of the grid when a drag began, until
     * resetLastItemView or removeLastItemView clears it.
     */
    public View lastItemView;

    public Dock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * getAction is not masked, so secondary-pointer events match no case and are ignored. For
     * example, a press at (100,40) that moves to (130,95) has dy 55 > 50, so isReady is cleared
     * before release.
     */
    private void handleTouch(MotionEvent event, boolean isTouchEvent) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                Application.isReady = true;
                return;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipeListener != null) {
                    // Each release or cancel reports page 0 to the listener, whatever movement
                    // came before.
                    swipeListener.onPageSelected(0, false);
                }
                Application.isReady = false;
                return;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX() - touchDownX;
                float moveY = event.getY() - touchDownY;
                if (Math.abs(moveX) > 50 || Math.abs(moveY) > 50) {
                    Application.isReady = false;
                }
        }
    }

    /**
     * Asks findFreeCell for a cell that fits the item's span near pixel point x,y. The item's x,y
     * are overwritten before the view is built, so they change even if view creation then fails. A
     * null cell, a null view or any exception gives false, and exceptions are logged.
     */
    public boolean addItemToDockPoint(Item item, int x, int y) {
        try {
            CellContainer.CellLayoutParams params = findFreeCell(x, y, item.getSpanX(), item.getSpanY());
            if (params != null) {
                item.setX(params.x);
                item.setY(params.y);
                View view = IconFactory.createItemView(getContext(), item, AppSettings.getInstance().isDockShowLabel(), this, AppSettings.getInstance().getDockIconSize(), -1);
                if (view == null) return false;
                view.setLayoutParams(params);
                addView(view);
                return true;
            }
        } catch (Exception e) {
            Logger.logException("addItemToPointForDock", e);
        }
        return false;
    }

    public void resetLastItemView() {
        lastItemView = null;
    }

    /**
     * Only dock items in row 0 with a column below the current count are shown. For example, after
     * the count drops from 5 to 4, an item at x=4 stays stored but is hidden.
     */
    public void loadDockItems(Home home) {
        int col_count = AppSettings.getInstance().getDockSize();
        // One row only, so every dock item must have y == 0.
        setGridSize(col_count, 1);
        // load dock items into cell_layout
        List<Item> items = DatabaseManager.getInstance().getAllItems();
        this.home = home;
        // Clearing existing views first makes a reload replace the icons rather than duplicate
        // them.
        removeAllViews();
        for (Item item : items) {
            if (item.getDesktop() == AppPackageTable.ItemLocation.Dock.ordinal() && item.getX() < col_count && item.getY() == 0) {
                // addItemToDock deletes the stored item when no view can be built for it.
                addItemToDock(item, 0);
            }
        }
    }

    /**
     * Deletes the package's dock rows first, then updates the views. A single icon is removed when
     * its package matches. A group loses its matching members and is rebuilt according to how many
     * remain.
     */
    public void removeUninstalledItem(String packageName) {
        Logger.logDebug("dock removeItemUnistall " + packageName);
        DatabaseManager.getInstance().deleteItemsOfPackage(packageName, AppPackageTable.ItemLocation.Dock);
        for (View v : getAllCells()) {
            if (v instanceof AppIconView) {
                AppIconView iv = (AppIconView) v;
                if (iv.getApp() != null) {
                    if (iv.getApp().getPackageName().equals(packageName)) {
                        removeView(v);
                    }
                } else if (iv.getItemGroup() != null && iv.getItemGroup().getGroupItems().size() > 0) {
                    boolean isExist = false;
                    // Members are removed through the iterator so the list can be changed while it
                    // is being walked.
                    for (Iterator<Item> iterator = iv.getItemGroup().getGroupItems().iterator(); iterator.hasNext(); ) {
                        Item item = iterator.next();
                        if (packageName.equals(item.getPackageName())) {
                            iterator.remove();
                            isExist = true;
                        }
                    }
                    if (isExist) {
                        removeView(v);
                        // An empty group's record is deleted and no view replaces it.
                        if (iv.getItemGroup().getGroupItems().size() == 0) {
                            if (iv.getTag() != null && iv.getTag() instanceof Item) {
                                DatabaseManager.getInstance().deleteItem(iv.getItemGroup(), false);
                            }
                        } else if (iv.getItemGroup().getGroupItems().size() == 1) {
                            if (iv.getTag() != null && iv.getTag() instanceof Item) {
                                DatabaseManager.getInstance().deleteItem(iv.getItemGroup(), false);
                            }
                            Item item = iv.getItemGroup().getGroupItems().get(0);
                            item.setX(iv.getItemGroup().getX());
                            item.setY(iv.getItemGroup().getY());
                            item.setSpanX(1);
                            item.setSpanY(1);
                            item.setPage(0);
                            item.setDesktop(AppPackageTable.ItemLocation.Dock.ordinal());
                            item.setState(AppPackageTable.ItemState.Visible.ordinal());
                            DatabaseManager.getInstance().saveItem(item, 0, AppPackageTable.ItemLocation.Dock);
                            View view = IconFactory.createItemView(Home.instance, item, AppSettings.getInstance().isDockShowLabel(), Home.instance.dock, AppSettings.getInstance().getDockIconSize(), -1);
                            if (view != null) {
                                addViewToGrid(view, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
                            }
                        } else {
                            // With two or more members left, the group is saved with its shrunk
                            // member list and redrawn in its old cell.
                            if (iv.getTag() != null && iv.getTag() instanceof Item) {
                                DatabaseManager.getInstance().saveItem(iv.getItemGroup(), 0, AppPackageTable.ItemLocation.Dock);
                            }
                            View view = IconFactory.createItemView(Home.instance, iv.getItemGroup(), AppSettings.getInstance().isDockShowLabel(), Home.instance.dock, AppSettings.getInstance().getDockIconSize(), -1);
                            if (view != null) {
                                addViewToGrid(view, iv.getItemGroup().getX(), iv.getItemGroup().getY(), iv.getItemGroup().getSpanX(), iv.getItemGroup().getSpanY());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every dock entry whose shortcut id matches the item's idShortcut. Groups follow the
     * same reshaping as removeUninstalledItem, but only a lone survivor is written to the database
     * here.
     */
    public void removeShortcutItem(Item item) {
        for (View v : getAllCells()) {
            if (v instanceof AppIconView) {
                AppIconView iv = (AppIconView) v;
                if (iv.getItemGroup() != null) {
                    if (iv.getItemGroup().getGroupItems().size() > 0) {
                        boolean isExist = false;
                        for (Iterator<Item> iterator = iv.getItemGroup().getGroupItems().iterator(); iterator.hasNext(); ) {
                            Item item1 = iterator.next();
                            if (item1.getType() == Item.Type.SHORTCUT && item1.idShortcut.equals(item.idShortcut)) {
                                iterator.remove();
                                isExist = true;
                            }
                        }
                        if (isExist) {
                            removeView(v);
                            if (iv.getItemGroup().getGroupItems().size() == 0) {
                                // nothing left in the group, the view stays removed
                            } else if (iv.getItemGroup().getGroupItems().size() == 1) {
                                Item item1 = iv.getItemGroup().getGroupItems().get(0);
                                item1.setX(iv.getItemGroup().getX());
                                item1.setY(iv.getItemGroup().getY());
                                item1.setSpanX(1);
                                item1.setSpanY(1);
                                item1.setPage(0);
                                item1.setDesktop(AppPackageTable.ItemLocation.Dock.ordinal());
                                item1.setState(AppPackageTable.ItemState.Visible.ordinal());
                                DatabaseManager.getInstance().saveItem(item1, 0, AppPackageTable.ItemLocation.Dock);
                                View view = IconFactory.createItemView(Home.instance, item1, AppSettings.getInstance().isDockShowLabel(), Home.instance.dock, AppSettings.getInstance().getDockIconSize(), -1);
                                if (view != null) {
                                    addViewToGrid(view, item1.getX(), item1.getY(), item1.getSpanX(), item1.getSpanY());
                                }
                            } else {
                                View view = IconFactory.createItemView(Home.instance, iv.getItemGroup(), AppSettings.getInstance().isDockShowLabel(), Home.instance.dock, AppSettings.getInstance().getDockIconSize(), -1);
                                if (view != null) {
                                    addViewToGrid(view, iv.getItemGroup().getX(), iv.getItemGroup().getY(), iv.getItemGroup().getSpanX(), iv.getItemGroup().getSpanY());
                                }
                            }
                        }
                    }

                } else {
                    // A view that is not a group is matched through the Item in its tag, which
                    // must be a shortcut with the same id.
                    if (iv.getTag() != null && iv.getTag() instanceof Item) {
                        Item item1 = (Item) iv.getTag();
                        if (item1.getType() == Item.Type.SHORTCUT && item1.idShortcut.equals(item.idShortcut)) {
                            removeView(v);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the view set aside by setLastItem. Does nothing if none is held.
     */
    public void removeLastItemView() {
        if (lastItemView != null) {
            removeView(lastItemView);
            lastItemView = null;
        }
    }

    /**
     * Needs both a dragged item and a DragHelper as the event's local state; otherwise the drop is
     * refused. Items from the app drawer are reset before placement.
     */
    public boolean onDropItem(DragEvent event) {
        Item dragItem = DragHelper.getDraggedItem();
        if (dragItem == null || !(event.getLocalState() instanceof DragHelper)) return false;
        dragItem.setPage(0);
        if (((DragHelper) event.getLocalState()).type == DragHelper.DragType.APP_DRAWER) {
            dragItem.reset();
        }
        // A successful placement clears the desktop's drag state and the held view, then stores
        // the item as a page-0 dock item.
        if (placeItemAtPoint(dragItem, (int) event.getX(), (int) event.getY())) {
            this.home.desktop.clearDragState();
            this.home.dock.resetLastItemView();
            dragItem.setPage(0);
            dragItem.setDesktop(AppPackageTable.ItemLocation.Dock.ordinal());
            DatabaseManager.getInstance().saveItem(dragItem, 0, AppPackageTable.ItemLocation.Dock);
            return true;
        }
        // If there is no cell at the point, the drop goes to the nearest cell's occupant. The hit
        // view's tag is cast to Item and Desktop.handleDrop decides the result.
        int[] nearestCell = findNearestCell((int) event.getX(), (int) event.getY(), dragItem.getSpanX(), dragItem.getSpanY(), false);
        View viewHit = getViewAt(nearestCell);
        if (viewHit != null) {
            boolean dropped = Desktop.handleDrop(home, dragItem, (Item) viewHit.getTag(), viewHit, this, 0, AppPackageTable.ItemLocation.Dock, this);
            if (dropped) {
                home.desktop.clearDragState();
                this.home.dock.resetLastItemView();
                return true;
            }
        }
        return false;
    }

    /**
     * Same flow as onDropItem, but with caller-supplied coordinates and placement through
     * findFreeCell via addItemToDockPoint.
     */
    public boolean onDropItemAt(DragEvent event, int x, int y) {
        Item dragItem = DragHelper.getDraggedItem();
        if (dragItem == null) return false;
        if (((DragHelper) event.getLocalState()).type == DragHelper.DragType.APP_DRAWER) {
            dragItem.reset();
        }
        if (addItemToDockPoint(dragItem, x, y)) {
            this.home.desktop.clearDragState();
            this.home.dock.resetLastItemView();

            dragItem.setPage(0);
            dragItem.setDesktop(AppPackageTable.ItemLocation.Dock.ordinal());
            DatabaseManager.getInstance().saveItem(dragItem, 0, AppPackageTable.ItemLocation.Dock);
            return true;

        }
        int[] nearestCell = findNearestCell(x, y, dragItem.getSpanX(), dragItem.getSpanY(), false);
        View viewHit = getViewAt(nearestCell);
        if (viewHit != null) {
            boolean dropped = Desktop.handleDrop(home, dragItem, (Item) viewHit.getTag(), viewHit, this, 0, AppPackageTable.ItemLocation.Dock, this);
            if (dropped) {
                this.home.desktop.clearDragState();
                this.home.dock.resetLastItemView();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewClick(View v) {

        removeView(v);
    }

    /**
     * Writes the target cell into the item before building its view, so the view and the item
     * agree. Returns false when IconFactory yields no view.
     */
    @Override
    public boolean onItemDrop(Item item, int x, int y) {
        item.setX(x);
        item.setY(y);

        View newView = IconFactory.createItemView(getContext(), item, AppSettings.getInstance().isDockShowLabel(), this, AppSettings.getInstance().getDockIconSize(), -1);
        if (newView != null) {
            addViewToGrid(newView, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
            return true;
        }
        return false;
    }

    @Override
    public void initDockView() {
        // The margin update and the item load are posted so they run after the view is attached
        // and has layout params. The post is queued before the edit-mode check, so it runs in edit
        // mode too.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast comes before the instanceof check, so any other params type throws
                    // here; the catch logs it and items still load below.
                    ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
                    if (params != null && params instanceof ConstraintLayout.LayoutParams) {
                        int marginSide = DefaultLauncherHelper.getSideMargin();

                        // set/update margin/bottom of dock view
                        if (AppSettings.getInstance().shouldShowDockMargin()) {
                            // Side margins always come from DefaultLauncherHelper. The bottom
                            // margin is 12 dp only when the dock margin setting is on.
                            params.setMargins(marginSide, 0, marginSide, FileUtils.dpToPx(getContext(), 12));
                        }
                        else {
                            params.setMargins(marginSide, 0, marginSide, 0);
                        }
                        setLayoutParams(params);
                    }
                } catch (Exception e) {
                    Logger.logException("error set margin dock", e);
                }
                if (Home.instance != null) {
                    loadDockItems(Home.instance);
                }
            }
        });
        if (isInEditMode()) {
            return;
        }
        // The drag listener and the superclass setup are skipped in the layout editor.
        setOnDragListener(this);
        super.initDockView();
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENDED:
            case DragEvent.ACTION_DRAG_ENTERED:
            case DragEvent.ACTION_DRAG_EXITED:
                handled = true;
                break;
            // The drop is reported as handled even when onDropItem places nothing.
            case DragEvent.ACTION_DROP:
                onDropItem(event);
                handled = true;
                break;
            // A drag is accepted unless it is a widget drag. Returning false at
            // ACTION_DRAG_STARTED means this view gets no further events for that drag, so widgets
            // cannot be dropped here. A missing or foreign local state throws inside the try and
            // is accepted.
            case DragEvent.ACTION_DRAG_STARTED:
                try {
                    if (((DragHelper) event.getLocalState()).type != DragHelper.DragType.WIDGET) {
                        handled = true;
                    }
                } catch (Exception e) {
                    handled = true;
                }
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Observes every touch that passes to child icons, so the isReady tracking sees gestures that
     * start on an icon. Interception itself is left to the parent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev, false);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = ViewGroup.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The height is getDockPadding plus 46 dp in large-icon mode or 32 dp otherwise. For
        // example, a padding of 10 at density 2.0 gives 102 large or 74 normal.
        int h = AppSettings.getInstance().getDockPadding() + (AppSettings.getInstance().isLargeIconMode() ? IconUtils.dpToPx(46, getContext()) : IconUtils.dpToPx(32, getContext()));
        this.getLayoutParams().height = h;

        setMeasuredDimension(ViewGroup.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev, true);
        return super.onTouchEvent(ev);
    }

    /**
     * args[0] must be the Item and args[1] its View. The view is taken out of the grid and held as
     * lastItemView until the drag ends.
     */
    @Override
    public void setLastItem(Object... args) {
        View v = (View) args[1];
        Item addItem = (Item) args[0];
        lastItemView = v;
        removeView(v);
    }

    public void setSwipeListener(ScrollListener listener) {
        this.swipeListener = listener;
    }

    /**
     * The page argument is ignored and page 0 is forced. The item's stored x,y are used as they
     * are, and if no view can be built the stored item is deleted.
     */
    public boolean addItemToDock(Item item, int page) {
        item.setPage(0);
        View view = IconFactory.createItemView(getContext(), item, AppSettings.getInstance().isDockShowLabel(), this, AppSettings.getInstance().getDockIconSize(), -1);
        if (view == null) {
            DatabaseManager.getInstance().deleteItem(item, true);
            return false;
        }
        addViewToGrid(view, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
        return true;
    }


    /**
     * Unlike addItemToDockPoint, this uses coordinateToLayoutParams for the cell at pixel point
     * x,y. Its failure paths also return false, and exceptions are logged.
     */
    public boolean placeItemAtPoint(Item item, int x, int y) {
        try {
            CellContainer.CellLayoutParams params = coordinateToLayoutParams(x, y, item.getSpanX(), item.getSpanY());
            if (params != null) {
                item.setX(params.x);
                item.setY(params.y);
                View view = IconFactory.createItemView(getContext(), item, AppSettings.getInstance().isDockShowLabel(), this, AppSettings.getInstance().getDockIconSize(), -1);
                if (view == null) return false;
                view.setLayoutParams(params);
                addView(view);
                return true;
            }
        } catch (Exception e) {
            Logger.logException("addItemToPoint dock", e);
        }
        return false;
    }
}
