package com.ralrefen.openlauncher.util;

import com.trueboxtv.launcher.ios16.free.R;

/**
 * The pages of the settings hub and the wallpapers that ship with the launcher.
 */
public class SettingsPage {

    /**
     * The bundled wallpapers, in the order the wallpaper screens and the first-run pager show them.
     */
    public static int[] wallpapers = {
            R.drawable.wallpaper_1,
            R.drawable.wallpaper_2,
            R.drawable.wallpaper_3,
            R.drawable.wallpaper_4};

    /**
     * A row of the settings hub; SettingsMenuActivity opens the screen that belongs to it.
     */
    public enum SettingItem {
        CC, NC, ASS_TOUCH, XHOMEBAR, THEME, DESKTOP, SCROLL, DOCK, FONT_STYLE, FONT_SIZE, OTHER,
        WEATHER, DEFAULT_APP, WALLPAPER, APP_LOCK, HIDE_APP, LS, SYSTEM_LS
    }
}
