package com.ralrefen.openlauncher.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.model.SlideMenuItem;

/**
 * Events of a slide-menu section row: its drag handle was touched, or its show/hide button was
 * tapped.
 */
public interface SlideMenuEventListener {
    void onStartDrag(RecyclerView.ViewHolder holder);

    void onToggle(SlideMenuItem slideMenuItem);
}
