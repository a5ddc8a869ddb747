/*
 * Stores app settings in the default SharedPreferences and offers typed getters and setters over
 * it. Most keys are string resources looked up through App2 by ids in AdConstants. Some keys are
 * built by joining a resource prefix with a caller key or today's date. putValue and getValue
 * choose the storage type from the runtime class of the value or default, and fall back to Gson
 * JSON for other types. init must run first to set the shared field; until then reads return their
 * defaults and writes are dropped, because the null access is caught. The ad helpers combine a
 * per-day local click counter, the stored country and a server check.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zallator.apps.dao.BaseTypeface;

import app.core.AdConstants;
import app.core.App2;

import okhttp3.Request;
import okhttp3.Response;

import java.util.Calendar;
import java.util.UUID;

import org.json.JSONObject;

public class Prefs {
    /**
     * Set by init and shared by every static method; it is null until init runs.
     */
    private static SharedPreferences prefs;

    /**
     * Resolves the resource id to its string key, then stores the value exactly as putValue does.
     */
    public static <T> void putByResId(int resId, T value) {
        String key = App2.getInstance().getString(resId);
        putValue(key, value);
    }

    /**
     * Picks the editor method from the value's runtime type; any other type is stored as a Gson
     * JSON string, so a Double 1.5 is saved as the text "1.5".
     */
    public static <T> void putValue(String key, T value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, new Gson().toJson(value));
            }
            // apply writes asynchronously. Any exception, including prefs not yet being
            // initialised, drops the write silently.
            editor.apply();
        } catch (Exception e) {}
    }

    /**
     * Writes today's date only when no date is stored yet, so an existing date is kept.
     */
    public static void initDefaultDate() {
        int resId = AdConstants.dateKey;
        if (!getById(resId, "").equals("")) return;
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at zero, hence the +1; March gives 3.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        putByResId(resId, year + "-" + FileUtils.formatDatePart(month) + "-" + FileUtils.formatDatePart(day));
    }

    /**
     * The key is the flag prefix resource joined with the caller key. isPurchased reads the same
     * prefix, so putFlag("upgrade_premium", true) makes isPremium return true.
     */
    public static void putFlag(String key, boolean value) {
        String prefix = App2.getInstance().getString(AdConstants.flagPrefix);
        putValue(prefix + key, value);
    }

    public static void setLastTime(long time) {
        putByResId(AdConstants.lastTimeKey, time);
    }

    public static void saveCurrentTime() {
        putByResId(AdConstants.refreshTimeKey, System.currentTimeMillis());
    }

    public static void setEnabled(boolean enabled) {
        putByResId(AdConstants.enabledKey, enabled);
    }

    public static boolean isEnabled() {
        // Defaults to true when nothing is stored.
        return getById(AdConstants.enabledKey, true);
    }

    /**
     * Returns the stored value, or true if never set, and then stores false. The first call
     * therefore returns true, and later calls return false until something stores true again.
     */
    public static boolean consumeFlag() {
        int resId = AdConstants.consumeKey;
        boolean value = getById(resId, true);
        putByResId(resId, false);
        return value;
    }

    public static long getStoredLong() {
        return getById(AdConstants.storedLongKey, 0L);
    }

    public static void setStoredLong(long value) {
        putByResId(AdConstants.storedLongKey, value);
    }

    // Ads are hidden once today's click limit is reached or the stored country is not allowed.
    public static boolean canShowAds() {
        // Click counts are kept per calendar day under the prefix plus a yyyy-MM-dd date, so each
        // new day starts from zero.
        String today = FileUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        String clickPrefix = App2.getInstance().getString(AdConstants.clickCountPrefix);
        // Example: with max_click_ads 5 and 5 clicks stored today, ads are hidden without checking
        // the country.
        if (getValue(clickPrefix + today, 0) >= App2.getInstance().getBaseConfig().getConfig_ads().getMax_click_ads()) {
            return false;
        }
        // Any error while reading the config or the country falls through to hiding ads.
        try {
            String country = getCountry();
            // An empty stored country hides ads even when the list contains "all".
            if (!TextUtils.isEmpty(country)) {
                for (String allowed : App2.getInstance().getBaseConfig().getConfig_ads().getShow_ads_country()) {
                    // Only the list entry is lower-cased before comparing. An entry "ALL"
                    // therefore matches every country, while the stored country is compared as it
                    // is.
                    String allowedLower = allowed.toLowerCase();
                    if (allowedLower.equals("all") || allowedLower.equals(country)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {}
        // Reached when the country is empty or unlisted, or an error occurred; the event is logged
        // before returning false.
        App2.getInstance().logEvent("hide_ads_country");
        return false;
    }

    // Counts the click for today, then asks the server whether this IP has reached its click limit.
    public static void checkClickBan(final BanCallback callback) {
        // Runs on the shared background pool, so callback.onBanned is invoked on a worker thread,
        // not on the caller's thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String today = FileUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
                String prefix = App2.getInstance().getString(AdConstants.clickCountPrefix);
                int count = Prefs.getValue(prefix + today, 0);
                // The local counter is incremented before the request, so the click counts even if
                // the network call fails.
                Prefs.putValue(App2.getInstance().getString(AdConstants.clickCountPrefix) + today, count + 1);
                try {
                    Request.Builder builder = new Request.Builder();
                    builder.url(App2.getServerUrl("clickcheck", "http://203.0.113.10/api/check_ads.php"));
                    Request request = builder.build();
                    Response response = App2.getInstance().getHttpClient().newCall(request).execute();
                    // A non-successful response changes nothing beyond the local increment.
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        JSONObject json = new JSONObject(body);
                        // Bans when either the per-IP count or the per-IP-class count reaches its
                        // server limit; for example, num_click_ip 3 with max_click_ads_ip 3 bans.
                        if (json.getInt("num_click_ip") >= json.getInt("max_click_ads_ip")
                                || json.getInt("num_click_class_ip") >= json.getInt("max_click_ads_class_ip")) {
                            // banClickAds raises today's local count past max_click_ads, so
                            // canShowAds returns false for the rest of the day.
                            Prefs.banClickAds();
                            App2.getInstance().logAdEvent("hide_ads_ip", json.getString("ip"), json.getString("num_click_ip"), json.getString("num_click_class_ip"));
                            if (callback != null) {
                                callback.onBanned();
                            }
                        }
                    }
                    response.close();
                } catch (Exception e) {
                    Logger.logException("ban click ads", e);
                }
            }
        });
    }

    public static String getCountry() {
        // Returns an empty string when no country has been stored.
        return getById(AdConstants.countryKey, "");
    }

    public static void setCountry(String country) {
        putByResId(AdConstants.countryKey, country);
    }

    public static String getFontStyle() {
        // The default is the name of a BaseTypeface.STYLE constant.
        return getById(AdConstants.fontStyleKey, BaseTypeface.STYLE.San_Francisco_Pro.name());
    }

    public static void setFontStyle(String style) {
        putByResId(AdConstants.fontStyleKey, style);
    }

    /**
     * Generates and stores a random UUID on first use, so later calls return the same id.
     */
    public static String getOrCreateUuid() {
        int resId = AdConstants.uuidKey;
        if (TextUtils.isEmpty(getById(resId, ""))) {
            putByResId(resId, UUID.randomUUID().toString());
        }
        // Reads back the stored value; if prefs is not initialised, the write was dropped and the
        // empty default is returned.
        return getById(resId, "");
    }

    /**
     * Stored under the keyed prefix resource plus the caller key; getKeyedBoolean reads the same
     * key and defaults to false.
     */
    public static void setKeyedBoolean(String key, boolean value) {
        String prefix = App2.getInstance().getString(AdConstants.keyedPrefix);
        putValue(prefix + key, value);
    }

    public static boolean getKeyedBoolean(String key) {
        String prefix = App2.getInstance().getString(AdConstants.keyedPrefix);
        return getValue(prefix + key, false);
    }

    public static <T> T getById(int resId, T defaultValue) {
        String key = App2.getInstance().getString(resId);
        return getValue(key, defaultValue);
    }

    /**
     * The type is chosen from the default's exact class, so the default must match the stored
     * type. Reading an int key with 0L makes SharedPreferences throw ClassCastException, and the
     * default is returned. A null default throws inside the try, so null comes back.
     */
    public static <T> T getValue(String key, T defaultValue) {
        try {
            if (defaultValue.getClass() == String.class) {
                return (T) prefs.getString(key, (String) defaultValue);
            } else if (defaultValue.getClass() == Boolean.class) {
                return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
            } else if (defaultValue.getClass() == Float.class) {
                return (T) Float.valueOf(prefs.getFloat(key, (Float) defaultValue));
            } else if (defaultValue.getClass() == Integer.class) {
                return (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultValue));
            } else if (defaultValue.getClass() == Long.class) {
                return (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));
            } else {
                // Other types are parsed from JSON written by putValue. A missing key yields an
                // empty string, which Gson parses to null, so the default is returned.
                T parsed = (T) new Gson().fromJson(prefs.getString(key, ""), defaultValue.getClass());
                return parsed != null ? parsed : defaultValue;
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getDate() {
        int resId = AdConstants.dateKey;
        // Fills in today's date if none is stored, then reads it back.
        if (getById(resId, "").equals("")) {
            initDefaultDate();
        }
        return getById(resId, "");
    }

    public static long getLastTime() {
        return getById(AdConstants.lastTimeKey, 0L);
    }

    /**
     * Keeps the first preferences instance across calls. Every call still resets the init count to
     * 0 and the last time to now.
     */
    public static void init(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        putByResId(AdConstants.initCountKey, 0);
        setLastTime(System.currentTimeMillis());
    }

    public static int getPrimaryCount() {
        return getById(AdConstants.primaryCountKey, 0);
    }

    public static void setPrimaryCount(int count) {
        putByResId(AdConstants.primaryCountKey, count);
    }

    public static int getSecondaryCount() {
        return getById(AdConstants.secondaryCountKey, 0);
    }

    public static void setSecondaryCount(int count) {
        putByResId(AdConstants.secondaryCountKey, count);
    }

    public static boolean isPremium() {
        // True if any of the three product flags is set.
        return isPurchased("upgrade_premium")
                || isPurchased("subs_premium_month")
                || isPurchased("subs_premium_year");
    }

    public static boolean isPurchased(String productId) {
        String prefix = App2.getInstance().getString(AdConstants.flagPrefix);
        return getValue(prefix + productId, false);
    }

    public static boolean isRefreshDue() {
        long lastRefresh = getById(AdConstants.refreshTimeKey, 0L);
        // True when more than one hour (3,600,000 ms) has passed since saveCurrentTime. With
        // nothing stored, the base of 0 makes this true.
        return (System.currentTimeMillis() - lastRefresh) > 3600000;
    }

    public static void setAdsEnabled(boolean enabled) {
        putByResId(AdConstants.adsEnabledKey, enabled);
    }

    public static boolean isAdsEnabled() {
        return getById(AdConstants.adsEnabledKey, true);
    }

    /**
     * Writes max_click_ads + 10 as today's count; for example, a max of 5 stores 15, which is at
     * or above the limit checked in canShowAds.
     */
    public static void banClickAds() {
        String today = FileUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        String prefix = App2.getInstance().getString(AdConstants.clickCountPrefix);
        putValue(prefix + today, App2.getInstance().getBaseConfig().getConfig_ads().getMax_click_ads() + 10);
    }

    public static long getSessionCount() {
        return getById(AdConstants.sessionCountKey, 0L);
    }

    public static void setSessionCount(long count) {
        putByResId(AdConstants.sessionCountKey, count);
    }

    /**
     * Notified on checkClickBan's background thread when the server reports a ban.
     */
    public interface BanCallback {
        void onBanned();
    }
}
