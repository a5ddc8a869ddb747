package com.ralrefen.openlauncher.util;

import android.content.ClipData;
import android.view.View;

import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.widget.AppIconView;

/**
 * Starts drags of desktop, dock and folder items, and is the local state of such a drag: what kind
 * of thing is being dragged. Drop targets read it from DragEvent.getLocalState().
 */
public class DragHelper {
    public enum DragType {
        APP,
        SHORTCUT,
        WIDGET,
        APP_DRAWER
    }

    /**
     * Told when a drag leaves its source view, so the view's container can take it off the grid
     * until the drop places it.
     */
    public interface Callback {
        void onDragStarted(Item item, View view);
    }

    public final DragType type;

    public DragHelper(DragType type) {
        this.type = type;
    }

    /** Only one drag runs at a time, so the dragged item is kept here for the drop targets. */
    private static Item draggedItem;

    public static Item getDraggedItem() {
        return draggedItem;
    }

    /**
     * Drag of an icon on the desktop or dock. The press callback has already allowed the drag.
     */
    public static void startDrag(View view, Item item, DragHelper.Callback callback, AppIconView.PressCallback pressCallback) {
        DragHelper.DragType type = item.getType() == Item.Type.WIDGET ? DragHelper.DragType.WIDGET
                : item.getType() == Item.Type.SHORTCUT ? DragHelper.DragType.SHORTCUT : DragHelper.DragType.APP;
        startDrag(view, item, type, callback);
    }

    public static void startDrag(View view, Item item, DragHelper.DragType type, DragHelper.Callback callback) {
        draggedItem = item;
        // The shadow is taken while the view is still on screen; the callback may then remove it.
        view.startDrag(ClipData.newPlainText("item", String.valueOf(item.getId())), new View.DragShadowBuilder(view), new DragHelper(type), 0);
        if (callback != null) callback.onDragStarted(item, view);
    }
}
