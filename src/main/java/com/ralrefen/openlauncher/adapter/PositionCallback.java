/*
 * Callback that takes a selected position as an int.
 */
package com.ralrefen.openlauncher.adapter;

public interface PositionCallback {
    void onPositionSelected(int position);
}
