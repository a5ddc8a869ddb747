/*
 * Tests the widget picker that Home opens from edit mode. The first test registers the app's own
 * widget providers with Robolectric's AppWidgetManager, sized from their provider XML and allowed
 * to bind. It walks the three built-in panels and applies the third page of the battery panel. The
 * second test registers another package's provider with binding refused, so applying goes through
 * the system bind request, and the test answers that request by hand. It then restarts, finds the
 * hosted WidgetContainer and removes it with an edit-mode tap. Both tests read the desktop through
 * DatabaseManager.loadDesktopPages and take the first item of the last page as the new widget.
 */
package com.ralrefen.openlauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.view.MotionEvent;
import android.view.View;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.widget.WidgetContainer;
import com.ralrefen.openlauncher.widgets.receiver.Battery22Provider;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The widget picker, opened from edit mode: its panels of the app's own widgets, and a pick placed on the desktop;
 * another app's widget, hosted on the desktop.
 */
public class WidgetChooseTest extends LauncherTesting {

    @Test
    public void batteryPanelAddsThe2x2BatteryWidgetOnTwoByTwoCells() throws Exception {
        // the system lists the widget providers of the app's manifest, sized by their xml, and lets the launcher bind them
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // Each receiver of the app's own package that answers the widget update action, with its
        // meta-data loaded, becomes one provider info.
        for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app().getPackageName()), PackageManager.GET_META_DATA)) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.providerInfo = receiver.activityInfo;
            info.provider = new ComponentName(receiver.activityInfo.packageName, receiver.activityInfo.name);
            XmlResourceParser xml = receiver.activityInfo.loadXmlMetaData(app().getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            while (xml.next() != XmlResourceParser.START_TAG) ;
            // The parser stands on the root element after the loop, and obtainAttributes reads
            // minWidth and minHeight from it in pixels, defaulting to 0 when absent.
            TypedArray size = app().getResources().obtainAttributes(xml, new int[]{android.R.attr.minWidth, android.R.attr.minHeight});
            info.minWidth = size.getDimensionPixelSize(0, 0);
            info.minHeight = size.getDimensionPixelSize(1, 0);
            widgets.addInstalledProvider(info);
        }
        // Binding is allowed here, so the picker binds directly. The second test refuses it to
        // force the consent request.
        widgets.setAllowedToBindAppWidgets(true);
        Home home = startHome();
        home.startEditMode();
        home.tvAddWidget.performClick();
        // The picker is started with startActivity, so its intent is taken from the application's
        // queue of started activities.
        WidgetChoose picker = start(shadowOf(app()).getNextStartedActivity());
        idle(1000);
        for (int title : new int[]{R.string.widget_choose_title_weather, R.string.widget_choose_title_photo, R.string.widget_choose_title_battery}) {
            withText(picker.llDefault, app().getString(title)).performClick();
            idle(1000);
            assertEquals(app().getString(title), picker.applyTvLabel.getText().toString());
            // Whichever panel is chosen, the label follows it and the pager offers three pages.
            assertEquals(3, picker.vp.getAdapter().getCount());
        }
        // With battery as the last panel clicked, page 2 is the choice the assertions below
        // identify as the 2x2 battery widget.
        picker.vp.setCurrentItem(2);
        picker.llApply.performClick();

        assertTrue(picker.isFinishing());
        List<List<Item>> pages = DatabaseManager.getInstance().loadDesktopPages();
        // The new widget is the first item of the last stored page.
        Item widget = pages.get(pages.size() - 1).get(0);
        // Asking the manager for the item's widget id proves the id was bound to
        // Battery22Provider.
        assertEquals(new ComponentName(app(), Battery22Provider.class), AppWidgetManager.getInstance(app()).getAppWidgetInfo(widget.getWidgetId()).provider);
        assertEquals(2, widget.getSpanX());
        assertEquals(2, widget.getSpanY());
        // a desktop reload still running from the start rebuilds the pages from the stored items
        waitFor(() -> find(home.desktop.getPages().get(widget.getPage()), v -> v.getTag() instanceof Item && ((Item) v.getTag()).getWidgetId() == widget.getWidgetId()) != null);
    }

    /**
     * Another app's widget, listed under that app, is placed once the user lets the launcher bind
     * it; it comes back after a restart, and its badge in edit mode removes it.
     */
    @Test
    public void otherAppsWidgetIsBoundWithConsentRestoredAndRemoved() throws Exception {
        install("com.example.notes", "com.example.notes.NoteList", "Notes");
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.notes", "com.example.notes.NoteWidget");
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = "com.example.notes";
        info.providerInfo.name = info.provider.getClassName();
        // The application info comes from the installed Notes package, which is what lets the
        // picker list the widget under Notes.
        info.providerInfo.applicationInfo = app().getPackageManager().getApplicationInfo("com.example.notes", 0);
        info.minWidth = info.minHeight = 100;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        widgets.addInstalledProvider(info);
        // With binding refused, applying must go through ACTION_APPWIDGET_BIND instead of binding
        // directly.
        widgets.setAllowedToBindAppWidgets(false);
        Home home = startHome();
        home.startEditMode();
        home.tvAddWidget.performClick();
        WidgetChoose picker = start(shadowOf(app()).getNextStartedActivity());
        // Only the Notes provider is registered in this test, so the list has exactly one row.
        waitFor(() -> picker.rcView.getChildCount() == 1);
        rowWithText(picker.rcView, "Notes").performClick();
        idle(1000);
        picker.llApply.performClick();

        // The system asks the user, binds the widget and hands its id back.
        Intent bind = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        // The id is read from the request. A missing extra would give -1, and the stored item
        // would then not match.
        int widgetId = bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        widgets.bindAppWidgetId(widgetId, info.provider);
        // The test does what the system does after consent: it binds the id and returns RESULT_OK
        // with that id.
        shadowOf(home).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        List<List<Item>> pages = DatabaseManager.getInstance().loadDesktopPages();
        Item widget = pages.get(pages.size() - 1).get(0);
        assertEquals(widgetId, widget.getWidgetId());

        restartProcess();
        home = startHome();
        // After the restart, the desktop rebuilt from storage must host a WidgetContainer tagged
        // with the same widget id.
        View hosted = find(home.desktop.getPages().get(widget.getPage()), v -> v instanceof WidgetContainer);
        assertEquals(widgetId, ((Item) hosted.getTag()).getWidgetId());

        home.startEditMode();
        home.desktop.setCurrentItem(widget.getPage());
        // idle lets the switch to the widget's page finish, so the location read next is final.
        idle(500);
        int[] at = new int[2];
        hosted.getLocationInWindow(at);
        View screen = home.getWindow().getDecorView();
        // A down and an up at the widget's window position, shifted by the widget padding, land on
        // its edit-mode badge.
        touch(screen, MotionEvent.ACTION_DOWN, at[0] + Application.widgetPadLeft, at[1] + Application.widgetPadTop);
        touch(screen, MotionEvent.ACTION_UP, at[0] + Application.widgetPadLeft, at[1] + Application.widgetPadTop);
        assertNull(find(home.desktop, v -> v instanceof WidgetContainer));
        // The widget was the only stored item, so no desktop page is left after it is removed.
        assertTrue(DatabaseManager.getInstance().loadDesktopPages().isEmpty());
    }
}
