package com.ralrefen.openlauncher.viewutil;

import android.content.Context;
import android.view.View;

import com.ralrefen.openlauncher.callback.ItemInteractionListener;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.widget.AppIconView;

/**
 * Builds the views of stored items: desktop and dock icons, folder members and search results.
 * Every view is tagged with its Item.
 */
public class IconFactory {

    /**
     * The icon of an item on the desktop or the dock, bound to launch, open its folder or start a
     * drag that the listener (the item's container) takes part in. Returns null for an app that is
     * no longer installed and for items that have no icon view. The last argument is -1 at every
     * call and is not read.
     */
    public static View createItemView(Context context, Item item, boolean showLabel, final ItemInteractionListener listener, float iconSize, int unused) {
        AppIconView.Builder builder = new AppIconView.Builder(context, (int) iconSize);
        switch (item.getType()) {
            case APP:
                App app = AppManager.getInstance(context).findApp(item);
                if (app == null) return null;
                builder.bindApp(item, app);
                break;
            case SHORTCUT:
                if (item.ads_popup != null) builder.bindAd(item);
                else builder.bindShortcut(item);
                break;
            case GROUP:
                builder.bindGroup(context, listener, item, (int) iconSize);
                break;
            default:
                return null;
        }
        builder.setLabelVisible(showLabel)
                .bindLongPress(item, (draggedItem, view) -> listener.setLastItem(draggedItem, view), null)
                .bindTouch(item, null);
        View view = builder.build();
        view.setTag(item);
        return view;
    }

    /**
     * A plain icon of an app or shortcut item, as shown in a folder page or the search results.
     * The app is looked up when not given.
     */
    public static AppIconView createAppIconView(Context context, Item item, App app, int iconSize) {
        AppIconView.Builder builder = new AppIconView.Builder(context, iconSize).withLabel(item);
        if (app == null && item.getType() != Item.Type.SHORTCUT)
            app = AppManager.getInstance(context).findApp(item);
        if (app != null) builder.bindApp(item, app);
        else builder.bindShortcut(item);
        AppIconView view = builder.build();
        view.setTag(item);
        return view;
    }
}
