/*
 * Tests the launcher's slide menu with sample apps installed before each test: typed search with
 * inline completion, ordering by launch count, recent suggestions, starred contacts and hiding a
 * section through its editor. Most tests start Home, open the menu without animation, act on a
 * field or list, then poll with waitFor on the labels of the bound rows read through labels.
 * Launch history is seeded either as raw recent_app rows or through addRecentApp, and contacts
 * come from the nested provider registered at the contacts authority.
 */
package com.ralrefen.openlauncher.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.settings.SettingsSlideMenu;
import com.trueboxtv.launcher.ios16.free.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide menu of the launcher as the system starts it, with apps and contacts on the device.
 */
public class SlideMenuTest extends LauncherTesting {
    /**
     * The label view inside each app row of the search list, used by labels to read app names.
     */
    private static final int APP_LABEL = R.id.home_search_applications_item_tvLabel;

    /**
     * The device's contacts: Ada is starred, Bob is not. Read only with READ_CONTACTS.
     */
    public static class Contacts extends ContentProvider {
        /**
         * A minimal provider is enough here; only query carries data.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Without READ_CONTACTS the query throws instead of returning an empty cursor. This is
            // what lets the permission test see the prompt first and the favourites only after the
            // grant.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                throw new SecurityException(Manifest.permission.READ_CONTACTS);
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.STARRED});
            Object[][] rows = {{1L, "Ada", 1}, {2L, "Bob", 0}};
            for (Object[] row : rows) {
                // Because && binds tighter than ||, a null selection returns both rows. A
                // selection of "starred=?" keeps only the rows whose starred value, as a string,
                // equals args[0]; for example, args {"1"} gives only Ada. Any other selection
                // returns an empty cursor.
                if (selection == null || (ContactsContract.Contacts.STARRED + "=?").equals(selection) && args[0].equals(String.valueOf(row[2])))
                    cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations return no type, no URI and zero rows; these tests only
            // read.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void installAppsFirst() {
        // The sample apps, among them Mail, Notes and Camera, are installed before every test,
        // since each one searches or suggests among them.
        installApps();
    }

    @Test
    public void typedLabelListsTheAppAndATapLaunchesIt() {
        Home home = startHome();
        home.openSlideMenu(false);
        TextView field = home.slideMenu.findViewById(R.id.view_slide_menu_actionbar_etSearch);
        field.setText("mai");
        RecyclerView apps = home.slideMenu.findViewById(R.id.view_slide_menu_apps_rc);
        // "mai" must narrow the list to Mail alone, and the title must switch from suggestions to
        // the applications heading.
        waitFor(() -> labels(apps, APP_LABEL).equals(List.of("Mail")) && title(home).equals(app().getString(R.string.home_search_applications)));

        // The rest of the first app's label completes the typed text, all of it in white.
        Spanned completion = (Spanned) ((TextView) home.slideMenu.findViewById(R.id.view_slide_menu_actionbar_etSearchExt)).getText();
        // The completion view holds the untyped rest of the first match: "mai" plus "l" makes
        // "Mail", followed by " - ".
        assertTrue(completion.toString().startsWith("l - "));
        ForegroundColorSpan white = null;
        for (ForegroundColorSpan span : completion.getSpans(0, completion.length(), ForegroundColorSpan.class))
            if (span.getForegroundColor() == Color.WHITE) white = span;
        // The loop keeps the last white span it finds. Its end at index 1 means the white text
        // covers exactly the completing "l".
        assertEquals(1, completion.getSpanEnd(white));

        apps.getChildAt(0).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        // A tap on the single row launches Mail's Inbox activity by component.
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Inbox"), started.getComponent());
    }

    @Test
    public void capitalisedQueryIsCompletedToo() {
        Home home = startHome();
        home.openSlideMenu(false);
        ((TextView) home.slideMenu.findViewById(R.id.view_slide_menu_actionbar_etSearch)).setText("Mai");
        RecyclerView apps = home.slideMenu.findViewById(R.id.view_slide_menu_apps_rc);
        waitFor(() -> labels(apps, APP_LABEL).equals(List.of("Mail")) && title(home).equals(app().getString(R.string.home_search_applications)));

        TextView completion = home.slideMenu.findViewById(R.id.view_slide_menu_actionbar_etSearchExt);
        // "Mai" still gets "l - ", so the completion is found whatever the case of the typed text.
        assertTrue(completion.getText().toString().startsWith("l - "));
    }

    @Test
    public void searchListsTheMostLaunchedAppFirst() {
        // Notes was launched twice two hours ago, Camera once just now.
        long now = System.currentTimeMillis();
        // The rows are written straight into recent_app: Notes twice, 7,200,000 ms (two hours)
        // ago, and Camera once, now. The expected order, Notes before Camera, shows that the
        // number of launches outranks recency.
        for (Object[] row : new Object[][]{{"com.example.notes", now - 7200000}, {"com.example.notes", now - 7200000}, {"com.example.camera", now}}) {
            ContentValues values = new ContentValues();
            values.put("packagename", (String) row[0]);
            values.put("time", (Long) row[1]);
            app().database.insertData("recent_app", values);
        }
        Home home = startHome();
        home.openSlideMenu(false);
        ((TextView) home.slideMenu.findViewById(R.id.view_slide_menu_actionbar_etSearch)).setText("e");
        RecyclerView apps = home.slideMenu.findViewById(R.id.view_slide_menu_apps_rc);
        // The size check comes first so that subList is never called on a list with fewer than two
        // labels.
        waitFor(() -> labels(apps, APP_LABEL).size() > 1 && labels(apps, APP_LABEL).subList(0, 2).equals(List.of("Notes", "Camera")));
    }

    @Test
    public void starredContactShowsUnderFavouritesAndATapOpensIt() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ComponentName viewer = new ComponentName("com.example.contacts", "com.example.contacts.ViewContact");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataAuthority(ContactsContract.AUTHORITY, null);
        // The viewer activity accepts VIEW on content URIs of the contacts authority, so the tap
        // on a contact resolves to an activity.
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(viewer, filter);

        Home home = startHome();
        home.openSlideMenu(false);
        RecyclerView contacts = home.slideMenu.findViewById(R.id.view_slide_menu_contacts_content_search_rc);
        // Only Ada appears because she is the only starred row, and the heading names favourites.
        waitFor(() -> labels(contacts, R.id.view_slide_menu_item_tvLabel).equals(List.of("Ada")));
        assertEquals(app().getString(R.string.home_search_contacts_favorite),
                ((TextView) home.slideMenu.findViewById(R.id.view_slide_menu_contacts_content_search_title_tv)).getText().toString());

        contacts.getChildAt(0).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The started intent points at the contact's URI built from Ada's _ID, 1.
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"), started.getData());
    }

    @Test
    public void contactsGrantedThroughHomeBringTheFavourites() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Home home = startHome();
        home.openSlideMenu(false);
        View prompt = home.slideMenu.findViewById(R.id.view_slide_menu_contacts_content_permission);
        RecyclerView contacts = home.slideMenu.findViewById(R.id.view_slide_menu_contacts_content_search_rc);
        // READ_CONTACTS is not granted here, so the provider throws and the menu shows the
        // permission prompt instead of contacts.
        assertEquals(View.VISIBLE, prompt.getVisibility());

        prompt.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The prompt must request through Home with request code 1256. The grant is then fed back
        // through onRequestPermissionsResult with that same code.
        assertEquals(1256, request.requestCode);
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        waitFor(() -> labels(contacts, R.id.view_slide_menu_item_tvLabel).equals(List.of("Ada")));
        // Once contacts load, the prompt is hidden.
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void recentSuggestionsComeFromStoredLaunchRows() {
        app().database.addRecentApp("com.example.notes");
        app().database.addRecentApp("com.example.notes");
        app().database.addRecentApp("com.example.camera");

        Home home = startHome();
        // Closing the menu makes it ready for the next opening, suggestions included.
        home.closeSlideMenu(false);
        home.openSlideMenu(false);
        RecyclerView apps = home.slideMenu.findViewById(R.id.view_slide_menu_apps_rc);
        // Launched apps first, the most launched first, then the other apps of the desktop.
        waitFor(() -> labels(apps, APP_LABEL).size() > 2 && labels(apps, APP_LABEL).subList(0, 2).equals(List.of("Notes", "Camera")));
        // Besides the launched apps, other desktop apps such as Mail still follow in the list.
        assertTrue(labels(apps, APP_LABEL).contains("Mail"));
        assertEquals(app().getString(R.string.home_search_applications_suggest), title(home));
    }

    /** An app opened from the desktop leads the suggestions once Home is back in front. */
    @Test
    public void appOpenedFromTheDesktopLeadsTheSuggestionsOnReturn() {
        Home home = startHome();
        icon(home, "Notes").performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        // The pause and resume through the instrumentation let Home react to coming back in front
        // after the icon click started Notes.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        home.openSlideMenu(false);
        RecyclerView apps = home.slideMenu.findViewById(R.id.view_slide_menu_apps_rc);
        waitFor(() -> !labels(apps, APP_LABEL).isEmpty() && labels(apps, APP_LABEL).get(0).equals("Notes"));
    }

    @Test
    public void emptiedSearchShowsTheSuggestionsAgain() {
        app().database.addRecentApp("com.example.camera");
        Home home = startHome();
        home.openSlideMenu(false);
        TextView field = home.slideMenu.findViewById(R.id.view_slide_menu_actionbar_etSearch);
        RecyclerView apps = home.slideMenu.findViewById(R.id.view_slide_menu_apps_rc);
        field.setText("not");
        waitFor(() -> labels(apps, APP_LABEL).equals(List.of("Notes")));

        field.setText("");
        // Clearing the text brings back the suggestions, led by the one launched app, Camera. The
        // completion row is hidden again.
        waitFor(() -> labels(apps, APP_LABEL).size() > 2 && labels(apps, APP_LABEL).get(0).equals("Camera"));
        assertEquals(app().getString(R.string.home_search_applications_suggest), title(home));
        assertEquals(View.GONE, home.slideMenu.findViewById(R.id.view_slide_menu_search_ext).getVisibility());
    }

    @Test
    public void sectionHiddenInTheEditorLeavesTheMenu() {
        Home home = startHome();
        home.openSlideMenu(false);
        ViewGroup content = home.slideMenu.findViewById(R.id.view_slide_menu_content);
        View weather = home.slideMenu.findViewById(R.id.view_slide_menu_weather);
        assertEquals(content, weather.getParent());

        home.slideMenu.findViewById(R.id.view_slide_menu_tvEdit).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // The editor is built from the very intent Home started for its result, so its result can
        // be handed back to Home below.
        SettingsSlideMenu editor = Robolectric.buildActivity(SettingsSlideMenu.class, request.intent).setup().visible().get();
        idle(100);
        RecyclerView shown = editor.findViewById(R.id.activity_settings_slide_menu_rcView);
        // The action button on the Weather row hides that section. Done then ends the editor, and
        // its result code is delivered to Home.
        rowWithText(shown, "Weather").findViewById(R.id.activity_settings_slide_menu_ivAction).performClick();
        editor.findViewById(R.id.activity_settings_slide_menu_tvDone).performClick();
        shadowOf(home).receiveResult(request.intent, shadowOf(editor).getResultCode(), null);

        // The hidden section is detached from the menu, and the applications section moves up to
        // become the content's first child.
        assertNull(weather.getParent());
        assertEquals(home.slideMenu.findViewById(R.id.view_slide_applications), content.getChildAt(0));
    }

    private String title(Home home) {
        return ((TextView) home.slideMenu.findViewById(R.id.view_slide_menu_apps_title_tv)).getText().toString();
    }

    /**
     * Only children currently bound in the RecyclerView are read, in layout order, so the list
     * reflects what is laid out rather than the whole adapter.
     */
    private static List<String> labels(RecyclerView list, int labelId) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            labels.add(((TextView) list.getChildAt(i).findViewById(labelId)).getText().toString());
        return labels;
    }
}
