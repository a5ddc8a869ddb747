/*
 * Tests hiding apps and picking a default camera in the settings pages, then check a Home started
 * after the hub's Apply and a process restart. toggleHidden drives the hide-apps picker,
 * applyAndRestart drives the hub's Apply and builds the fresh Home, and searchResults reads Home's
 * search adapter. In each test the pick comes first and the checks run only on the Home that
 * applyAndRestart returns, because the changes take effect only through that restart.
 */
package com.ralrefen.openlauncher.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.SlideMenuApplications;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.widget.AppIconView;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Hidden apps and default apps, chosen in the settings and applied by the hub's restart.
 */
public class HideAndDefaultAppsTest extends LauncherTesting {

    @Test
    public void hiddenAppLeavesTheDesktopAndSearchAndComesBack() {
        install("com.example.mail", "com.example.mail.Inbox", "Mail");
        install("com.example.notes", "com.example.notes.NoteList", "Notes");
        // Home is started once, with Mail looked up on it, before anything is hidden, so Mail's
        // later absence comes from the hidden list and not from an icon that never showed.
        icon(startHome(), "Mail");

        // The same helper is called twice in this test: the first tap hides Mail and the second
        // tap shows it again.
        toggleHidden("Mail");
        Home home = applyAndRestart();
        assertNull(findIcon(home, "Mail"));
        assertNotNull(findIcon(home, "Notes"));
        // Hiding also filters search, so typing the full label finds nothing.
        assertTrue(searchResults(home, "Mail").isEmpty());

        toggleHidden("Mail");
        home = applyAndRestart();
        assertNotNull(findIcon(home, "Mail"));
        // An exact list, so Mail must come back once and Notes, which doesn't match "Mail", must
        // not appear.
        assertEquals(List.of("Mail"), searchResults(home, "Mail"));
    }

    @Test
    public void defaultCameraPickedIsWhatTheCameraIconStarts() {
        // Both packages declare the same IMAGE_CAPTURE filter with the DEFAULT category, so both
        // qualify as cameras and the chooser lists exactly two rows.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        install("com.example.camera", "com.example.camera.Shoot", "Camera", capture);
        install("com.example.snap", "com.example.snap.Snap", "Snap", capture);
        Home home = startHome();

        SettingsAppDefault page = Robolectric.buildActivity(SettingsAppDefault.class).setup().visible().get();
        idle(100);
        RecyclerView categories = page.findViewById(R.id.activity_settings_app_default_rcView);
        View cameraRow = rowWithText(categories, app().getString(R.string.settings_app_default_camera));
        String current = ((TextView) cameraRow.findViewById(R.id.activity_settings_app_default_item_tvApp)).getText().toString();
        // Takes whichever camera is not the current one, so the test makes a real change whichever
        // default the page showed first.
        String picked = current.equals("Camera") ? "Snap" : "Camera";
        // The cell of the icon that launches the current camera is saved, because after the
        // restart the icon in that cell may carry the other app's label.
        Item cameraIcon = (Item) icon(home, current).getTag();
        int page0 = cameraIcon.getPage(), x = cameraIcon.getX(), y = cameraIcon.getY(), where = cameraIcon.getDesktop();

        cameraRow.performClick();
        RecyclerView choices = page.findViewById(R.id.activity_settings_app_default_rlChoose_rcView);
        waitFor(() -> choices.getChildCount() == 2);
        rowWithText(choices, picked).performClick();
        idle(1000);
        // The chooser panel hides once a choice is made.
        assertEquals(View.GONE, page.findViewById(R.id.activity_settings_app_default_rlChoose).getVisibility());

        home = applyAndRestart();
        AppIconView atCameraCell = null;
        // Every desktop icon is scanned for the saved desktop, page, x and y. If several match,
        // the last one wins.
        for (AppIconView icon : desktopIcons(home)) {
            Item item = (Item) icon.getTag();
            if (item.getDesktop() == where && item.getPage() == page0 && item.getX() == x && item.getY() == y) atCameraCell = icon;
        }
        assertNotNull(atCameraCell);
        atCameraCell.performClick();
        String pickedPackage = picked.equals("Snap") ? "com.example.snap" : "com.example.camera";
        // The click must start an activity in the picked package, read from the application's
        // queue of started activities.
        assertEquals(pickedPackage, shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Opens the hide-apps picker, taps the app and applies.
     */
    private static void toggleHidden(String label) {
        // setup().visible() attaches the list, and waitFor holds until its rows have been filled.
        SettingsHideAppsSelect select = Robolectric.buildActivity(SettingsHideAppsSelect.class).setup().visible().get();
        idle(100);
        RecyclerView apps = select.findViewById(R.id.activity_settings_hide_apps_select_rcView);
        waitFor(() -> apps.getChildCount() > 0);
        rowWithText(apps, label).performClick();
        // Apply on the picker saves the toggled selection.
        select.findViewById(R.id.activity_settings_hide_apps_select_tvApply).performClick();
    }

    /**
     * The hub offers Apply after such changes; it restarts into a fresh home screen.
     */
    private static Home applyAndRestart() {
        // After a hide or default change, the hub built fresh must show Apply. The assertion
        // requires that the Apply click ends in an exit.
        ActivityController<SettingsActivityNewV2> hub = Robolectric.buildActivity(SettingsActivityNewV2.class).setup();
        View apply = hub.get().findViewById(R.id.activity_settings_tvApply);
        assertEquals(View.VISIBLE, apply.getVisibility());
        assertTrue(exits(apply::performClick));
        // The simulated exit leaves the hub's controller alive, so its lifecycle is ended here
        // before the process restarts.
        hub.pause().stop().destroy();
        restartProcess();
        return startHome();
    }

    private static List<String> searchResults(Home home, String text) {
        ((EditText) home.findViewById(R.id.activity_home_search_actionbar_et)).setText(text);
        RecyclerView results = home.findViewById(R.id.activity_home_search_rc);
        List<String> labels = new ArrayList<>();
        for (AppIconView icon : ((SlideMenuApplications) results.getAdapter()).getItems()) labels.add(icon.getLabel());
        return labels;
    }
}
