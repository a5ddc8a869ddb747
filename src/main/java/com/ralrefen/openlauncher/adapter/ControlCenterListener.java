package com.ralrefen.openlauncher.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.model.ControlCenterItem;

/**
 * Events of a control-center tile row: its drag handle was touched, or its add/remove button was
 * tapped.
 */
public interface ControlCenterListener {
    void onStartDrag(RecyclerView.ViewHolder holder);

    void onItemClick(ControlCenterItem item);
}
