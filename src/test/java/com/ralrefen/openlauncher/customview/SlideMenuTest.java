package com.ralrefen.openlauncher.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.database.DatabaseHelper;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppUtils;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.widget.AppIconView;
import com.ralrefen.openlauncher.widget.CellContainer;
import com.trueboxtv.launcher.ios16.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * The slide menu of the launcher as the system starts it, with apps and contacts on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SlideMenuTest {
    private final Application app = (Application) RuntimeEnvironment.getApplication();

    /**
     * The device's contacts: Ada is starred, Bob is not.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.STARRED});
            Object[][] rows = {{1L, "Ada", 1}, {2L, "Bob", 0}};
            for (Object[] row : rows) {
                if (selection == null || (ContactsContract.Contacts.STARRED + "=?").equals(selection) && args[0].equals(String.valueOf(row[2])))
                    cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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
    public void setUp() {
        // The app list of an earlier test's application would not know this test's apps.
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
        installApps();
        AppManager.getInstance(app).loadApps();
        waitUntil(() -> app.database != null && databaseOpen(app.database));
    }

    @After
    public void forgetSingletons() {
        DatabaseManager.getInstance().close();
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
    }

    @Test
    public void typedLabelListsTheAppAndATapLaunchesIt() {
        Home home = startHome();
        home.openSlideMenu(false);
        TextView field = home.slideMenu.findViewById(R.id.view_slide_menu_actionbar_etSearch);
        field.setText("mai");
        RecyclerView apps = home.slideMenu.findViewById(R.id.view_slide_menu_apps_rc);
        waitUntil(() -> labels(apps).equals(List.of("Mail")) && title(home).equals(app.getString(R.string.home_search_applications)));

        // The rest of the first app's label completes the typed text, all of it in white.
        Spanned completion = (Spanned) ((TextView) home.slideMenu.findViewById(R.id.view_slide_menu_actionbar_etSearchExt)).getText();
        assertTrue(completion.toString().startsWith("l - "));
        ForegroundColorSpan white = null;
        for (ForegroundColorSpan span : completion.getSpans(0, completion.length(), ForegroundColorSpan.class))
            if (span.getForegroundColor() == Color.WHITE) white = span;
        assertEquals(1, completion.getSpanEnd(white));

        apps.getChildAt(0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Inbox"), started.getComponent());
    }

    @Test
    public void starredContactShowsUnderFavouritesAndATapOpensIt() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ComponentName viewer = new ComponentName("com.example.contacts", "com.example.contacts.ViewContact");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataAuthority(ContactsContract.AUTHORITY, null);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        Home home = startHome();
        home.openSlideMenu(false);
        RecyclerView contacts = home.slideMenu.findViewById(R.id.view_slide_menu_contacts_content_search_rc);
        waitUntil(() -> contactLabels(contacts).equals(List.of("Ada")));
        assertEquals(app.getString(R.string.home_search_contacts_favorite),
                ((TextView) home.slideMenu.findViewById(R.id.view_slide_menu_contacts_content_search_title_tv)).getText().toString());

        contacts.getChildAt(0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"), started.getData());
    }

    @Test
    public void recentSuggestionsComeFromStoredLaunchRows() {
        app.database.addRecentApp("com.example.notes");
        app.database.addRecentApp("com.example.notes");
        app.database.addRecentApp("com.example.camera");

        Home home = startHome();
        // Closing the menu makes it ready for the next opening, suggestions included.
        home.closeSlideMenu(false);
        home.openSlideMenu(false);
        RecyclerView apps = home.slideMenu.findViewById(R.id.view_slide_menu_apps_rc);
        // Launched apps first, the most launched first, then the other apps of the desktop.
        waitUntil(() -> labels(apps).size() > 2 && labels(apps).subList(0, 2).equals(List.of("Notes", "Camera")), () -> labels(apps) + " " + title(home));
        assertTrue(labels(apps).contains("Mail"));
        assertEquals(app.getString(R.string.home_search_applications_suggest), title(home));
    }

    @Test
    public void emptiedSearchShowsTheSuggestionsAgain() {
        app.database.addRecentApp("com.example.camera");
        Home home = startHome();
        home.openSlideMenu(false);
        TextView field = home.slideMenu.findViewById(R.id.view_slide_menu_actionbar_etSearch);
        RecyclerView apps = home.slideMenu.findViewById(R.id.view_slide_menu_apps_rc);
        field.setText("not");
        waitUntil(() -> labels(apps).equals(List.of("Notes")), () -> labels(apps) + " " + title(home));

        field.setText("");
        waitUntil(() -> labels(apps).size() > 2 && labels(apps).get(0).equals("Camera"), () -> labels(apps) + " " + title(home));
        assertEquals(app.getString(R.string.home_search_applications_suggest), title(home));
        assertEquals(View.GONE, home.slideMenu.findViewById(R.id.view_slide_menu_search_ext).getVisibility());
    }

    private String title(Home home) {
        return ((TextView) home.slideMenu.findViewById(R.id.view_slide_menu_apps_title_tv)).getText().toString();
    }

    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.home_search_applications_item_tvLabel)).getText().toString());
        return labels;
    }

    private static List<String> desktopLabels(Home home) {
        List<String> labels = new ArrayList<>();
        for (CellContainer page : home.desktop.getPages())
            for (View view : page.getAllCells()) if (view instanceof AppIconView) labels.add(((AppIconView) view).getLabel());
        return labels;
    }

    private static List<String> contactLabels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.view_slide_menu_item_tvLabel)).getText().toString());
        return labels;
    }

    private void installApps() {
        install("com.example.mail", "com.example.mail.Inbox", "Mail");
        install("com.example.camera", "com.example.camera.Shoot", "Camera");
        install("com.example.notes", "com.example.notes.NoteList", "Notes");
    }

    /**
     * Installs a launcher app and sends the broadcast the system sends for it.
     */
    private void install(String packageName, String className, String label) {
        ComponentName component = new ComponentName(packageName, className);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Starts what the HOME intent names and waits for the desktop to load.
     */
    private Home startHome() {
        AppUtils.onSetupComplete();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        Home home = Robolectric.buildActivity(Home.class, intent).setup().visible().get();
        View loading = home.findViewById(R.id.activity_home_loading);
        waitUntil(() -> loading.getVisibility() != View.VISIBLE && desktopLabels(home).containsAll(List.of("Mail", "Camera", "Notes")));
        return home;
    }

    private static boolean databaseOpen(DatabaseHelper helper) {
        return ReflectionHelpers.getField(helper, "db") != null;
    }

    /**
     * Runs the main looper until the condition holds, while background threads do their work.
     */
    private static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, () -> "");
    }

    private static void waitUntil(BooleanSupplier condition, Supplier<String> state) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + state.get());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
