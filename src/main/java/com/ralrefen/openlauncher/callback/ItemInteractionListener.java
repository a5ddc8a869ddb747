/*
 * Listener for clicks on views of type V and for dropping an Item at a page and position,
 * returning a boolean.
 */
package com.ralrefen.openlauncher.callback;

import android.view.View;

import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.ViewAware;

public interface ItemInteractionListener<V extends View> extends ViewAware {
    void onViewClick(V view);

    boolean onItemDrop(Item item, int page, int position);

}
