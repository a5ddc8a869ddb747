/*
 * Shows one location's weather on a page: current conditions in text views, and hourly and daily
 * forecasts in two lists. newInstance stores the LocationWeather in the arguments, and onCreate
 * reads it back. The first onCreateView inflates the layout, binds the views and runs setupViews.
 * setupViews fills the page from cached data when the location matches the saved weather location,
 * then calls loadWeather, which the pull-to-refresh gesture also calls. loadWeather starts two
 * requests, and each of their callbacks switches the spinner off and updates the screen on the UI
 * thread.
 */
package com.ralrefen.openlauncher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.support.Logger;

import com.ralrefen.openlauncher.activity.WeatherDetailNewActivity;
import com.ralrefen.openlauncher.adapter.WeatherDailyAdapter;
import com.ralrefen.openlauncher.adapter.WeatherHourlyAdapter;
import com.ralrefen.openlauncher.capture.WeatherHelper;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.model.WeatherData;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.ItemSpacingDecoration2;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class FragmentWeather extends Fragment {
    /**
     * Fresh container returned by each onCreateView call; it is emptied and replaced on the next
     * call.
     */
    private FrameLayout rootLayout;
    /**
     * Inflated layout, kept for the fragment's whole life so that binding and setupViews run only
     * once.
     */
    private View       contentView;
    @BindView(R.id.activity_weather_detail_tvLocation)
    TextViewExt tvLocation;
    @BindView(R.id.activity_weather_detail_tvStatus)
    TextViewExt tvStatus;

    @BindView(R.id.activity_weather_detail_tvTemp)
    TextViewExt          tvTemp;
    @BindView(R.id.activity_weather_detail_feels_like_tvContent)
    TextViewExt          tvFeelsLike;
    @BindView(R.id.activity_weather_detail_wind_tvContent)
    TextViewExt          tvWind;
    @BindView(R.id.activity_weather_detail_hum_tvContent)
    TextViewExt          tvHum;

    @BindView(R.id.activity_weather_detail_rcHourly)
    RecyclerView rcHourly;
    @BindView(R.id.activity_weather_detail_rcDaily)
    RecyclerView rcDaily;
    @BindView(R.id.activity_weather_swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Location this page shows, set in onCreate from the "object" argument. The fragment must be
     * made through newInstance, or getArguments() is null and onCreate throws.
     */
    private LocationWeather locationWeather;

    public FragmentWeather() {
    }
    /**
     * Shows the spinner, then starts the current-data request and the forecast request without
     * waiting on either. Whichever callback finishes first hides the spinner, so it can stop while
     * the other request is still running. Each callback moves to the UI thread with runOnUiThread
     * and does nothing if the fragment is no longer attached to an activity.
     */
    private void loadWeather(){
        swipeRefreshLayout.setRefreshing(true);
        WeatherHelper.fetchCurrentWeather(getContext(), locationWeather, new WeatherHelper.WeatherCallback() {
            @Override
            public void onCurrentData(final WeatherData.CurrentData currentData) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The try covers the whole update. A null part of the response or an
                            // empty weather list throws and is logged, and the texts set before
                            // the failing line stay in place.
                            try {

                                swipeRefreshLayout.setRefreshing(false);
                                tvLocation.setText(currentData.getName());

                                // Upper-cases only the first character, so "light rain" becomes
                                // "Light rain"; an empty description throws here and lands in the
                                // catch.
                                tvStatus.setText(currentData.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() + currentData.getWeather().get(0).getDescription().substring(1));
                                // Unit suffixes are appended to the value's string form: a
                                // temperature of 21.5 shows as "21.5°", and a wind speed of 3 as
                                // "3m/s".
                                tvTemp.setText(currentData.getMain().getTemp() + "°");
                                tvFeelsLike.setText(currentData.getMain().getFeels_like() + "°");
                                tvWind.setText(currentData.getWind().getSpeed() + "m/s");
                                tvHum.setText(currentData.getMain().getHumidity() + "%");
                            } catch (Exception e) {
                                Logger.logException("weather", e);
                            }
                        }
                    });
                }
            }

            // Left empty because this callback object handles current data only.
            @Override
            public void onForecast(WeatherData.Forecast forecast) {

            }

            @Override
            public void onError(String message, Exception e) {
                // e may be null; then nothing is logged and only the dialog is shown.
                if (e != null) {
                    Logger.logException("onFailure current " + message, e);
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);

                            // Checked again because the fragment can detach between posting the
                            // Runnable and running it. The cast requires the host to be a
                            // WeatherDetailNewActivity, otherwise it throws ClassCastException.
                            if(getActivity()!=null) {
                                ((WeatherDetailNewActivity) getActivity()).showLocationErrorDialog();
                            }
                        }
                    });
                }
            }
        });
        // Runs alongside the request above, so the lists and the texts can update in either order.
        WeatherHelper.fetchForecast(getContext(), locationWeather, new WeatherHelper.WeatherCallback() {
            @Override
            public void onCurrentData(WeatherData.CurrentData currentData) {

            }

            @Override
            public void onForecast(final WeatherData.Forecast forecast) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            swipeRefreshLayout.setRefreshing(false);
                            // The new adapters replace any that setupViews built from cached data.
                            if (rcHourly != null) {
                                WeatherHourlyAdapter adapter = new WeatherHourlyAdapter(getContext(), forecast.getHourly(), forecast.getTimeZone());
                                rcHourly.setAdapter(adapter);
                            }

                            if (rcDaily != null) {
                                WeatherDailyAdapter adapter = new WeatherDailyAdapter(getContext(), forecast.getDaily(), forecast.getTimeZone());
                                rcDaily.setAdapter(adapter);
                            }

                        }
                    });
            }

            @Override
            public void onError(String message, Exception e) {
                if (e != null) {
                    Logger.logException("onFailure forecast " + message, e);
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            if(getActivity()!=null) {
                                ((WeatherDetailNewActivity) getActivity()).showLocationErrorDialog();
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Stores the location under "object", the same key that onCreate reads. putSerializable only
     * accepts it because LocationWeather is Serializable.
     */
    public static FragmentWeather newInstance(LocationWeather ordinal) {
        Bundle args = new Bundle();
        args.putSerializable("object", ordinal);
        FragmentWeather fragment = new FragmentWeather();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after the views are bound, since it uses every bound field. Cached current data and
     * forecast are shown first, so the page is not empty while loadWeather, called at the end,
     * fetches new data.
     */
    private void setupViews() {
        // Cached data is only shown for the location it was stored for
        if (locationWeather.getId().equals(AppSettings.get().getWeatherLocationId())) {
            WeatherData.CurrentData currentData = WeatherHelper.loadCurrentData(getContext());
            if (currentData != null) {
                tvLocation.setText(currentData.getName());

                tvStatus.setText(currentData.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() + currentData.getWeather().get(0).getDescription().substring(1));
                tvTemp.setText(currentData.getMain().getTemp() + "°");
                tvFeelsLike.setText(currentData.getMain().getFeels_like() + "°");
                tvWind.setText(currentData.getWind().getSpeed() + "m/s");
                tvHum.setText(currentData.getMain().getHumidity() + "%");

            }


        }
        // Both lists scroll vertically with the same spacing decoration. setHasFixedSize lets
        // RecyclerView skip re-measuring itself when adapter contents change.
        rcHourly.setLayoutManager(new LinearLayoutManager(getContext()));
        rcHourly.addItemDecoration(new ItemSpacingDecoration2(getContext()));
        rcHourly.setHasFixedSize(true);

        rcDaily.setLayoutManager(new LinearLayoutManager(getContext()));
        rcDaily.addItemDecoration(new ItemSpacingDecoration2(getContext()));
        rcDaily.setHasFixedSize(true);
        // Same check as above, so the cached forecast is also used only for the saved location.
        if (locationWeather.getId().equals(AppSettings.get().getWeatherLocationId())) {
            WeatherData.Forecast forecast = WeatherHelper.loadForecast(getContext());
            if (forecast != null) {
                // init() is called on the cached forecast before its hourly list, daily list and
                // time zone are read.
                forecast.init();
                WeatherHourlyAdapter adapter = new WeatherHourlyAdapter(getContext(), forecast.getHourly(), forecast.getTimeZone());
                rcHourly.setAdapter(adapter);

                WeatherDailyAdapter adapter1 = new WeatherDailyAdapter(getContext(), forecast.getDaily(), forecast.getTimeZone());
                rcDaily.setAdapter(adapter1);
            }
        }


        // Each pull calls loadWeather again, which turns the spinner back on and starts both
        // requests afresh.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWeather();
            }
        });
        loadWeather();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so locationWeather is set by the time setupViews reads it.
        locationWeather = (LocationWeather) getArguments().get("object");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // contentView must be detached from the previous container, because addView below throws
        // IllegalStateException for a view that still has a parent.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;

        }
        // The inflated content is kept and re-attached to a fresh container on each call
        rootLayout = new FrameLayout(getActivity());
        // Only the first call inflates, binds and loads. Later calls reuse the same views with
        // their current contents and start no new fetch.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_weather_detail_new_item, container, false);
            ButterKnife.bind(this, contentView);
            setupViews();


        }


        rootLayout.addView(contentView);
        return rootLayout;
    }

}
