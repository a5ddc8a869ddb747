/*
 * Groups resource ids under short names, so code can find a preference key or a message through a
 * Context instead of holding the text itself. Every field is an int that comes from R.string, so
 * the text of each key lives in the string resources. Editing a resource's text changes the key
 * that is stored, while these fields stay the same.
 */
package app.core;

/**
 * String resources whose values are the preference keys Prefs stores under, and the ironSource
 * app key.
 */
public final class AdConstants {

    /**
     * Each value is only an id. A caller turns it into the key text with a Context's getString
     * before it reads or writes a preference.
     */
    public final static int dateKey = R.string.prefs_date_install;
    public final static int flagPrefix = R.string.prefs_flag_prefix;
    public final static int lastTimeKey = R.string.prefs_last_time;
    public final static int refreshTimeKey = R.string.prefs_refresh_time;
    public final static int enabledKey = R.string.prefs_enabled;
    public final static int consumeKey = R.string.prefs_consume;
    public final static int storedLongKey = R.string.prefs_last_config_time;
    public final static int clickCountPrefix = R.string.prefs_click_count_prefix;
    public final static int countryKey = R.string.prefs_country;
    public final static int fontStyleKey = R.string.prefs_font_style;
    public final static int uuidKey = R.string.prefs_uuid;
    public final static int keyedPrefix = R.string.prefs_keyed_prefix;
    public final static int initCountKey = R.string.prefs_init_count;
    public final static int primaryCountKey = R.string.prefs_primary_count;
    public final static int secondaryCountKey = R.string.prefs_secondary_count;
    public final static int adsEnabledKey = R.string.prefs_ads_enabled;
    public final static int sessionCountKey = R.string.prefs_session_count;
    public final static int POPUP_TIME_KEY = R.string.prefs_popup_time;
    public final static int purchase_success = R.string.purchase_success;
    // The same key under the two names its callers use.
    public final static int ironsource_app_key = R.string.ironsource_app_key;
    public final static int APP_KEY_IRONSOURCE = ironsource_app_key;
}
