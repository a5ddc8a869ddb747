package com.ralrefen.openlauncher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.trueboxtv.launcher.ios16.free.R;

import app.core.App2;

/**
 * The launcher's settings, kept in the app's default SharedPreferences under one key each. Every
 * write is applied at once, so a value written by a settings screen is what the next reader gets.
 * get() and getInstance() return the same object, bound to the running application.
 */
public class AppSettings {

    private static AppSettings instance;

    private final Context context;
    private final SharedPreferences prefs;

    // Action labels of the assistive-touch button, indexed by action code (SettingsTouchSelectAction)
    private static final int[] TOUCH_ACTION_NAMES = {
            R.string.settings_touch_custom_action_none,
            R.string.settings_touch_custom_action_open_menu,
            R.string.touch_panel_home,
            R.string.settings_touch_custom_action_back,
            R.string.touch_panel_recent,
            R.string.touch_panel_notification,
            R.string.pref_title__control_center,
            R.string.touch_panel_devices_power,
            R.string.touch_panel_devices_screenshot,
            R.string.touch_panel_devices_lock};

    private AppSettings(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the settings of the running application, or null before it exists.
     */
    public static AppSettings get() {
        App2 app = App2.getInstance();
        if (app != null && (instance == null || instance.context != app)) {
            instance = new AppSettings(app);
        }
        return instance;
    }

    public static AppSettings getInstance() {
        return get();
    }

    // ---------------------------------------------------------------- storage

    private boolean getBool(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBool(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Reads an int stored under the key named by a string resource.
     */
    public int getIntPreference(int keyResId, int defaultValue) {
        return getInt(context.getString(keyResId), defaultValue);
    }

    /**
     * Writes all pending changes to disk before returning.
     */
    public boolean commit() {
        return prefs.edit().commit();
    }

    /**
     * Loads the stored settings now, so that later reads on the UI thread do not wait for the disk.
     */
    public void prepare() {
        prefs.contains(context.getString(R.string.pref_key__desktop_rows));
    }

    // ---------------------------------------------------------------- desktop

    public int getDesktopColumnCount() {
        return getInt("pref_key__desktop_columns", 4);
    }

    public void setDesktopColumns(int value) {
        putInt("pref_key__desktop_columns", value);
    }

    /**
     * Application stores 5 or 6 rows on the first start, by the screen's height-to-width ratio.
     */
    public int getDesktopRowCount() {
        return getIntPreference(R.string.pref_key__desktop_rows, 5);
    }

    public void setDesktopRows(int value) {
        putInt(context.getString(R.string.pref_key__desktop_rows), value);
    }

    public boolean isDesktopShowLabel() {
        return getBool("pref_key__desktop_show_label", true);
    }

    public void setDesktopShowLabel(boolean value) {
        putBool("pref_key__desktop_show_label", value);
    }

    public boolean isDesktopShowIndicator() {
        return getBool("pref_key__desktop_show_indicator", true);
    }

    public void setDesktopShowIndicator(boolean value) {
        putBool("pref_key__desktop_show_indicator", value);
    }

    public int getDesktopPageCurrent() {
        return getInt("pref_key__desktop_page_current", 0);
    }

    public void setDesktopPageCurrent(int value) {
        putInt("pref_key__desktop_page_current", value);
    }

    public boolean isDesktopRelayoutPending() {
        return getBool("pref_key__desktop_relayout_pending", false);
    }

    public void setDesktopRelayoutPending(boolean value) {
        putBool("pref_key__desktop_relayout_pending", value);
    }

    public boolean isCreateGoogleFolder() {
        return getBool("pref_key__create_google_folder", true);
    }

    public void setCreateGoogleFolder(boolean value) {
        putBool("pref_key__create_google_folder", value);
    }

    public boolean isCustomCellSize() {
        return getBool("pref_key__custom_cell_size", true);
    }

    public boolean isDesktopLocked() {
        return getBool("pref_key__desktop_locked", false);
    }

    /**
     * Index of the page transition chosen in SettingsTransformer.
     */
    public int getTransformerPosition() {
        return getInt("pref_key__page_transition", 0);
    }

    public void setTransformerPosition(int value) {
        putInt("pref_key__page_transition", value);
    }

    /**
     * Icon size in pixels; SettingsOthers edits it with a seek bar.
     */
    public int getIconSize() {
        return getInt("pref_key__icon_size", dpToPx(48));
    }

    public void setIconSize(int value) {
        putInt("pref_key__icon_size", value);
    }

    public void setIconSizeChanged(boolean value) {
        putBool("pref_key__icon_size_changed", value);
    }

    /**
     * Background colour of folder icons, chosen in SettingsDesktop.
     */
    public int getIconBackgroundColor() {
        return getInt("pref_key__icon_background_color", context.getResources().getColor(R.color.background_folder_icon));
    }

    public void setBackgroundColor(int value) {
        putInt("pref_key__icon_background_color", value);
    }

    public boolean isSearchContacts() {
        return getBool("pref_key__search_contacts", false);
    }

    public void setSearchContacts(boolean value) {
        putBool("pref_key__search_contacts", value);
    }

    /**
     * Fullscreen hides the navigation bar on the launcher and its overlays.
     */
    public boolean isFullscreen() {
        return getBool("pref_key__fullscreen", false);
    }

    public void setFullscreen(boolean value) {
        putBool("pref_key__fullscreen", value);
    }

    public int getAdsPopupShownCount(String packageName) {
        return getInt("pref_key__ads_popup_shown_" + packageName, 0);
    }

    public void setAdsPopupShownCount(String packageName, int value) {
        putInt("pref_key__ads_popup_shown_" + packageName, value);
    }

    public int getPopupCount() {
        return getInt("pref_key__popup_count", 0);
    }

    public void setPopupCount(int value) {
        putInt("pref_key__popup_count", value);
    }

    public int getWidgetScalePercent() {
        return getInt("pref_key__widget_scale_percent", 100);
    }

    public void setWidgetWidthPercent(int value) {
        putInt("pref_key__widget_width_percent", value);
    }

    public void setWidgetHeightPercent(int value) {
        putInt("pref_key__widget_height_percent", value);
    }

    public boolean shouldIgnoreBottomInset() {
        return getBool("pref_key__ignore_bottom_inset", false);
    }

    public void setShowIcons(boolean value) {
        putBool("pref_key__show_icons", value);
    }

    public void setIconStyle(int value) {
        putInt("pref_key__icon_style", value);
    }

    public void setRoundedIcons(boolean value) {
        putBool("pref_key__rounded_icons", value);
    }

    public void setShowAppDrawer(boolean value) {
        putBool("pref_key__show_app_drawer", value);
    }

    public void setStartupPage(int value) {
        putInt("pref_key__startup_page", value);
    }

    public void setAutoArrange(boolean value) {
        putBool("pref_key__auto_arrange", value);
    }

    public void setSwipeEnabled(boolean value) {
        putBool("pref_key__swipe_enabled", value);
    }

    public void setSmoothAnimation(boolean value) {
        putBool("pref_key__smooth_animation", value);
    }

    public void setWallpaperIndex(int value) {
        putInt("pref_key__wallpaper_index", value);
    }

    // ---------------------------------------------------------------- dock

    public int getDockSize() {
        return getInt("pref_key__dock_size", 4);
    }

    public void setDockSize(int value) {
        putInt("pref_key__dock_size", value);
    }

    public boolean isDockShowLabel() {
        return getBool("pref_key__dock_show_label", false);
    }

    public void setDockShowLabel(boolean value) {
        putBool("pref_key__dock_show_label", value);
    }

    public int getDockBackgroundColor() {
        return getInt("pref_key__dock_background_color", context.getResources().getColor(R.color.default_background_dock));
    }

    public void setDockBackgroundColor(int value) {
        putInt("pref_key__dock_background_color", value);
    }

    public int getDockPadding() {
        return getInt("pref_key__dock_padding", dpToPx(8));
    }

    public boolean isLargeIconMode() {
        return getBool("pref_key__large_icon_mode", false);
    }

    /**
     * Icon size in the dock, in pixels: the 32 dp (46 dp in large-icon mode) that Dock.onMeasure
     * adds to the dock padding.
     */
    public float getDockIconSize() {
        return dpToPx(isLargeIconMode() ? 46 : 32);
    }

    public boolean shouldShowDockMargin() {
        return getBool("pref_key__dock_margin", true);
    }

    public void setDockEnabled(boolean value) {
        putBool("pref_key__dock_enabled", value);
    }

    public void setDockBlurEnabled(boolean value) {
        putBool("pref_key__dock_blur", value);
    }

    public void setShowDockBackground(boolean value) {
        putBool("pref_key__dock_show_background", value);
    }

    public void setDockIndex(int value) {
        putInt("pref_key__dock_index", value);
    }

    // ---------------------------------------------------------------- theme and fonts

    /**
     * Page of the theme picker chosen last; Application derives the light or dark look from it.
     */
    public int getSelectedTheme() {
        return getInt("pref_key__selected_theme", 0);
    }

    public void setSelectedTheme(int value) {
        putInt("pref_key__selected_theme", value);
    }

    /**
     * 120 for the iOS style, 123 for the Android style.
     */
    public void setThemeStyle(int value) {
        putInt("pref_key__theme_style", value);
    }

    public void setThemeId(int value) {
        putInt("pref_key__theme_id", value);
    }

    /**
     * Forgets the theme choice, so that the picker starts on its first page again.
     */
    public void resetTheme() {
        prefs.edit().remove("pref_key__selected_theme").apply();
    }

    public boolean isDarkTheme() {
        return getBool("pref_key__dark_theme", true);
    }

    public boolean isStatusBarWhite() {
        return getBool("pref_key__status_bar_white", true);
    }

    public void setFontSize(int value) {
        putInt("pref_key__font_size", value);
    }

    public void setShowFontSize(boolean value) {
        putBool("pref_key__show_font_size", value);
    }

    // ---------------------------------------------------------------- settings hub

    /**
     * Set by screens whose change takes effect after a restart; the hub then offers Apply.
     */
    public boolean isRestartRequired() {
        return getBool("pref_key__restart_required", false);
    }

    public void setRestartRequired(boolean value) {
        putBool("pref_key__restart_required", value);
    }

    public boolean isShareCardEnabled() {
        return getBool("pref_key__share_card", true);
    }

    public void closeShareCard() {
        putBool("pref_key__share_card", false);
    }

    public boolean isTutorialClosed() {
        return getBool("pref_key__tutorial_closed", false);
    }

    public void closeTutorial() {
        putBool("pref_key__tutorial_closed", true);
    }

    /**
     * The notch overlay drawn by OverlayService and shown on the lock screen.
     */
    public boolean isAnnoyingEnabled() {
        return getBool("pref_key__notch", false);
    }

    public void setAnnoyingEnabled(boolean value) {
        putBool("pref_key__notch", value);
    }

    public int getRequestDefaultCount() {
        return getInt("pref_key__request_default_count", 0);
    }

    public void increaseRequestDefaultCount() {
        putInt("pref_key__request_default_count", getRequestDefaultCount() + 1);
    }

    public boolean showWidgetSwipeHint() {
        return getBool("pref_key__widget_swipe_hint", true);
    }

    public void onWidgetSwiped() {
        putBool("pref_key__widget_swipe_hint", false);
    }

    /**
     * Clears the counters and one-time hints, so that they show as on a first start.
     */
    public void resetExtras() {
        prefs.edit()
                .remove("pref_key__popup_count")
                .remove("pref_key__request_default_count")
                .remove("pref_key__widget_swipe_hint")
                .remove("pref_key__share_card")
                .remove("pref_key__tutorial_closed")
                .remove("pref_key__app_lock_suggest")
                .apply();
    }

    public void setLaunchCount(int value) {
        putInt("pref_key__launch_count", value);
    }

    public void setShowIntro(boolean value) {
        putBool("pref_key__show_intro", value);
    }

    public void setShowStatusBar(boolean value) {
        putBool("pref_key__show_status_bar", value);
    }

    public void setVibrateEnabled(boolean value) {
        putBool("pref_key__vibrate", value);
    }

    public void setHapticFeedback(boolean value) {
        putBool("pref_key__haptic_feedback", value);
    }

    public void setSoundEnabled(boolean value) {
        putBool("pref_key__sound", value);
    }

    public void setAutoRotate(boolean value) {
        putBool("pref_key__auto_rotate", value);
    }

    // ---------------------------------------------------------------- control and notification centre

    public boolean isControlCenterEnabled() {
        return getBool("pref_key__control_center", true);
    }

    public void setControlCenterEnabled(boolean value) {
        putBool("pref_key__control_center", value);
    }

    public boolean isNotificationCenterEnabled() {
        return getBool("pref_key__notification_center", true);
    }

    public void setNotificationCenterEnabled(boolean value) {
        putBool("pref_key__notification_center", value);
    }

    /**
     * Whether the notification centre lists notifications (and asks for access to them).
     */
    public boolean isNotificationManagerEnable() {
        return getBool("pref_key__notification_manager", true);
    }

    public void setNotificationManagerEnable(boolean value) {
        putBool("pref_key__notification_manager", value);
    }

    public void setControlCenterShowMusic(boolean value) {
        putBool("pref_key__control_center_music", value);
    }

    public void setControlCenterShowBrightness(boolean value) {
        putBool("pref_key__control_center_brightness", value);
    }

    public void setShowNotificationBadge(boolean value) {
        putBool("pref_key__notification_badge", value);
    }

    /**
     * Hint toast after a completed long touch on the flashlight or camera button.
     */
    public boolean isShowHintOnLongTouch() {
        return getBool("pref_key__hint_long_touch", false);
    }

    /**
     * Hint toast after a touch too short to switch the flashlight or open the camera.
     */
    public boolean isShowHintOnShortTouch() {
        return getBool("pref_key__hint_short_touch", true);
    }

    public boolean isShowBatteryPercent() {
        return getBool("pref_key__battery_percent", false);
    }

    public void setShowBatteryPercent(boolean value) {
        putBool("pref_key__battery_percent", value);
    }

    /**
     * Follows the system's clock format until the user picks one.
     */
    public boolean is24HourFormat() {
        return getBool("pref_key__24_hour_format", DateFormat.is24HourFormat(context));
    }

    public void set24HourFormat(boolean value) {
        putBool("pref_key__24_hour_format", value);
    }

    public void setSearchBarStyle(int value) {
        putInt("pref_key__search_bar_style", value);
    }

    public boolean isRecordAudio() {
        return getBool("pref_key__record_audio", false);
    }

    public void setAudioRecorderEnable(boolean value) {
        putBool("pref_key__record_audio", value);
    }

    public boolean isSwipeSearchBar() {
        return getBool("pref_key__swipe_search_bar", true);
    }

    public void setSwipeSearchBar(boolean value) {
        putBool("pref_key__swipe_search_bar", value);
    }

    public boolean isSwipeControlCenter() {
        return getBool("pref_key__control_center", true);
    }

    public void setSwipeControlCenter(boolean value) {
        putBool("pref_key__control_center", value);
    }

    public boolean isSwipeNotificationCenter() {
        return getBool("pref_key__notification_center", true);
    }

    public void setSwipeNotificationCenter(boolean value) {
        putBool("pref_key__notification_center", value);
    }

    // ---------------------------------------------------------------- assistive touch

    public boolean isAnimationEnabled() {
        return getBool("pref_key__touch_animation", true);
    }

    public void setTouchAnimation(boolean value) {
        putBool("pref_key__touch_animation", value);
    }

    public boolean isTouchMoveToEdge() {
        return getBool("pref_key__touch_move_to_edge", true);
    }

    public void setTouchMoveToEdge(boolean value) {
        putBool("pref_key__touch_move_to_edge", value);
    }

    public boolean isTouchButtonSavePosition() {
        return getBool("pref_key__touch_save_position", true);
    }

    public void setTouchSavePosition(boolean value) {
        putBool("pref_key__touch_save_position", value);
    }

    /**
     * Action code of a gesture slot (0 single tap, 1 double tap, 2 long press). A single tap opens
     * the panel until another action is chosen.
     */
    public int getTouchAction(int slot) {
        return getInt("pref_key__touch_action_" + slot, slot == 0 ? 1 : 0);
    }

    public void setTouchAction(int slot, int action) {
        putInt("pref_key__touch_action_" + slot, action);
    }

    public String getTouchActionName(int slot) {
        int action = getTouchAction(slot);
        if (action < 0 || action >= TOUCH_ACTION_NAMES.length) action = 0;
        return context.getString(TOUCH_ACTION_NAMES[action]);
    }

    /**
     * App of a touch-panel slot as "package-class", or "" when the slot is free.
     */
    public String getTouchAppKey(int position) {
        return getString("pref_key__touch_app_" + position, "");
    }

    public void setTouchAppKey(int position, String value) {
        putString("pref_key__touch_app_" + position, value);
    }

    public int getTouchButtonX() {
        return getInt("pref_key__touch_button_x", 0);
    }

    public void setTouchButtonX(int value) {
        putInt("pref_key__touch_button_x", value);
    }

    public int getTouchButtonY() {
        return getInt("pref_key__touch_button_y", 100);
    }

    public void setTouchButtonY(int value) {
        putInt("pref_key__touch_button_y", value);
    }

    public int getTouchButtonSize() {
        return getInt("pref_key__touch_button_size", dpToPx(56));
    }

    public int getTouchButtonOpacity() {
        return getInt("pref_key__touch_button_opacity", 100);
    }

    public int getTouchPanelAlpha() {
        return getInt("pref_key__touch_panel_alpha", 100);
    }

    /**
     * 0 lets the accessibility service perform back, home and recents.
     */
    public int getAccessibilityMode() {
        return getInt("pref_key__accessibility_mode", 0);
    }

    public void setAssistiveTouchEnabled(boolean value) {
        putBool("pref_key__assistive_touch", value);
    }

    public void setAssistiveTouchPosition(int value) {
        putInt("pref_key__assistive_touch_position", value);
    }

    public void setAssistiveTouchActions(String value) {
        putString("pref_key__assistive_touch_actions", value);
    }

    // ---------------------------------------------------------------- home bar

    public boolean isHomeBarEnabled() {
        return getBool("pref_key__home_bar", true);
    }

    public void setHomeBarEnabled(boolean value) {
        putBool("pref_key__home_bar", value);
    }

    public boolean isHomeBarVibrate() {
        return getBool("pref_key__home_bar_vibrate", true);
    }

    public void setHomeBarVibrate(boolean value) {
        putBool("pref_key__home_bar_vibrate", value);
    }

    public boolean isHomeBarShadow() {
        return getBool("pref_key__home_bar_shadow", true);
    }

    public void setHomeBarShadow(boolean value) {
        putBool("pref_key__home_bar_shadow", value);
    }

    public int getHomeBarStyle() {
        return getInt("pref_key__home_bar_style", 0);
    }

    public void setHomeBarStyle(int value) {
        putInt("pref_key__home_bar_style", value);
    }

    /**
     * How long the home bar stays shown: 0 not at all, 1 a short while, 2 10 s, 3 15 s, 4 always.
     */
    public int getHomeBarShowTime() {
        return getInt("pref_key__home_bar_show_time", 1);
    }

    public void setHomeBarShowTime(int value) {
        putInt("pref_key__home_bar_show_time", value);
    }

    public boolean shouldSkipHide() {
        return getBool("pref_key__home_bar_skip_hide", false);
    }

    public void setSkipHide(boolean value) {
        putBool("pref_key__home_bar_skip_hide", value);
    }

    public void setHomeBarWidth(int value) {
        putInt("pref_key__home_bar_width", value);
    }

    public void setHomeBarOffset(int value) {
        putInt("pref_key__home_bar_offset", value);
    }

    // ---------------------------------------------------------------- lock screen

    public boolean isLockScreenEnabled() {
        return getBool("pref_key__lock_screen", true);
    }

    public void setLockScreenEnabled(boolean value) {
        putBool("pref_key__lock_screen", value);
    }

    /**
     * Whether the lock screen asks for the passcode.
     */
    public boolean isLockEnabled() {
        return getBool("pref_key__lock_screen_security", false);
    }

    public void setSecurityEnable(boolean value) {
        putBool("pref_key__lock_screen_security", value);
    }

    /**
     * Lock-screen passcode type: -1 none, 0 PIN, 1 pattern.
     */
    public int getLockType() {
        return getInt("pref_key__lock_screen_type", -1);
    }

    public void setSecurityType(int value) {
        putInt("pref_key__lock_screen_type", value);
    }

    public String getLockPassword() {
        return getString("pref_key__lock_screen_password", "");
    }

    public void setSecurityPassword(String value) {
        putString("pref_key__lock_screen_password", value);
    }

    /**
     * PIN length of both the lock screen and the app lock.
     */
    public boolean isPin4Digit() {
        return getBool("pref_key__pin_4_digit", true);
    }

    public void setPin4Digit(boolean value) {
        putBool("pref_key__pin_4_digit", value);
    }

    public void setCategoryPassword(String value) {
        putString("pref_key__category_password", value);
    }

    public void setCategoryType(int value) {
        putInt("pref_key__category_type", value);
    }

    public void setLockScreenShowNotifications(boolean value) {
        putBool("pref_key__lock_screen_notifications", value);
    }

    public void setLockScreenShowClock(boolean value) {
        putBool("pref_key__lock_screen_clock", value);
    }

    public void setLockScreenStyle(int value) {
        putInt("pref_key__lock_screen_style", value);
    }

    public void setLockScreenTimeout(int value) {
        putInt("pref_key__lock_screen_timeout", value);
    }

    public void setLockScreenWallpaper(int value) {
        putInt("pref_key__lock_screen_wallpaper", value);
    }

    public void setUnlockDelay(int value) {
        putInt("pref_key__unlock_delay", value);
    }

    public void setHideDelay(int value) {
        putInt("pref_key__hide_delay", value);
    }

    // ---------------------------------------------------------------- app lock

    /**
     * App-lock code type: -1 not set up, 0 PIN, 1 pattern, 2 fingerprint.
     */
    public int getAppLockType() {
        return getInt("pref_key__app_lock_type", -1);
    }

    public void setAppLockType(int value) {
        putInt("pref_key__app_lock_type", value);
    }

    public String getAppLockPassword() {
        return getString("pref_key__app_lock_password", "");
    }

    public void setSaveAppLockPW(String value) {
        putString("pref_key__app_lock_password", value);
    }

    /**
     * 1 when locked apps may also be opened with a fingerprint.
     */
    public int getAppLockFingerprint() {
        return getInt("pref_key__app_lock_fingerprint", 0);
    }

    public void setLockMode(int value) {
        putInt("pref_key__app_lock_fingerprint", value);
    }

    public boolean isShowAppLockSuggest() {
        return getBool("pref_key__app_lock_suggest", true);
    }

    public void setShowAppLockSuggest(boolean value) {
        putBool("pref_key__app_lock_suggest", value);
    }

    // ---------------------------------------------------------------- apps

    /**
     * Package chosen as the default app of a category (AppDefaultItem ids 1 to 10), or "".
     */
    public String getAppDefault(int id) {
        return getString("pref_key__app_default_" + id, "");
    }

    public void setAppDefault(int id, String packageName) {
        putString("pref_key__app_default_" + id, packageName);
    }

    public void setAppDefaultChanged(boolean value) {
        putBool("pref_key__app_default_changed", value);
    }

    public void setHiddenAppsChanged(boolean value) {
        putBool("pref_key__hidden_apps_changed", value);
    }

    public void setHideAppsInSearch(boolean value) {
        putBool("pref_key__hide_apps_in_search", value);
    }

    public void setHideAppsEnabled(boolean value) {
        putBool("pref_key__hide_apps", value);
    }

    // ---------------------------------------------------------------- weather

    /**
     * 0 metric, 1 imperial, 2 kelvin.
     */
    public int getWeatherUnits() {
        return getInt("pref_key__weather_units", 0);
    }

    public void setWeatherUnits(int value) {
        putInt("pref_key__weather_units", value);
    }

    /**
     * Minutes between two weather updates.
     */
    public int getWeatherDelayTime() {
        return getInt("pref_key__weather_delay_time", 60);
    }

    public void setWeatherDelayTime(int value) {
        putInt("pref_key__weather_delay_time", value);
    }

    /**
     * Id of the chosen weather location; "1" is the location found by the device.
     */
    public String getWeatherLocationId() {
        return getString("pref_key__weather_location_id", "1");
    }

    public void setWeatherLocationId(String value) {
        putString("pref_key__weather_location_id", value);
    }

    /**
     * The chosen weather location as stored in the database.
     */
    public LocationWeather getCurrentLocation() {
        Application app = Application.getInstance2();
        if (app == null || app.database == null) return new LocationWeather(getWeatherLocationId());
        return app.database.getLocationWeather(getWeatherLocationId());
    }

    /**
     * Set when the units or the location change, so that the next update does not wait for the
     * interval.
     */
    public boolean isWeatherForceUpdate() {
        return getBool("pref_key__weather_force_update", false);
    }

    public void setWeatherForceUpdate(boolean value) {
        putBool("pref_key__weather_force_update", value);
    }

    public void setWeatherEnabled(boolean value) {
        putBool("pref_key__weather", value);
    }

    public void setWeatherAutoLocation(boolean value) {
        putBool("pref_key__weather_auto_location", value);
    }

    /**
     * Base address of the weather service (current weather and forecasts); by default the
     * servers.properties "weather" entry, else the public service.
     */
    public String getWeatherApiHost() {
        return getString("pref_key__weather_api_host", App2.getServerUrl("weather", "https://api.openweathermap.org"));
    }

    /**
     * Base address of the city search; by default the servers.properties "weathersearch" entry,
     * else a host from the remote config.
     */
    public String getWeatherSearchHost() {
        return getString("pref_key__weather_search_host", App2.getServerUrl("weathersearch", App2.getInstance().getBaseConfig().getWeatherHost()));
    }
}
