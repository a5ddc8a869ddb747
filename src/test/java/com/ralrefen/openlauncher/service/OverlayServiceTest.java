package com.ralrefen.openlauncher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.settings.SettingsActivityNewV2;
import com.trueboxtv.launcher.ios16.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The overlays the service draws over every screen when a settings page asks for them.
 */
public class OverlayServiceTest extends LauncherTesting {

    /** The notch row of the settings draws the notch at the top centre, half as wide as the screen, and takes it away again. */
    @Test
    public void notchRowDrawsTheNotchAndRemovesIt() {
        startOverlays();
        SettingsActivityNewV2 hub = Robolectric.buildActivity(SettingsActivityNewV2.class).setup().get();
        View row = hub.findViewById(R.id.activity_settings_new_annoying);
        row.performClick();
        deliverStartedServices();

        ImageView notch = window(ImageView.class);
        assertTrue(notch.isAttachedToWindow());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) notch.getLayoutParams();
        assertEquals(app().getScreenWidth() / 2, params.width);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);

        row.performClick();
        deliverStartedServices();
        assertFalse(notch.isAttachedToWindow());
    }
}
