package com.ralrefen.openlauncher.viewutil;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.callback.ItemInteractionListener;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.DragHelper;
import com.ralrefen.openlauncher.widget.AppIconView;
import com.ralrefen.openlauncher.widget.WidgetContainer;

/**
 * Builds the views of stored items: desktop and dock icons, hosted widgets, folder members and
 * search results. Every view is tagged with its Item.
 */
public class IconFactory {

    /**
     * The icon of an item on the desktop or the dock, bound to launch, open its folder or start a
     * drag that the listener (the item's container) takes part in. Returns null for an app that is
     * no longer installed or a widget that is gone. The last argument is -1 at every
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
            case WIDGET:
                return createWidgetView(context, item, listener);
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
     * A hosted app widget in a WidgetContainer, inset by the widget padding of Application. A long
     * press drags it like an icon. Null when the widget is gone or Home has no widget host yet.
     */
    private static View createWidgetView(Context context, final Item item, final ItemInteractionListener listener) {
        if (Home.appWidgetHost == null) return null;
        AppWidgetProviderInfo info = Home.appWidgetManager.getAppWidgetInfo(item.getWidgetId());
        if (info == null) return null;
        final WidgetContainer container = new WidgetContainer(context, null);
        AppWidgetHostView hostView = Home.appWidgetHost.createView(context, item.getWidgetId(), info);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(Application.widgetPadLeft, Application.widgetPadTop, Application.widgetInsetX, Application.widgetInsetY);
        container.addView(hostView, params);
        hostView.setOnLongClickListener(v -> {
            DragHelper.startDrag(container, item, DragHelper.DragType.WIDGET, (draggedItem, view) -> listener.setLastItem(draggedItem, view));
            return true;
        });
        container.setTag(item);
        return container;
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
