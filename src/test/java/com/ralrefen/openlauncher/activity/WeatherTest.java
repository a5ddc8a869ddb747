/*
 * Exercises the weather screens end to end against a local WeatherServer, fed from a temporary
 * data file, with a simulated GPS fix near Lyon. setUp writes the place and reading lines, starts
 * the server and provides the location. Each test that wants data calls useServer first, so that
 * both weather hosts point at that server. Tests then build an activity through Robolectric and
 * use waitFor until background fetches reach the views. They read the outcome from views, the
 * hosted widget, dialogs or the database, and stopServer shuts the server after every test.
 */
package com.ralrefen.openlauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.settings.SettingsWeather;
import com.ralrefen.openlauncher.database.DatabaseHelper;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.weatherserver.WeatherServer;
import com.ralrefen.openlauncher.widgets.receiver.Weather22Provider;
import com.trueboxtv.launcher.ios16.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * The weather screens against the local weather server, holding readings for two places: the
 * device stands near Lyon, Tromso is found by the city search.
 */
public class WeatherTest extends LauncherTesting {

    /**
     * Gives each test a fresh directory, removed afterwards, to hold the server's data file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    /**
     * Created in setUp and stopped in stopServer. start is given 0, and useServer reads the real
     * port back through getPort.
     */
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        app = app();
        List<String> data = new ArrayList<>();
        // Fields are name, region and country, then latitude and longitude, then 3600, which
        // matches the one-hour offset the daily-list check builds its calendar with. Name, region
        // and country later form the saved key "Tromso-Troms-NO".
        data.add("place|Lyon|Auvergne-Rhone-Alpes|FR|45.76|4.84|3600");
        data.add("place|Tromso|Troms|NO|69.65|18.96|3600");
        // Lyon is 20 °C now and one degree warmer every three hours; Tromso is always -5 °C.
        for (int hour = 0; hour <= 72; hour += 3) {
            // Integer division gives one step per three hours: hour 0 gives 20, hour 3 gives 21,
            // hour 24 gives 28 and hour 72 gives 44.
            data.add("reading|Lyon|" + hour + "|" + (20 + hour / 3) + "|19|50|4|01d|clear sky");
            data.add("reading|Tromso|" + hour + "|-5|-9|80|7|13d|light snow");
        }
        File file = folder.newFile("weather.txt");
        // Each list element becomes one line of the file.
        Files.write(file.toPath(), data);
        server = WeatherServer.start(0, file);

        // Both location permissions are granted up front, so the detail screen can ask for updates
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.7);
        here.setLongitude(4.9);
        here.setTime(System.currentTimeMillis());
        // The fix at 45.7, 4.9 lies far closer to Lyon at 45.76, 4.84 than to Tromso at 69.65, so
        // Lyon is the nearest place.
        shadowOf(manager).simulateLocation(here);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void useServer() {
        // The API host and the search host both point at the same local server. commit writes the
        // values synchronously, so they are in place before any activity is built.
        String host = "http://127.0.0.1:" + server.getPort();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_key__weather_api_host", host)
                .putString("pref_key__weather_search_host", host)
                .commit();
    }

    @Test
    public void detailShowsCurrentHourlyAndDailyInChosenUnit() {
        useServer();
        // Unit 1 is checked against Fahrenheit values below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_key__weather_units", 1).commit();
        // setup runs create, start and resume, and visible attaches the window so findViewById and
        // clicks work.
        Activity detail = Robolectric.buildActivity(WeatherDetailNewActivity.class).setup().visible().get();

        // 20 °C is 68 °F; the nearest place is Lyon, not Tromso.
        waitFor(() -> "68°".equals(text(detail, R.id.activity_weather_detail_tvTemp)));
        assertEquals("Lyon", text(detail, R.id.activity_weather_detail_tvLocation));
        // The data's "clear sky" is shown with its first letter capitalised.
        assertEquals("Clear sky", text(detail, R.id.activity_weather_detail_tvStatus));

        RecyclerView hourly = detail.findViewById(R.id.activity_weather_detail_rcHourly);
        RecyclerView daily = detail.findViewById(R.id.activity_weather_detail_rcDaily);
        // Both lists are filled by background fetches, so both adapters are waited on, and the
        // hourly one must have rows.
        waitFor(() -> hourly.getAdapter() != null && hourly.getAdapter().getItemCount() > 0 && daily.getAdapter() != null);
        // The readings of the next 24 hours: 21 °C (69.8 °F) in three hours, up to 28 °C.
        assertEquals(8, hourly.getAdapter().getItemCount());
        // 21 °C is 69.8 °F, which is shown as 69°, so the value is cut rather than rounded.
        assertEquals("69°", rowText(hourly, 0, R.id.activity_weather_hourly_item_tvTemp));
        assertTrue(daily.getAdapter().getItemCount() >= 2);
        // The daily list starts with tomorrow, in the place's own time zone.
        Calendar tomorrow = Calendar.getInstance(new SimpleTimeZone(3600 * 1000, "GMT"));
        // Tomorrow is counted in a GMT+1 zone, and its short weekday name in the default locale
        // must match the first daily row.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()),
                rowText(daily, 0, R.id.activity_weather_daily_item_tvDate));
        // Each daily row shows a range as two numbers with degree signs. Only digits are allowed,
        // which holds because every Lyon reading is positive.
        assertTrue(rowText(daily, 0, R.id.activity_weather_daily_item_tvTemp).matches("\\d+° - \\d+°"));
    }

    @Test
    public void unitChangedInSettingsChangesTheDetailPage() {
        useServer();
        ActivityController<WeatherDetailNewActivity> controller = Robolectric.buildActivity(WeatherDetailNewActivity.class).setup().visible();
        WeatherDetailNewActivity detail = controller.get();
        // With no unit preference set, the same 20 °C reading shows as 20°.
        waitFor(() -> "20°".equals(text(detail, R.id.activity_weather_detail_tvTemp)));

        detail.findViewById(R.id.activity_weather_detail_ivSettings).performClick();
        // The settings screen is built from the intent the detail screen really started, so its
        // extras and the result routing match.
        Intent settingsIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        SettingsWeather settings = Robolectric.buildActivity(SettingsWeather.class, settingsIntent).setup().visible().get();
        settings.findViewById(R.id.activity_settings_weather_units).performClick();
        // Position 2 is the unit that turns 20 °C into 293°, which is 293.15 K cut down.
        pickFromLatestDialog(2);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Handing the settings result back to the detail activity is what makes it redraw in the
        // new unit.
        shadowOf(detail).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // 20 °C is 293.15 K.
        waitFor(() -> "293°".equals(text(detail, R.id.activity_weather_detail_tvTemp)));
    }

    @Test
    public void widgetShowsTheSameReading() {
        useServer();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Robolectric creates an instance of the provider with this layout and returns its id.
        int widgetId = shadowOf(manager).createWidget(Weather22Provider.class, R.layout.widget_view_weather22);
        Activity detail = Robolectric.buildActivity(WeatherDetailNewActivity.class).setup().visible().get();
        // The widget updates come from the same fetches, so the detail screen is waited on first.
        waitFor(() -> "20°".equals(text(detail, R.id.activity_weather_detail_tvTemp)));

        // The widget is redrawn after each of the two fetches, from background threads.
        waitFor(() -> "20°".equals(widgetText(manager, widgetId, R.id.widget_view_weather_tvTemp))
                && "21°".equals(widgetText(manager, widgetId, R.id.widget_view_weather_hour0_tvTemp)));
        View widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals("Lyon", widgetText(manager, widgetId, R.id.widget_view_weather_tvLocation));
        // The first daily row is only checked for visibility, which shows that the daily data
        // reached the widget.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_view_weather_daily0).getVisibility());
    }

    @Test
    public void serverDownShowsTheNetworkErrorDialog() {
        // No address set: the tests' servers.properties points the weather at a closed port.
        WeatherDetailNewActivity detail = Robolectric.buildActivity(WeatherDetailNewActivity.class).setup().visible().get();
        // Only a showing AlertDialog counts, so any earlier dialog of another kind is waited past.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.weather_detail_dialog_error_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The negative button leads to the wireless settings. idle lets the work posted by the
        // click run before the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(detail).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void searchedCityIsSavedAndSurvivesRestart() {
        useServer();
        WeatherLocationActivity locations = Robolectric.buildActivity(WeatherLocationActivity.class).setup().visible().get();
        // The add icon starts the search screen for a result, which is later handed back to this
        // activity.
        locations.findViewById(R.id.activity_weather_location_ivAdd).performClick();
        Intent searchIntent = shadowOf(locations).getNextStartedActivityForResult().intent;

        WeatherSearchLocation search = Robolectric.buildActivity(WeatherSearchLocation.class, searchIntent).setup().visible().get();
        TextView field = search.findViewById(R.id.activity_search_location_et);
        field.setText("trom");
        // Setting the text alone does not search, and the IME search action is what sends the
        // query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.activity_search_location_rcView);
        waitFor(() -> results.getChildCount() > 0);
        assertEquals("Tromso", ((TextView) results.getChildAt(0).findViewById(R.id.item_search_location_tvName)).getText().toString());
        // Tapping a result ends the search screen with the chosen place as its result.
        results.getChildAt(0).performClick();
        assertTrue(search.isFinishing());

        shadowOf(locations).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Delivering the search result stores Tromso in the application's open database.
        assertTrue(names(app.database.getAllLocationWeathers()).contains("Tromso"));

        // A new start reads the locations back from the database file.
        DatabaseHelper reopened = new DatabaseHelper(app);
        // A second helper on the same application, opened on its own, shows the row is in the
        // database file and not only in the live connection.
        reopened.initDatabase();
        reopened.openDatabase();
        LocationWeather saved = reopened.getLocationWeather("Tromso-Troms-NO");
        assertEquals("Tromso", saved.getName());
        // The latitude comes back as the same string the server sent.
        assertEquals("69.65", saved.getLatitude());
        WeatherLocationActivity again = Robolectric.buildActivity(WeatherLocationActivity.class).setup().visible().get();
        RecyclerView list = again.findViewById(R.id.activity_weather_location_rcView);
        // idle lets the new list lay out, because only its attached children are read below.
        idle(100);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.activity_weather_location_item_tvName)).getText().toString());
        }
        // The list of shown names is the failure message, so a miss shows what was listed.
        assertTrue(shown.toString(), shown.contains("Tromso"));
    }

    @Test
    public void detailClosedBeforeAFixStopsTheLocationUpdates() {
        useServer();
        ActivityController<WeatherDetailNewActivity> controller = Robolectric.buildActivity(WeatherDetailNewActivity.class).setup().visible();
        idle(100);
        // The activity is closed soon after start, and afterwards no location listener may stay
        // registered.
        controller.pause().stop().destroy();
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    private static String widgetText(AppWidgetManager manager, int widgetId, int id) {
        // Reads the view Robolectric inflated for that widget id.
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(id)).getText().toString();
    }

    private static List<String> names(List<LocationWeather> list) {
        List<String> names = new ArrayList<>();
        for (LocationWeather location : list) names.add(location.getName());
        return names;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returning null for a missing view keeps waitFor predicates from throwing before the
        // layout exists.
        return view == null ? null : view.getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static String rowText(RecyclerView list, int position, int id) {
        // The unchecked cast is needed because getAdapter returns a wildcard type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A new holder is created and bound for the position, so rows that are not laid out can
        // still be read.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static void pickFromLatestDialog(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView list = ((AlertDialog) dialog).getListView();
        // The click passes a row view built by the adapter, with both position and id set to the
        // position. idle then lets the dialog's selection handler run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(100);
    }
}
