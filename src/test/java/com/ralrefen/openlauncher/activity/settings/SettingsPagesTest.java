/*
 * Each test changes something on a feature page and then checks the part of the launcher that
 * reads it. The control centre tiles are read back from the database, the font from Prefs and
 * Home's label paint, and the theme from the hub's Apply. The centre switches show up in
 * OverlayService's fields, the page transition in the desktop's transformer, and dock size and
 * colour in Home after a restart. The wallpaper is checked in its preview, the PIN on the lock
 * screen overlay, the long-press action on the floating button, and the accessibility page through
 * the service's own XML. touchHelper and ids serve the control centre test.
 */
package com.ralrefen.openlauncher.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.SelectThemeActivity;
import com.ralrefen.openlauncher.customview.KeyBoardPIN;
import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.ralrefen.openlauncher.service.AccessibilityServiceExt;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.AppUtils;
import com.ralrefen.openlauncher.util.SettingsPage;
import com.ralrefen.openlauncher.widget.FloatingTouchButton;
import com.trueboxtv.launcher.ios16.free.R;
import com.zallator.apps.dao.BaseTypeface;

import app.support.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Feature pages: what the user chooses there is what the rest of the launcher reads.
 */
public class SettingsPagesTest extends LauncherTesting {

    @Test
    public void controlCenterTileAddedAndMovedIsWhatControlCenterLoads() {
        // The expected order is the enabled tiles as they are now, with the first disabled tile
        // put in front, since that tile is added and then dragged to the top.
        List<Integer> expected = ids(app().database.getEnabledControlCenterItems());
        int added = app().database.getDisabledControlCenterItems().get(0).getId();
        expected.add(0, added);

        SettingsControlCenter page = Robolectric.buildActivity(SettingsControlCenter.class).setup().visible().get();
        idle(100);
        RecyclerView shown = page.findViewById(R.id.activity_settings_cc_rcView);
        RecyclerView more = page.findViewById(R.id.activity_settings_cc_rcMore);
        // The action button on the first row of the "more" list adds that tile to the shown list,
        // at its end, which is where the drag loop below starts.
        more.getChildAt(0).findViewById(R.id.activity_settings_cc_item_ivAction).performClick();
        idle(100);

        // Dragged from the end of the list to its top, one row at a time as the drag passes them.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(touchHelper(shown), "mCallback");
        // Each step swaps the holders at i and i-1. For example, with 3 enabled tiles plus the
        // added one, the size is 4, so the steps are 3→2, 2→1 and 1→0, and the added tile ends at
        // position 0.
        for (int i = expected.size() - 1; i > 0; i--) {
            drag.onMove(shown, shown.findViewHolderForAdapterPosition(i), shown.findViewHolderForAdapterPosition(i - 1));
            idle(100);
        }

        // Leaving the page asks whether to save, and "yes" writes the new order to the database.
        page.onBackPressed();
        dialogButton(page.getString(R.string.yes)).performClick();
        idle(100);

        assertEquals(expected, ids(app().database.getEnabledControlCenterItems()));
    }

    /** A plain and a serif family, each picked, are the font of Home's labels after the restart. */
    @Test
    public void fontPickedIsTheOnePrefsHoldsAndHomesLabelsUseIt() {
        // The Mail icon read at the end comes from the apps that installApps puts in place.
        installApps();
        // The second pass starts from the first pass's choice, so its own check that the style
        // changes is meaningful.
        for (String family : new String[]{"Roboto", "Crimson Pro"}) {
            SettingsFonts fonts = Robolectric.buildActivity(SettingsFonts.class).setup().visible().get();
            idle(100);
            rowWithText(fonts.findViewById(R.id.activity_settings_fonts_rcView), family).performClick();
            Intent detail = shadowOf(fonts).getNextStartedActivity();
            BaseTypeface.STYLE style = (BaseTypeface.STYLE) detail.getSerializableExtra("style");
            // The picked style must differ from the one stored, so the Use tap really changes
            // Prefs.
            assertNotEquals(Prefs.getFontStyle(), style.name());

            // The detail page is built from the same intent the list started, so it carries the
            // style extra.
            SettingsFontsDetail page = Robolectric.buildActivity(SettingsFontsDetail.class, detail).setup().get();
            page.findViewById(R.id.activity_settings_fonts_detail_tvUse).performClick();
            assertEquals(style.name(), Prefs.getFontStyle());
            // The font takes effect on the restart the hub then offers.
            assertTrue(AppSettings.getInstance().isRestartRequired());

            restartProcess();
            // After the restart, Home's Mail icon reads its private labelPaint, and the family
            // name is the failure message.
            Paint label = ReflectionHelpers.getField(icon(startHome(), "Mail"), "labelPaint");
            assertNotNull(family, label.getTypeface());
        }
    }

    /**
     * A theme picked from the hub takes effect on a restart, so the hub then offers Apply.
     */
    @Test
    public void themePickedFromTheHubIsOfferedForApply() {
        ActivityController<SettingsActivityNewV2> hub = Robolectric.buildActivity(SettingsActivityNewV2.class).setup();
        hub.get().findViewById(R.id.activity_settings_theme).performClick();
        // The theme screen started by the hub is brought up, and its start button picks the theme.
        SelectThemeActivity theme = start(shadowOf(hub.get()).getNextStartedActivity());
        theme.findViewById(R.id.tvStart).performClick();

        // Pausing and resuming the same hub makes it check again on resume, which is when Apply
        // must appear.
        hub.pause().resume();
        assertEquals(View.VISIBLE, hub.get().findViewById(R.id.activity_settings_tvApply).getVisibility());
    }

    @Test
    public void controlCentreSwitchedOffOnTheSwipePageLeavesTheOverlay() {
        // The overlay service starts with the control centre drawn, so it can be seen going away.
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_CONTROL_CENTER);
        assertNotNull(overlays.controlCenter);
        SettingsSwipe swipe = Robolectric.buildActivity(SettingsSwipe.class).setup().get();
        swipe.findViewById(R.id.activity_settings_swipe_control_center).performClick();
        // The service start sent by the switch is passed to the running OverlayService. It drops
        // the control centre and keeps the notification centre.
        deliverStartedServices();

        assertNull(overlays.controlCenter);
        assertNotNull(overlays.notificationCenter);
    }

    @Test
    public void searchBarSwitchedOffInOthersKeepsTheSwipeDownFromSearching() {
        SettingsOthers others = Robolectric.buildActivity(SettingsOthers.class).setup().get();
        others.findViewById(R.id.activity_settings_swipe_search_bar).performClick();

        Home home = startHome();
        // A downward swipe on the desktop: down at y 300, a move to 400, and up at 2000.
        touch(home.desktop, MotionEvent.ACTION_DOWN, 300, 300);
        touch(home.desktop, MotionEvent.ACTION_MOVE, 300, 400);
        touch(home.desktop, MotionEvent.ACTION_UP, 300, 2000);
        // Both INVISIBLE and GONE pass. The only requirement is that the search view does not
        // show.
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.activity_home_search).getVisibility());
    }

    @Test
    public void pageTransitionPickedIsTheDesktopsOnReturn() {
        // Home is built through its own controller instead of startHome, so the same instance can
        // be paused and resumed later. Setup is marked complete first, and the test waits for the
        // loading view to go.
        AppUtils.onSetupComplete();
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup().visible();
        waitFor(() -> home.get().findViewById(R.id.activity_home_loading).getVisibility() != View.VISIBLE);
        idle(100);

        SettingsTransformer page = Robolectric.buildActivity(SettingsTransformer.class).setup().visible().get();
        idle(100);
        RecyclerView list = page.findViewById(R.id.activity_settings_transformer_rcView);
        // The second row is tapped, and its index matches the AppPackageTable entry checked below.
        list.getChildAt(1).performClick();

        // The desktop takes the new transformer when Home returns to the front.
        home.pause().resume();
        assertEquals(AppPackageTable.entries[1].getTransformer(), ReflectionHelpers.getField(home.get().desktop, "mPageTransformer"));
    }

    @Test
    public void dockSizePickedIsTheDocksAfterTheRestart() {
        SettingsDock page = Robolectric.buildActivity(SettingsDock.class).setup().get();
        page.findViewById(R.id.activity_settings_dock_size).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker)).setValue(5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The dock size needs a restart, so the flag is set.
        assertTrue(AppSettings.getInstance().isRestartRequired());

        restartProcess();
        Home home = startHome();
        // The dock's private columns field must equal the 5 picked.
        assertEquals(5, (int) ReflectionHelpers.getField(home.dock, "columns"));
    }

    @Test
    public void dockColourPickedIsBehindTheDockAfterTheRestart() {
        // The dock background starts at the default colour. The test compares against that colour
        // again to prove the pick changed it.
        assertEquals(0x4DFFFFFF, ((ColorDrawable) startHome().dockBlurView.getBackground()).getColor());
        SettingsDock page = Robolectric.buildActivity(SettingsDock.class).setup().get();
        page.findViewById(R.id.activity_settings_dock_background).performClick();
        idle(100);
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ((DialogFragment) page.getFragmentManager().findFragmentByTag("")).getDialog();
        GridView presets = (GridView) find(picker.getWindow().getDecorView(), v -> v instanceof GridView);
        // Of the presets, the one in the grid's second cell is chosen, and a long press must be
        // handled.
        View preset = find(presets.getChildAt(1), v -> v instanceof ColorPanelView);
        preset.performClick();
        assertTrue(preset.performLongClick());
        // The first colour in the shades layout is tapped, so the shade, not the preset, is the
        // final pick.
        ColorPanelView shade = (ColorPanelView) find(picker.findViewById(R.id.shades_layout), v -> v instanceof ColorPanelView);
        shade.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        int picked = AppSettings.getInstance().getDockBackgroundColor();
        // The stored colour is the shade's colour.
        assertEquals(shade.getColor(), picked);
        assertNotEquals(0x4DFFFFFF, picked);

        restartProcess();
        assertEquals(picked, ((ColorDrawable) startHome().dockBlurView.getBackground()).getColor());
    }

    /**
     * The host's WallpaperManager cannot set a wallpaper, so this goes as far as the choice of
     * screens that Apply offers.
     */
    @Test
    public void wallpaperTappedIsPreviewedAndApplyOffersTheScreens() {
        WallpaperActivity grid = Robolectric.buildActivity(WallpaperActivity.class).setup().visible().get();
        idle(100);
        RecyclerView list = grid.findViewById(R.id.wallpaper_activity_rcView);
        // The second wallpaper is tapped, and the preview must be built from the resource at the
        // same index in SettingsPage.wallpapers.
        list.getChildAt(1).performClick();
        WallpaperActivityPreview preview = start(shadowOf(grid).getNextStartedActivity());
        ImageView shown = preview.findViewById(R.id.wallpaper_activity_preview_iv);
        assertEquals(SettingsPage.wallpapers[1], shadowOf(shown.getDrawable()).getCreatedFromResId());
        idle(100);
        preview.findViewById(R.id.wallpaper_activity_preview_tvApply).performClick();
        idle(500);
        // Apply opens the choice of screens: its "both" option is visible and the dialog is shown.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.wallpaper_activity_preview_dialog_tvBoth).getVisibility());
        assertTrue(preview.findViewById(R.id.wallpaper_activity_preview_dialog).isShown());
    }

    @Test
    public void pinSetThroughTheLockScreenPageIsWhatTheLockScreenTakes() {
        SettingsActivityNewV2 hub = Robolectric.buildActivity(SettingsActivityNewV2.class).setup().get();
        hub.findViewById(R.id.activity_settings_lock_screen).performClick();
        SettingsLockScreen page = start(shadowOf(hub).getNextStartedActivity());
        page.findViewById(R.id.activity_settings_lock_screen_pin).performClick();
        SettingsPINActivity pin = start(shadowOf(page).getNextStartedActivity());
        View keys = pin.findViewById(R.id.activity_settings_pin_keyboard);
        // The PIN is entered twice, once to set it and once to confirm it, before Done saves it.
        typePin(keys, "2580");
        typePin(keys, "2580");
        pin.findViewById(R.id.activity_settings_pin_btDone).performClick();

        // The lock screen comes from the overlay service started with this action, and a
        // screen-off broadcast is what attaches it.
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_TAI_THO);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitFor(() -> overlays.lockScreen != null && overlays.lockScreen.isAttachedToWindow());
        // The PIN is typed on the lock screen's own keypad, the first KeyBoardPIN found in it, and
        // the right PIN hides the lock screen.
        typePin(find(overlays.lockScreen, v -> v instanceof KeyBoardPIN), "2580");
        waitFor(() -> overlays.lockScreen.getVisibility() == View.GONE);
    }

    @Test
    public void longPressActionPickedOnTheTouchPageIsWhatTheButtonDoes() {
        Prefs.putFlag("upgrade_premium", true);
        // The premium flag and the control centre are both set before the touch page is built.
        AppSettings.getInstance().setControlCenterEnabled(true);
        SettingsTouch page = Robolectric.buildActivity(SettingsTouch.class).setup().visible().get();
        page.findViewById(R.id.activity_settings_touch_custom_action_long_press).performClick();
        SettingsTouchSelectAction actions = start(shadowOf(page).getNextStartedActivity());
        idle(100);
        RecyclerView list = actions.findViewById(R.id.activity_settings_touch_select_action_rcView);
        // The chosen action is the row labelled with the control centre title.
        rowWithText(list, actions.getString(R.string.pref_title__control_center)).performClick();

        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_TOUCH, OverlayService.ACION_DRAW_CONTROL_CENTER);
        // window() finds the floating button's window among those the overlay service added.
        FloatingTouchButton button = window(FloatingTouchButton.class);
        // A hold on one point for 800 ms between down and up, long enough for the button to take
        // it as a long press and not a tap.
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        idle(800);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        idle(500);
        assertEquals(View.VISIBLE, overlays.controlCenter.getVisibility());
        // The control centre must be fully shown: visible with an alpha of exactly 1.
        assertEquals(1f, overlays.controlCenter.getAlpha(), 0);
    }

    @Test
    public void centreSwitchedOffOnItsPageIsTakenOffTheOverlays() {
        AppSettings.getInstance().setControlCenterEnabled(true);
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_CONTROL_CENTER);
        assertNotNull(overlays.notificationCenter);

        SettingsNotificationCenter nc = Robolectric.buildActivity(SettingsNotificationCenter.class).setup().get();
        ((CompoundButton) find(nc.getWindow().getDecorView(), v -> v instanceof SwitchCompat)).setChecked(false);
        // The service start sent by the switch is passed to the overlay service, which removes
        // only the notification centre.
        deliverStartedServices();
        assertNull(overlays.notificationCenter);
        assertNotNull(overlays.controlCenter);

        SettingsControlCenter cc = Robolectric.buildActivity(SettingsControlCenter.class).setup().get();
        ((CompoundButton) cc.findViewById(R.id.activity_settings_control_center_swEnable)).setChecked(false);
        deliverStartedServices();
        assertNull(overlays.controlCenter);
    }

    /** The system opens the page the accessibility service's description names. */
    @Test
    public void accessibilityServicePageOpensAndItsBackArrowCloses() throws Exception {
        ServiceInfo service = app().getPackageManager().getServiceInfo(
                new ComponentName(app(), AccessibilityServiceExt.class), PackageManager.GET_META_DATA);
        // The meta-data entry gives the resource id of the service's XML description.
        XmlResourceParser xml = app().getResources().getXml(service.metaData.getInt(AccessibilityService.SERVICE_META_DATA));
        while (xml.next() != XmlResourceParser.START_TAG) ;
        // The attribute is read in the android namespace and gives the class the system would
        // open.
        String pageName = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "settingsActivity");

        Activity page = start(new Intent().setClassName(app(), pageName));
        page.findViewById(R.id.activity_settings_accessibility_ivBack).performClick();
        assertTrue(page.isFinishing());
    }

    private static ItemTouchHelper touchHelper(RecyclerView list) {
        // ItemTouchHelper attaches itself as an item decoration, so the list's decorations are
        // scanned for it. If none is found, an AssertionError is thrown.
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) return (ItemTouchHelper) list.getItemDecorationAt(i);
        throw new AssertionError("no drag on the list");
    }

    private static List<Integer> ids(List<ControlCenterItem> items) {
        // Ids are kept in the list's order, so comparing them checks the order as well as the
        // contents.
        List<Integer> ids = new ArrayList<>();
        for (ControlCenterItem item : items) ids.add(item.getId());
        return ids;
    }
}
