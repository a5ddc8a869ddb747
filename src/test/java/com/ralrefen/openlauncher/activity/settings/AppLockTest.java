/*
 * Tests app lock from the settings screens through to a tap on the desktop. Before each test two
 * apps are installed and Home is started. lockApp ticks an app in SettingsAppLock and opens the
 * code page, and lockWithPin then enters a PIN twice and taps Done. A tap on the locked icon must
 * start AppLockPassActivity carrying Mail's package and class. Mail itself may only appear in the
 * application's queue of started intents once the right code is given.
 */
package com.ralrefen.openlauncher.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.trueboxtv.launcher.ios16.free.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

/**
 * App lock as the user sets it up in the settings and meets it on the desktop.
 */
public class AppLockTest extends LauncherTesting {
    /**
     * Used both to install Mail and to compare the components of started intents.
     */
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Inbox");
    // The dots 0 1 2 / 3 4 5 / 6 7 8 of the pattern grid: an L, and a line that differs.
    private static final int[] PATTERN = {0, 3, 6, 7};
    /**
     * Shares no dot with PATTERN, so it can never be taken as the right pattern.
     */
    private static final int[] WRONG_PATTERN = {2, 5, 8};

    /**
     * Built when the test object is constructed. getNextStartedActivity takes one intent off its
     * queue per call, so a null means nothing was started since the last read.
     */
    private final ShadowApplication system = shadowOf(app());
    private Home home;

    @Before
    public void installAndStart() {
        install(MAIL.getPackageName(), MAIL.getClassName(), "Mail");
        install("com.example.notes", "com.example.notes.NoteList", "Notes");
        home = startHome();
    }

    @Test
    public void lockedAppOpensTheUnlockScreenAndOnlyTheRightPinStartsIt() {
        lockWithPin("Mail", "1234");

        AppLockPassActivity unlock = tapLockedApp("Mail");
        View keyboard = unlock.findViewById(R.id.keyboard);
        // A wrong PIN must start nothing and leave the unlock screen open.
        typePin(keyboard, "9999");
        assertNull(system.getNextStartedActivity());
        assertFalse(unlock.isFinishing());
        typePin(keyboard, "1234");
        assertEquals(MAIL, system.getNextStartedActivity().getComponent());
    }

    @Test
    public void lockedAppOpensWithTheRightPatternOnly() {
        SettingsAppLockPass codePage = lockApp("Mail");
        // Switches the code page from the PIN keyboard to the pattern grid. The pattern is drawn
        // twice, to set it and then to confirm it.
        codePage.findViewById(R.id.activity_settings_app_lock_pass_tvChange).performClick();
        PatternLockView setPattern = codePage.findViewById(R.id.activity_settings_pattern_patternLockView);
        drawPattern(setPattern, PATTERN);
        drawPattern(setPattern, PATTERN);
        codePage.findViewById(R.id.activity_settings_app_lock_pass_btDone).performClick();
        // Lock type 1 is the pattern type, which the unlock screen then shows.
        assertEquals(1, AppSettings.getInstance().getAppLockType());

        AppLockPassActivity unlock = tapLockedApp("Mail");
        PatternLockView pattern = unlock.findViewById(R.id.view_lock_screen_password_patternLockView);
        assertEquals(View.VISIBLE, pattern.getVisibility());
        drawPattern(pattern, WRONG_PATTERN);
        assertNull(system.getNextStartedActivity());
        drawPattern(pattern, PATTERN);
        assertEquals(MAIL, system.getNextStartedActivity().getComponent());
    }

    @Test
    public void fingerprintLockThatCannotReadAFingerKeepsTheAppShut() {
        lockWithPin("Mail", "1234");
        // Type 2 is the fingerprint lock, set directly after a PIN was stored.
        AppSettings.getInstance().setAppLockType(2);

        AppLockPassActivity unlock = tapLockedApp("Mail");
        // With no finger that can be read, the unlock screen closes itself and Mail is never
        // started.
        waitFor(unlock::isFinishing);
        assertNull(system.getNextStartedActivity());
    }

    @Test
    public void pinLengthSwitchShowsWithTheKeyboardOnly() {
        SettingsAppLockPass codePage = lockApp("Mail");
        View lengthSwitch = codePage.findViewById(R.id.activity_settings_pin_tvChange);
        assertEquals(View.VISIBLE, lengthSwitch.getVisibility());
        codePage.findViewById(R.id.activity_settings_app_lock_pass_tvChange).performClick();
        // The switch is removed from layout (GONE), not just hidden, once the pattern grid
        // replaces the keyboard.
        assertEquals(View.GONE, lengthSwitch.getVisibility());
    }

    @Test
    public void unlockToRemoveTakesTheLockOff() {
        lockWithPin("Mail", "2580");

        AppLockPassActivity unlock = tapLockedApp("Mail");
        unlock.findViewById(R.id.activity_app_lock_pass_ivSettings).performClick();
        idle(100);
        // The popup menu is a window of its own, the last one added.
        ListView menu = (ListView) find(windows().get(windows().size() - 1), v -> v instanceof ListView);
        // The first entry of the popup is the one that removes the lock once the code is typed.
        menu.performItemClick(null, 0, 0);
        typePin(unlock.findViewById(R.id.keyboard), "2580");
        assertEquals(MAIL, system.getNextStartedActivity().getComponent());
        // The lock record is cleared apart from the launch, so the test waits until the database
        // no longer reports Mail as locked.
        waitFor(() -> !DatabaseManager.getInstance().isAppLocked(MAIL.getPackageName(), MAIL.getClassName()));

        // Now the icon starts the app straight away.
        icon(home, "Mail").performClick();
        assertEquals(MAIL, system.getNextStartedActivity().getComponent());
    }

    /**
     * Ticks the app in the app-lock list and taps Lock, which asks for the code next.
     */
    private SettingsAppLockPass lockApp(String label) {
        SettingsAppLock list = Robolectric.buildActivity(SettingsAppLock.class).setup().visible().get();
        idle(100);
        RecyclerView apps = list.findViewById(R.id.activity_settings_app_lock_rcView);
        // The row's child view is the tick for that app.
        rowWithText(apps, label).findViewById(R.id.activity_app_lock_item_child).performClick();
        list.findViewById(R.id.activity_settings_app_lock_tvLock).performClick();
        Intent next = system.getNextStartedActivity();
        // Lock goes straight on to the code page, started with startActivity and not for a result.
        assertEquals(SettingsAppLockPass.class.getName(), next.getComponent().getClassName());
        SettingsAppLockPass codePage = start(next);
        idle(100);
        return codePage;
    }

    /**
     * Locks the app with a PIN typed twice on the code page, then Done.
     */
    private void lockWithPin(String label, String pin) {
        SettingsAppLockPass codePage = lockApp(label);
        typePin(codePage.findViewById(R.id.activity_settings_pin_keyboard), pin);
        // The second entry of the same PIN confirms the first.
        typePin(codePage.findViewById(R.id.activity_settings_pin_keyboard), pin);
        codePage.findViewById(R.id.activity_settings_app_lock_pass_btDone).performClick();
    }

    private AppLockPassActivity tapLockedApp(String label) {
        icon(home, label).performClick();
        Intent next = system.getNextStartedActivity();
        assertEquals(AppLockPassActivity.class.getName(), next.getComponent().getClassName());
        // The extras are always compared with MAIL, so this helper only fits the Mail icon.
        assertEquals(MAIL.getPackageName(), next.getStringExtra("packageName"));
        assertEquals(MAIL.getClassName(), next.getStringExtra("className"));
        AppLockPassActivity unlock = start(next);
        idle(100);
        return unlock;
    }
}
