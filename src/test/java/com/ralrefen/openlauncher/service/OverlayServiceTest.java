package com.ralrefen.openlauncher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.settings.SettingsActivityNewV2;
import com.ralrefen.openlauncher.customview.FloatingViewDialog;
import com.ralrefen.openlauncher.customview.FloatingViewHelp;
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

    /** A dialog stays until a button is pressed, past the timeout of the banner it replaced. */
    @Test
    public void dialogShownOverTheHelpBannerOutlastsTheBannersTimeout() {
        startOverlays(OverlayService.ACION_SHOW_HELP);
        assertTrue(window(FloatingViewHelp.class).isAttachedToWindow());

        app().startService(new Intent(app(), OverlayService.class).setAction(OverlayService.ACION_DRAW_DIALOG)
                .putExtra("title", "Permission").putExtra("msg", "Allow it"));
        deliverStartedServices();
        View dialog = window(FloatingViewDialog.class);
        idle(4000);
        assertTrue(dialog.isAttachedToWindow());
    }
}
