/*
 * Receives the WidgetChooseItem tapped in WidgetChooseAdapter.
 */
package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.model.WidgetChooseItem;

public interface WidgetChooseListener {
    void onWidgetChosen(WidgetChooseItem item);
}
