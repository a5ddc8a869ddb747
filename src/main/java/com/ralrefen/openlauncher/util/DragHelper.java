package com.ralrefen.openlauncher.util;

import android.view.View;

import com.ralrefen.openlauncher.model.Item;

/**
 * Local state of a drag started by DragHelper2: what kind of thing is being dragged. Drop targets
 * read it from DragEvent.getLocalState().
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
}
