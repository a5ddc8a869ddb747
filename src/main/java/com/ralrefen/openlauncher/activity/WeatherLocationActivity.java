/*
 * Lists the saved weather locations and lets the user add, delete or pick one. onCreate loads the
 * list from the app database. The add icon opens WeatherSearchLocation; the chosen SearchLocation
 * comes back through onActivityResult, becomes a new LocationWeather, and is appended to the list
 * and saved. A tap on a row deletes it from the list and the database. A long press stores its id
 * in AppSettings as the weather location and closes the screen with RESULT_OK.
 */
package com.ralrefen.openlauncher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.adapter.AdapterLocationWeather;
import com.ralrefen.openlauncher.adapter.LocationWeatherListener;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.model.SearchLocation;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.ads.Banner;
import com.trueboxtv.launcher.ios16.free.R;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class WeatherLocationActivity extends AppCompatActivity {

    private Application app;
    private AdapterLocationWeather adapter;

    @BindView(R.id.activity_weather_location_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_weather_location_banner)
    Banner banner;

    /**
     * Request code for the search screen; onActivityResult checks it again to pick out that
     * screen's result.
     */
    private static int REQUEST_CODE_SEARCH = 122;

    private void openSearch() {
        Intent intent = new Intent(this, WeatherSearchLocation.class);
        startActivityForResult(intent, REQUEST_CODE_SEARCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
            try {
                // WeatherSearchLocation puts its pick under the "data" extra. A null intent or a
                // missing extra throws and is caught below, so nothing is added.
                SearchLocation searchLocation = (SearchLocation) data.getExtras().get("data");
                // The id is name, state and country joined by hyphens. Name "Springfield", state
                // "IL" and country "US" give "Springfield-IL-US".
                LocationWeather locationWeather = new LocationWeather(searchLocation.getName()
                        + "-" + searchLocation.getState() + "-" + searchLocation.getCountry(),
                        searchLocation.getName(),
                        searchLocation.getCoord_lat(),
                        searchLocation.getCoord_lon(),
                        searchLocation.getAddress());
                // The list is updated before the database save and every exception is swallowed.
                // If the save fails, the row stays visible until the screen reloads from the
                // database.
                adapter.getItems().add(locationWeather);
                adapter.notifyDataSetChanged();
                app.database.saveLocationWeather(locationWeather);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_location);
        ButterKnife.bind(this);
        app = (Application) getApplication();

        findViewById(R.id.activity_weather_location_ivBack)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        findViewById(R.id.activity_weather_location_ivAdd)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSearch();
                    }
                });

        adapter = new AdapterLocationWeather(this);
        adapter.setListener(new LocationWeatherListener() {
            @Override
            public void onLocationClicked(LocationWeather locationWeather) {
                adapter.getItems().remove(locationWeather);
                adapter.notifyDataSetChanged();
                app.database.deleteLocationWeather(locationWeather);
            }

            @Override
            public void onLocationLongClicked(LocationWeather locationWeather) {
                // The result must be set before onBackPressed finishes the activity, or the caller
                // would receive RESULT_CANCELED.
                setResult(RESULT_OK);
                AppSettings.get().setWeatherLocationId(locationWeather.getId());
                onBackPressed();
            }
        });
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setHasFixedSize(true);
        rcView.setAdapter(adapter);
        OverScrollDecoratorHelper.setUpOverScroll(rcView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        // Clearing first keeps the list equal to the database contents, even if the adapter
        // already held items.
        adapter.getItems().clear();
        adapter.getItems().addAll(app.database.getAllLocationWeathers());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner != null) banner.destroyAdView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (banner != null) banner.pauseAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (banner != null) banner.resumeAd();
    }
}
