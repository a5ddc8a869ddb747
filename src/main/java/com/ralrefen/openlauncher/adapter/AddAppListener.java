/*
 * Callback HideAppsAdapter invokes when its trailing add row is tapped.
 */
package com.ralrefen.openlauncher.adapter;

public interface AddAppListener {
    void onAddClicked();
}
