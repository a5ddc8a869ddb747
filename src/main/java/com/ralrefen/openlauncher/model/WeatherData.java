/*
 * Model classes for current weather and forecast data, with field names that mirror weather JSON
 * keys. CurrentData and Forecast serialize themselves with Gson in toString. Weather maps an icon
 * code to a bundled drawable or to an image URL. Forecast trims past entries in init, then
 * getDaily drops entries that fall on today's date and getHourly keeps entries up to 24 hours
 * ahead.
 */
package com.ralrefen.openlauncher.model;

import com.google.gson.Gson;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.FileUtils;

import java.util.ArrayList;
import java.util.SimpleTimeZone;

/**
 * Only Forecast is a static nested class. Every other nested type here is an inner class, so
 * creating one directly needs an enclosing WeatherData instance.
 */
public class WeatherData {
    public class Wind {
        private float deg = 0;
        private float speed = 0;

        public Wind() {
        }

        public float getDeg() {
            return deg;
        }

        public float getSpeed() {
            return speed;
        }

        public void setDeg(float deg) {
            this.deg = deg;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }
    }

    public class Weather {
        private String id;
        private String main;
        private String description;
        private String icon;

        public Weather() {
        }

        public String getDescription() {
            return description;
        }

        /**
         * Maps each known icon code to its drawable and returns -1 for any other code, so callers
         * must check for -1 before using the value as a resource id. A null icon makes the string
         * switch throw NullPointerException.
         */
        public int getIcon() {
            switch (icon) {
                case "01d":
                    return R.drawable.weather_01d;
                case "01n":
                    return R.drawable.weather_01n;
                case "02d":
                    return R.drawable.weather_02d;
                case "02n":
                    return R.drawable.weather_02n;
                case "03d":
                    return R.drawable.weather_03d;
                case "03n":
                    return R.drawable.weather_03n;
                case "04d":
                    return R.drawable.weather_04d;
                case "04n":
                    return R.drawable.weather_04n;
                case "09d":
                    return R.drawable.weather_09d;
                case "09n":
                    return R.drawable.weather_09n;
                case "10d":
                    return R.drawable.weather_10d;
                case "10n":
                    return R.drawable.weather_10n;
                case "11d":
                    return R.drawable.weather_11d;
                case "11n":
                    return R.drawable.weather_11n;
                case "13d":
                    return R.drawable.weather_13d;
                case "13n":
                    return R.drawable.weather_13n;
                case "50d":
                    return R.drawable.weather_50d;
                case "50n":
                    return R.drawable.weather_50n;
            }
            return -1;
        }

        public String getIconString() {
            String base = "http://openweathermap.org/img/wn/xxxxxx@2x.png";
            return base.replace("xxxxxx", icon);
        }

        public String getId() {
            return id;
        }

        public String getMain() {
            return main;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMain(String main) {
            this.main = main;
        }
    }

    public class Main {
        private float temp = 0;
        private float feels_like = 0;
        private float temp_min = 0;
        private float temp_max = 0;
        private float pressure = 0;
        private float humidity = 0;

        public Main() {
        }

        /**
         * These int getters cast the float, which truncates toward zero: 21.7 gives 21 and -3.6
         * gives -3.
         */
        public int getFeels_like() {
            return (int) feels_like;
        }

        public int getHumidity() {
            return (int) humidity;
        }

        /**
         * Pressure is the one reading here returned as an unrounded float.
         */
        public float getPressure() {
            return pressure;
        }

        public int getTemp() {
            return (int) temp;
        }

        public int getTemp_max() {
            return (int) temp_max;
        }

        public int getTemp_min() {
            return (int) temp_min;
        }

        public void setFeels_like(float feels_like) {
            this.feels_like = feels_like;
        }

        public void setHumidity(float humidity) {
            this.humidity = humidity;
        }

        public void setPressure(float pressure) {
            this.pressure = pressure;
        }

        public void setTemp(float temp) {
            this.temp = temp;
        }

        public void setTemp_max(float temp_max) {
            this.temp_max = temp_max;
        }

        public void setTemp_min(float temp_min) {
            this.temp_min = temp_min;
        }
    }

    public class Temp {
        private float day = 0;
        private float max = 0;
        private float min = 0;

        /**
         * Truncates like Main's getters. max and min have no setters, so in this class they only
         * change through field access or serialization tools.
         */
        public int getDay() {
            return (int) day;
        }

        public int getMax() {
            return (int) max;
        }

        public int getMin() {
            return (int) min;
        }

        public void setDay(float day) {
            this.day = day;
        }
    }

    public class CurrentData {
        /**
         * Every field starts as a non-null empty value, so the getters return empty objects and
         * lists rather than null when nothing is set.
         */
        private ArrayList<Weather> weather = new ArrayList<>();
        private Main main = new Main();
        private int visibility = 0;
        private Wind wind = new Wind();
        private String name = "";
        private Sys sys = new Sys();

        public CurrentData() {
        }

        public Main getMain() {
            return main;
        }

        public String getName() {
            return name;
        }

        public Sys getSys() {
            return sys;
        }

        public int getVisibility() {
            return visibility;
        }

        public ArrayList<Weather> getWeather() {
            return weather;
        }

        public Wind getWind() {
            return wind;
        }

        public void setMain(Main main) {
            this.main = main;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVisibility(int visibility) {
            this.visibility = visibility;
        }

        public void setWeather(ArrayList<Weather> weather) {
            this.weather = weather;
        }

        public void setWind(Wind wind) {
            this.wind = wind;
        }

        @Override
        public String toString() {
            // Serializes the whole object graph to JSON with a new Gson on each call.
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        /**
         * Inner class of CurrentData, so it is bound to a CurrentData instance; country starts as
         * null.
         */
        public class Sys {
            private String country;

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }
        }
    }

    public static class Forecast {
        /**
         * Offset from GMT in seconds. getDaily multiplies it by 1000 to build a SimpleTimeZone,
         * whose raw offset is in milliseconds.
         */
        private int timeZone = 0;
        private ArrayList<Daily> dailies = new ArrayList<>();
        private ArrayList<Hourly> hourlies = new ArrayList<>();

        public Forecast() {
        }

        public ArrayList<Daily> getDailies() {
            return dailies;
        }

        // Skips the entries that fall on today's date in the forecast's time zone
        public ArrayList<Daily> getDaily() {
            // Both the current time and each entry's dt are formatted in the same fixed-offset
            // zone, so the comparison is by local date. For example, with timeZone 7200, a dt at
            // 23:00 GMT yesterday is 01:00 local today and is skipped. dt is in seconds and is
            // scaled to milliseconds.
            ArrayList<Daily> result = new ArrayList<>();
            String currentDate = FileUtils.formatDate(new SimpleTimeZone(getTimeZone() * 1000, "GMT"), System.currentTimeMillis(), "yyyy-MM-dd");
            for (Daily e : dailies) {
                if (!FileUtils.formatDate(new SimpleTimeZone(getTimeZone() * 1000, "GMT"), e.getDt() * 1000, "yyyy-MM-dd").equals(currentDate)) {
                    result.add(e);
                }
            }
            return result;
        }

        public ArrayList<Hourly> getHourlies() {
            return hourlies;
        }

        public ArrayList<Hourly> getHourly() {
            ArrayList<Hourly> result = new ArrayList<>();
            // The cutoff is now in epoch seconds plus 86400. Entries in the past also pass this
            // test, so without init first, stale hours are returned.
            long next = System.currentTimeMillis() / 1000 + 24 * 60 * 60;
            for (Hourly e : hourlies) {
                if (e.getDt() <= next) {
                    result.add(e);
                }
            }
            return result;
        }

        public int getTimeZone() {
            return timeZone;
        }

        /**
         * Drops leading entries whose dt is at or before now, and stops at the first future entry.
         * This trims correctly only if both lists are in ascending dt order. Any exception ends
         * that loop and keeps what remains.
         */
        public void init() {
            long current = System.currentTimeMillis() / 1000;
            while (hourlies.size() > 0) {
                try {
                    if (current >= hourlies.get(0).getDt()) {
                        hourlies.remove(0);
                    } else {
                        break;
                    }
                } catch (Exception ignored) {
                    break;
                }
            }
            // The same trimming applies to dailies. A day whose dt timestamp has already passed is
            // removed even if that calendar day is still running.
            while (dailies.size() > 0) {
                try {
                    if (current >= dailies.get(0).getDt()) {
                        dailies.remove(0);
                    } else {
                        break;
                    }
                } catch (Exception ignored) {
                    break;
                }
            }
        }

        public void setTimeZone(int timeZone) {
            this.timeZone = timeZone;
        }

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public class Daily {
        /**
         * Epoch time in seconds, as the scaling by 1000 in getDaily shows.
         */
        private long dt = 0;
        private Temp temp = new Temp();
        private ArrayList<Weather> weather = new ArrayList<>();

        public Daily() {
        }

        public long getDt() {
            return dt;
        }

        public Temp getTemp() {
            return temp;
        }

        public ArrayList<Weather> getWeather() {
            return weather;
        }

        public void setDt(long dt) {
            this.dt = dt;
        }

        public void setTemp(Temp temp) {
            this.temp = temp;
        }

        public void setWeather(ArrayList<Weather> weather) {
            this.weather = weather;
        }
    }

    /**
     * Has no setters, so its values are the defaults unless filled by field access or
     * serialization tools.
     */
    public class Hourly {
        private long dt = 0;
        private Main main = new Main();
        private ArrayList<Weather> weather = new ArrayList<>();

        public Hourly() {
        }

        public long getDt() {
            return dt;
        }

        public Main getMain() {
            return main;
        }

        public ArrayList<Weather> getWeather() {
            return weather;
        }
    }
}
