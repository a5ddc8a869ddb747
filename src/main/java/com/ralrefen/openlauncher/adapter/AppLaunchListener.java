package com.ralrefen.openlauncher.adapter;

/**
 * Told after a tap on an app row of SlideMenuApplications, whether or not an app was launched.
 */
public interface AppLaunchListener {
    void onLaunch();
}
