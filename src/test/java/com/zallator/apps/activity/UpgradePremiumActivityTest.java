/*
 * Opens the settings screen, clicks the double-tap custom action, confirms its dialog and checks
 * that the upgrade screen starts; then it presses that screen's three buy buttons, checks that
 * premium is still off, and checks that the same row again shows a dialog and starts no activity.
 */
package com.zallator.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.settings.SettingsTouch;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The upgrade screen on a device with no store: nothing is bought, so premium stays locked.
 */
public class UpgradePremiumActivityTest extends LauncherTesting {
    private final Application app = app();

    @Test
    public void withNoStorePremiumStaysLocked() {
        Activity settings = Robolectric.buildActivity(SettingsTouch.class).setup().get();
        // The click has to show an AlertDialog, or the cast below fails; that dialog's positive
        // button is what starts the upgrade screen checked next.
        settings.findViewById(R.id.activity_settings_touch_custom_action_double).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent upgrade = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradePremiumActivity.class.getName(), upgrade.getComponent().getClassName());

        Activity screen = start(upgrade);
        screen.findViewById(R.id.btn_upgrade).performClick();
        screen.findViewById(R.id.btn_month).performClick();
        screen.findViewById(R.id.btn_year).performClick();
        // This longer idle lets any work the three buttons started run before premium is read.
        idle(5000);
        assertFalse(Prefs.isPremium());

        // the premium-only choice still opens the upgrade offer, not the action picker
        ShadowDialog.reset();
        settings.findViewById(R.id.activity_settings_touch_custom_action_double).performClick();
        assertFalse(ShadowDialog.getLatestDialog() == null);
        // The upgrade intent was already taken off this queue above, so null here means the second
        // click started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
