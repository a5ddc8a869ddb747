/*
 * Passing 0 drag directions and LEFT|RIGHT swipe directions to SimpleCallback means
 * ItemTouchHelper handles swipes only. onSwiped hands the swiped holder to the adapter.
 */
package com.ralrefen.openlauncher.util;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.adapter.NotificationAdapter;

/**
 * A notification row swiped left or right is dismissed through the adapter; rows are not
 * dragged.
 */
public class NotificationSwipeCallback extends ItemTouchHelper.SimpleCallback {
    private final NotificationAdapter adapter;

    public NotificationSwipeCallback(NotificationAdapter adapter) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Not called for drags, since none are enabled; returning false keeps rows in place.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.dismissItem(viewHolder);
    }
}
