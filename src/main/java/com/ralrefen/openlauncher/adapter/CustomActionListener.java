package com.ralrefen.openlauncher.adapter;

/**
 * Told the list position of the touch action that was picked.
 */
public interface CustomActionListener {
    void onActionSelected(int position);
}
