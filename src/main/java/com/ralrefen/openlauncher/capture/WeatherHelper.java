/*
 * Fetches current weather, a forecast and city search results over HTTP, and caches the selected
 * location's weather in files under the app's files directory. The fetch methods check the
 * location, then do the blocking request inside a Runnable handed to BackgroundExecutor, parse the
 * JSON with org.json and Gson, and report through WeatherCallback or SearchCallback from that
 * Runnable. Data is saved to file only when the location's id equals the weather location id in
 * AppSettings, and each save is followed by a widget refresh. loadCurrentData and loadForecast
 * read back what saveCurrentData and saveForecast wrote.
 */
package com.ralrefen.openlauncher.capture;

import android.content.Context;
import android.text.TextUtils;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.model.SearchLocation;
import com.ralrefen.openlauncher.model.WeatherData;
import com.ralrefen.openlauncher.util.AppSettings;

import app.core.App2;
import app.support.BackgroundExecutor;
import app.support.FileUtils;
import app.support.Logger;

import com.google.gson.Gson;

import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherHelper {
    /**
     * Reports through onCurrentData or onError, never onForecast; for location id "1" it also
     * writes the name and address from the response back to the database.
     */
    public static void fetchCurrentWeather(final Context context, final LocationWeather locationWeather, final WeatherCallback callback) {
        // This early error runs on the caller's own thread before any background work starts, and
        // passes a null exception.
        if (locationWeather == null || TextUtils.isEmpty(locationWeather.getLatitude()) || TextUtils.isEmpty(locationWeather.getLongitude())) {
            if (callback != null)
                callback.onError("location null", null);
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The template's two placeholders are swapped for the coordinates below, and
                    // the language code is appended after the trailing "lang=".
                    String url = AppSettings.get().getWeatherApiHost() + "/data/2.5/weather?lat=xxxxxx&lon=yyyyyy&appid=YOUR_OPENWEATHERMAP_APP_ID&lang=";

                    // For example, latitude "21.03" and longitude "105.85" turn
                    // "lat=xxxxxx&lon=yyyyyy" into "lat=21.03&lon=105.85"; the values are inserted
                    // as stored, with no encoding.
                    url = url.replace("xxxxxx", locationWeather.getLatitude());
                    url = url.replace("yyyyyy", locationWeather.getLongitude());
                    url += Locale.getDefault().getLanguage();

                    // Setting 0 adds metric units and 1 adds imperial; any other value adds no
                    // units parameter at all.
                    switch (AppSettings.get().getWeatherUnits()) {
                        case 0:
                            url += "&units=metric";
                            break;
                        case 1:
                            url += "&units=imperial";
                            break;
                    }


                    Logger.logVerbose("url weather current: " + url);
                    Request request = new Request.Builder()
                            .url(url)
                            .build();


                    // A blocking call, which is why it runs inside the background Runnable and not
                    // on the caller's thread.
                    Response response = App2.getInstance().getHttpClient().newCall(request).execute();
                    if (response.isSuccessful()) {


                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt throws if "cod" is absent, which sends control to the catch below
                        // and so to onError("current", e).
                        int status = jsonObject.getInt("cod");

                        if (status == 200) {
                            // The same response text is parsed twice: once by JSONObject for the
                            // status check, then by Gson into the model.
                            WeatherData.CurrentData currentData = new Gson().fromJson(result, WeatherData.CurrentData.class);

                            if (currentData != null) {
                                // Id "1" is the entry whose name and address come from the
                                // response; DatabaseHelper.getLocationWeather also returns a fresh
                                // id "1" entry when the id it is asked for is not found.
                                if (locationWeather.getId().equals("1")) {
                                    locationWeather.setName(currentData.getName());
                                    // Example: name "Hanoi" and country "VN" give the address
                                    // "Hanoi VN", which is then stored through
                                    // saveLocationWeather.
                                    locationWeather.setAddress(currentData.getName() + " " + currentData.getSys().getCountry());
                                    Application.getInstance2().database.saveLocationWeather(locationWeather);
                                } else {
                                    // Other locations keep their stored name, so the name from the
                                    // response is replaced before the data reaches the callback or
                                    // the cache.
                                    currentData.setName(locationWeather.getName());
                                }
                                // Only the location chosen in settings is cached, so fetching a
                                // different saved place leaves the files and widgets alone.
                                if (locationWeather.getId().equals(AppSettings.get().getWeatherLocationId())) {
                                    saveCurrentData(context, currentData);
                                }
                                if (callback != null)
                                    callback.onCurrentData(currentData);
                            } else {
                                if (callback != null)
                                    callback.onError("current data null", new Exception("null"));
                            }
                        } else {
                            if (callback != null)
                                callback.onError("current api: " + jsonObject.getString("message"), new Exception("null"));
                        }
                    } else {
                        // The response is closed here only on the failing branch; the successful
                        // branch has already read the body with string().
                        response.close();
                        if (callback != null)
                            callback.onError("current khong isSuccessful", new Exception("null"));
                    }
                } catch (Exception e) {
                    // Network, JSON and Gson failures alike all end up here, tagged "current".
                    if (callback != null)
                        callback.onError("current", e);
                }
            }
        });

    }

    /**
     * The file written here is read back by loadCurrentData through Gson, so the text from
     * toString has to be JSON that maps back to CurrentData.
     */
    private static void saveCurrentData(Context context, WeatherData.CurrentData currentData) {
        if (currentData != null) {
            FileUtils.writeFile(new File(context.getFilesDir().getPath() + "/txt/currentData.txt"), currentData.toString());
            Application.getInstance2().updateWeatherWidgets();
        }
    }

    /**
     * Returns null when the file is missing or unreadable, or when parsing fails, because every
     * exception is logged and swallowed.
     */
    public static WeatherData.CurrentData loadCurrentData(Context context) {
        WeatherData.CurrentData retVal = null;
        try {
            retVal = new Gson().fromJson(FileUtils.readFile(new File(context.getFilesDir().getPath() + "/txt/currentData.txt")), WeatherData.CurrentData.class);
        } catch (Exception e) {
            Logger.logException("getCurrentData", e);
        }
        return retVal;
    }

    /**
     * Makes two requests in a row, hourly and then daily, gathers both into one Forecast, and
     * reports through onForecast or onError only.
     */
    public static void fetchForecast(final Context context, final LocationWeather locationWeather, final WeatherCallback callback) {
        if (locationWeather == null || TextUtils.isEmpty(locationWeather.getLatitude()) || TextUtils.isEmpty(locationWeather.getLongitude())) {
            if (callback != null)
                callback.onError("location null", null);
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Shared by both requests; hourly entries go into getHourlies and daily
                    // entries into getDailies.
                    WeatherData.Forecast forecast = new WeatherData.Forecast();
                    String url = AppSettings.get().getWeatherApiHost() + "/data/2.5/forecast?lat=xxxxxx&lon=yyyyyy&appid=YOUR_OPENWEATHERMAP_APP_ID&lang=";

                    url = url.replace("xxxxxx", locationWeather.getLatitude());
                    url = url.replace("yyyyyy", locationWeather.getLongitude());
                    url += Locale.getDefault().getLanguage();

                    switch (AppSettings.get().getWeatherUnits()) {
                        case 0:
                            url += "&units=metric";
                            break;
                        case 1:
                            url += "&units=imperial";
                            break;
                    }


                    Logger.logVerbose("url weather forecast53: " + url);
                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    // A failed response or a "cod" other than 200 is skipped without an error, so
                    // the daily request still runs and may supply data of its own.
                    Response response = App2.getInstance().getHttpClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.getInt("cod");

                        if (status == 200) {
                            JSONArray jsonArray;
                            // The city's timezone is read from this response, and the daily
                            // response overwrites it when that one succeeds too.
                            forecast.setTimeZone(jsonObject.getJSONObject("city").getInt("timezone"));
                            jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getString returns each array element as JSON text, which Gson
                                // then maps to a Hourly.
                                WeatherData.Hourly hourly = new Gson().fromJson(jsonArray.getString(i), WeatherData.Hourly.class);
                                forecast.getHourlies().add(hourly);
                            }
                        }
                    }
                    response.close();


                    // Same host and placeholders as the hourly request, but this one asks for 8
                    // daily entries.
                    url = AppSettings.get().getWeatherApiHost() + "/data/2.5/forecast/daily?lat=xxxxxx&lon=yyyyyy&appid=YOUR_OPENWEATHERMAP_APP_ID&cnt=8&lang=";

                    url = url.replace("xxxxxx", locationWeather.getLatitude());
                    url = url.replace("yyyyyy", locationWeather.getLongitude());
                    url += Locale.getDefault().getLanguage();

                    switch (AppSettings.get().getWeatherUnits()) {
                        case 0:
                            url += "&units=metric";
                            break;
                        case 1:
                            url += "&units=imperial";
                            break;
                    }

                    Logger.logVerbose("url weather forecast daily: " + url);

                    request = new Request.Builder()
                            .url(url)
                            .build();

                    response = App2.getInstance().getHttpClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.getInt("cod");

                        if (status == 200) {

                            JSONArray jsonArray;
                            forecast.setTimeZone(jsonObject.getJSONObject("city").getInt("timezone"));

                            jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                WeatherData.Daily daily = new Gson().fromJson(jsonArray.getString(i), WeatherData.Daily.class);
                                forecast.getDailies().add(daily);
                            }
                        }
                    }
                    response.close();

                    // An error is raised only when both lists are empty; a forecast from just one
                    // of the two requests still counts as a success.
                    if (forecast.getDailies().size() == 0 && forecast.getHourlies().size() == 0) {
                        if (callback != null)
                            callback.onError("forecast không có dữ liệu", new Exception("null"));
                        return;
                    }

                    // The forecast is saved before init runs, so the file holds it as collected,
                    // and loadForecast returns it without init having been called.
                    if (locationWeather.getId().equals(AppSettings.get().getWeatherLocationId())) {
                        saveForecast(context, forecast);
                    }

                    forecast.init();

                    if (callback != null)
                        callback.onForecast(forecast);

                } catch (Exception e) {
                    if (callback != null)
                        callback.onError("forecast", e);
                }
            }
        });
    }

    /**
     * Like loadCurrentData, this gives null when the file is missing or parsing fails.
     */
    public static WeatherData.Forecast loadForecast(Context context) {
        WeatherData.Forecast retVal = null;
        try {
            retVal = new Gson().fromJson(FileUtils.readFile(new File(context.getFilesDir().getPath() + "/txt/forecast.txt")), WeatherData.Forecast.class);
        } catch (Exception e) {
            Logger.logException("get forecast", e);
        }
        return retVal;
    }

    /**
     * Pairs with loadForecast, which parses the text written here as a Forecast through Gson.
     */
    private static void saveForecast(Context context, WeatherData.Forecast forecast) {
        if (forecast != null) {
            FileUtils.writeFile(new File(context.getFilesDir().getPath() + "/txt/forecast.txt"), forecast.toString());
            Application.getInstance2().updateWeatherWidgets();
        }
    }

    /**
     * Searches through the city-search host of the settings. The name is appended to the URL
     * unencoded.
     * onSuccess may get an empty list.
     */
    public static void searchLocations(final String nameLocation, final SearchCallback callback) {

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The list is created before the request and handed to onSuccess only once the
                // whole array has been parsed.
                ArrayList<SearchLocation> list = new ArrayList<>();
                try {
                    String url = AppSettings.get().getWeatherSearchHost() + "/android/apps/search_city.php?city=";
                    url += nameLocation;

                    Logger.logVerbose("url search location: " + url);
                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    Response response = App2.getInstance().getHttpClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        String result = response.body().string();

                        // The body must be a top-level JSON array; any other shape throws, and
                        // onFailure is called from the catch.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SearchLocation searchLocation = new Gson().fromJson(jsonArray.getString(i), SearchLocation.class);
                            list.add(searchLocation);
                        }

                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    } else {
                        response.close();
                        if (callback != null)
                            callback.onFailure("search khong isSuccessful");
                    }
                } catch (Exception e) {
                    // Every exception is reported with the prefix "current: " and the exception's
                    // message, which may be null.
                    if (callback != null)
                        callback.onFailure("current: " + e.getMessage());
                }
            }
        });
    }

    /**
     * fetchCurrentWeather only ever calls onCurrentData and onError, and fetchForecast only
     * onForecast and onError; the calls come from the background Runnable, except the early
     * location check.
     */
    public interface WeatherCallback {
        void onCurrentData(WeatherData.CurrentData currentData);

        void onForecast(WeatherData.Forecast forecast);

        void onError(String message, Exception e);
    }

    /**
     * Used only by searchLocations; onSuccess may get an empty list when the array is empty.
     */
    public interface SearchCallback {
        void onSuccess(ArrayList<SearchLocation> list);

        void onFailure(String message);
    }

}
