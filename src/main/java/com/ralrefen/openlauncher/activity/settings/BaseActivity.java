package com.ralrefen.openlauncher.activity.settings;

/**
 * Base of the touch and swipe settings screens: the light settings theme with a light status bar.
 */
public class BaseActivity extends LightThemeSettingsActivity {
}
