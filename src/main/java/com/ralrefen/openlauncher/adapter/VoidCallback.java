package com.ralrefen.openlauncher.adapter;

/**
 * Callback with no arguments, used to signal a single action.
 */
public interface VoidCallback {
    void onAction();
}
