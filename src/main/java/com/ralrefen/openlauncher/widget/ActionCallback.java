/*
 * Callback with one no-argument method, invoked when an action fires.
 */
package com.ralrefen.openlauncher.widget;

public interface ActionCallback {
    void onTriggered();
}
