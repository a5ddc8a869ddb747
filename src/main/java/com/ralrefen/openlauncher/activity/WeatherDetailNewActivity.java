/*
 * Shows weather pages for the locations kept in the app database, after trying to refresh the
 * coordinates of the record with id "1" from the device position. onCreate checks both location
 * permissions, then either calls requestLocationUpdates or asks for them. requestLocationUpdates
 * reads the last known fix and also registers a one-shot high-accuracy update; each of its paths
 * ends in setupPages, which builds the ViewPager or falls back to an error dialog. Screens opened
 * from the dialog or the toolbar icons come back through onActivityResult, which restarts the
 * location request or rebuilds the pages depending on the request code.
 */
package com.ralrefen.openlauncher.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.settings.SettingsWeather;
import com.ralrefen.openlauncher.adapter.WeatherFragmentPagerAdapter;
import com.ralrefen.openlauncher.capture.WeatherHelper;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.util.AppSettings;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.rd.PageIndicatorView;
import com.zallator.apps.ads.Banner;
import com.trueboxtv.launcher.ios16.free.R;
import app.support.Logger;

public class WeatherDetailNewActivity extends AppCompatActivity {

    /**
     * Cast from getApplication() in onCreate, before any location request starts. Its database
     * holds the LocationWeather records that are read and written throughout.
     */
    private Application app;
    @BindView(R.id.activity_weather_detail_vp)
    ViewPager viewPager;
    @BindView(R.id.activity_weather_detail_indicator)
    PageIndicatorView pagerIndicator;
    @BindView(R.id.activity_weather_detail_banner)
    Banner banner;
    /**
     * Recreated on each setupPages call. That call can run several times per visit: after the
     * last-location result, the update result, a settings failure and returns from other screens.
     */
    private WeatherFragmentPagerAdapter adapter;
    /**
     * Holds the latest update listener, so a new request can first remove the old one and
     * onDestroy can unregister it. It stays null until the location settings check succeeds.
     */
    private LocationCallback locationCallback;

    /**
     * Rebuilds the page set from scratch each time it is called. With zero stored locations it
     * only calls showLocationErrorDialog. Otherwise it creates a fresh adapter on the fragment
     * manager and points the pager and its indicator at it.
     */
    private void setupPages() {
        if (app.database.getAllLocationWeathers().size() == 0) {
            showLocationErrorDialog();
        } else {
            adapter = new WeatherFragmentPagerAdapter(getSupportFragmentManager());
            // The offscreen limit equals the number of locations. With 4 locations the pager keeps
            // 4 pages on each side of the current one, so no page is torn down while swiping.
            viewPager.setOffscreenPageLimit(adapter.getLocations().size());
            viewPager.setAdapter(adapter);
            pagerIndicator.setViewPager(viewPager);
            // The indicator shows only with two or more pages; a single page hides it with GONE.
            if (adapter.getLocations().size() > 1) {
                pagerIndicator.setVisibility(View.VISIBLE);
            } else {
                pagerIndicator.setVisibility(View.GONE);
            }
            // Opens on the page the adapter reports as current rather than on the first page.
            viewPager.setCurrentItem(adapter.getCurrentIndex());
        }
    }

    /**
     * Two requests start in parallel: getLastLocation answers from the cached fix, and the
     * settings check leads to a live high-accuracy request. Both write into the same record and
     * both call setupPages, so the pages can be rebuilt twice. Lint's permission check is
     * suppressed here. The calls from onCreate, from onRequestPermissionsResult and from the
     * settings return with code 1234 come only after both location permissions test as granted.
     */
    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            // Coordinates are stored as strings built by concatenation, so
                            // latitude 48.85 is saved as "48.85". The record with id "1" is the
                            // one overwritten with the device position.
                            LocationWeather current = app.database.getLocationWeather("1");
                            current.setLatitude("" + location.getLatitude());
                            current.setLongitude("" + location.getLongitude());
                            app.database.saveLocationWeather(current);
                            Logger.logVerbose("last location: " + location.getLatitude() + " " + location.getLongitude());
                        }
                        // Runs even when the last location is null, so the pages still appear with
                        // whatever coordinates were saved before.
                        setupPages();
                    }
                });

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        // 10000 ms is the wanted update interval and 5000 ms the fastest accepted one.
        // checkLocationSettings also tests the device settings against this request.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsClient.checkLocationSettings(builder.build()).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                //noinspection MissingPermission

                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(WeatherDetailNewActivity.this);
                // Removing the previous listener first means a repeated call, such as the one
                // after a return from location settings, leaves only one listener registered.
                if (locationCallback != null) fusedLocationClient.removeLocationUpdates(locationCallback);
                // Looper.myLooper() is the looper of the thread running this success listener.
                // Tasks run activity-scoped listeners on the main thread, so onLocationResult also
                // arrives there and may touch views.
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        Location location = locationResult.getLastLocation();
                        if (location != null) {
                            LocationWeather current = app.database.getLocationWeather("1");
                            current.setLatitude("" + location.getLatitude());
                            current.setLongitude("" + location.getLongitude());
                            app.database.saveLocationWeather(current);
                            Logger.logVerbose("update location: " + location.getLatitude() + " " + location.getLongitude());
                        }
                        // Called before the listener removes itself, so the first live fix
                        // rebuilds the pages with the new coordinates.
                        setupPages();

                        // a single fix is enough, stop listening afterwards
                        fusedLocationClient.removeLocationUpdates(this).addOnCompleteListener(WeatherDetailNewActivity.this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                Logger.logDebug("onComplete location update");
                            }
                        });
                    }
                }, Looper.myLooper());
            }
        })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // When the device settings can't satisfy the request, the pages are still
                        // built from the stored data instead of waiting for a fix.
                        Logger.logError("onFailure get location " + e.getMessage());
                        setupPages();
                    }
                });
    }

    /**
     * Keeps a second error dialog from stacking on the first, since setupPages may find no
     * locations more than once. Each dialog button clears it again.
     */
    private boolean locationDialogShown = false;

    /**
     * Shows the dialog only when the cached current weather or the cached forecast is missing.
     * With both present it returns without changing the screen.
     */
    public void showLocationErrorDialog() {
        if (locationDialogShown) return;

        if (WeatherHelper.loadCurrentData(this) == null || WeatherHelper.loadForecast(this) == null) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.weather_detail_dialog_error_title));
                builder.setMessage(getString(R.string.weather_detail_dialog_error_msg));
                builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves the activity without opening any settings screen.
                        finish();
                        locationDialogShown = false;
                    }
                });
                builder.setPositiveButton(getString(R.string.weather_detail_dialog_error_location), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        locationDialogShown = false;
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 1235 makes onActivityResult restart the location request
                        // when the user comes back, whatever the result code.
                        startActivityForResult(intent, 1235);
                    }
                });
                builder.setNegativeButton(getString(R.string.weather_detail_dialog_error_network), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        locationDialogShown = false;
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        // Code 1236 only rebuilds the pages on return, without a new location
                        // request.
                        startActivityForResult(intent, 1236);
                    }
                });
                // The dialog can't be cancelled, so back or an outside tap can't close it. One of
                // the three buttons must be chosen, and each one clears the flag.
                builder.setCancelable(false);
                AlertDialog alert = builder.create();
                alert.show();
                locationDialogShown = true;
            } catch (Exception e) {
                // If creating or showing the dialog throws, the flag, which is set only after
                // show(), stays false, so a later call can try again.
                Logger.logException("dialog error", e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After weather settings return OK, both permissions are tested again before any location
        // request.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            if (ContextCompat.checkSelfPermission(WeatherDetailNewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(WeatherDetailNewActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            }
        } else if (requestCode == 1235) {
            requestLocationUpdates();
        } else if (requestCode == 1236) {
            setupPages();
        } else if (requestCode == 1237) {
            // A return from the location list, whatever its result, sets the weather force-update
            // flag in AppSettings before the pages are rebuilt.
            AppSettings.get().setWeatherForceUpdate(true);
            setupPages();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_detail_new);
        // ButterKnife.bind(this) fills viewPager, pagerIndicator and banner through
        // WeatherDetailNewActivity_ViewBinding. It must run before anything touches those fields.
        ButterKnife.bind(this);
        app = (Application) getApplication();

        findViewById(R.id.activity_weather_detail_ivSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeatherDetailNewActivity.this, SettingsWeather.class);
                startActivityForResult(intent, 1234);
            }
        });

        findViewById(R.id.activity_weather_detail_ivLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeatherDetailNewActivity.this, WeatherLocationActivity.class);
                startActivityForResult(intent, 1237);
            }
        });

        // Both coarse and fine permission must be granted. If either is missing, the user is asked
        // first and no location request is made yet.
        if (ContextCompat.checkSelfPermission(WeatherDetailNewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(WeatherDetailNewActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        } else {
            // The dialog can't be cancelled. No closes the activity, and Yes triggers the system
            // permission prompt, whose answer arrives in onRequestPermissionsResult.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.slide_menu_weather_permission_grant));
            builder.setMessage(getString(R.string.slide_menu_weather_permission_msg));
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    ActivityCompat.requestPermissions(WeatherDetailNewActivity.this, perms, 1257);
                }
            });
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner != null) banner.destroyAdView();
        // Unregisters the last update listener, in case no fix arrived before the activity closed.
        if (locationCallback != null) LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (banner != null) banner.pauseAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(WeatherDetailNewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(WeatherDetailNewActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.slide_menu_weather_permission_grant));
            builder.setMessage(getString(R.string.slide_menu_weather_permission_msg));
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    ActivityCompat.requestPermissions(WeatherDetailNewActivity.this, perms, 1257);
                }
            });
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (banner != null) banner.resumeAd();
    }
}
