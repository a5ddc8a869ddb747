/*
 * Exposes the app's layout resource ids as constants, so other code refers to these screens
 * through this class.
 */
package app.core;

public final class LayoutIds {

    public final static int layoutMain = R.layout.activity_main;
    public final static int layoutSecond = R.layout.activity_second;
    public final static int layoutThird = R.layout.activity_third;
    public final static int activity_upgrade_premium = R.layout.activity_upgrade_premium;
    public final static int activity_popup_custom = R.layout.activity_popup_custom;
    public final static int activity_other_app_launcher = R.layout.activity_other_app_launcher;
}
