package com.ralrefen.openlauncher.activity.settings;

import static com.ralrefen.openlauncher.activity.settings.LauncherTestSupport.context;
import static com.ralrefen.openlauncher.activity.settings.LauncherTestSupport.icon;
import static com.ralrefen.openlauncher.activity.settings.LauncherTestSupport.install;
import static com.ralrefen.openlauncher.activity.settings.LauncherTestSupport.rowWithText;
import static com.ralrefen.openlauncher.activity.settings.LauncherTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.concurrent.TimeUnit;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * App lock as the user sets it up in the settings and meets it on the desktop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppLockTest {
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Inbox");
    // The dots 0 1 2 / 3 4 5 / 6 7 8 of the pattern grid: an L, and a line that differs.
    private static final int[] PATTERN = {0, 3, 6, 7};
    private static final int[] WRONG_PATTERN = {2, 5, 8};

    private ShadowApplication app;
    private Home home;

    @Before
    public void installAndStart() {
        LauncherTestSupport.pauseFrames();
        app = shadowOf(context());
        install(MAIL.getPackageName(), MAIL.getClassName(), "Mail");
        install("com.example.notes", "com.example.notes.NoteList", "Notes");
        home = startHome();
    }

    @After
    public void forgetSingletons() {
        LauncherTestSupport.forgetSingletons();
    }

    @Test
    public void lockedAppOpensTheUnlockScreenAndOnlyTheRightPinStartsIt() {
        SettingsAppLockPass codePage = lockApp("Mail");
        typePin(codePage.findViewById(R.id.activity_settings_pin_keyboard), "1234");
        typePin(codePage.findViewById(R.id.activity_settings_pin_keyboard), "1234");
        codePage.findViewById(R.id.activity_settings_app_lock_pass_btDone).performClick();

        AppLockPassActivity unlock = tapLockedApp("Mail");
        View keyboard = unlock.findViewById(R.id.keyboard);
        typePin(keyboard, "9999");
        assertNull(app.getNextStartedActivity());
        assertFalse(unlock.isFinishing());
        typePin(keyboard, "1234");
        assertEquals(MAIL, app.getNextStartedActivity().getComponent());
    }

    @Test
    public void lockedAppOpensWithTheRightPatternOnly() {
        SettingsAppLockPass codePage = lockApp("Mail");
        codePage.findViewById(R.id.activity_settings_app_lock_pass_tvChange).performClick();
        PatternLockView setPattern = codePage.findViewById(R.id.activity_settings_pattern_patternLockView);
        draw(setPattern, PATTERN);
        draw(setPattern, PATTERN);
        codePage.findViewById(R.id.activity_settings_app_lock_pass_btDone).performClick();
        assertEquals(1, AppSettings.getInstance().getAppLockType());

        AppLockPassActivity unlock = tapLockedApp("Mail");
        PatternLockView pattern = unlock.findViewById(R.id.view_lock_screen_password_patternLockView);
        assertEquals(View.VISIBLE, pattern.getVisibility());
        draw(pattern, WRONG_PATTERN);
        assertNull(app.getNextStartedActivity());
        draw(pattern, PATTERN);
        assertEquals(MAIL, app.getNextStartedActivity().getComponent());
    }

    @Test
    public void unlockToRemoveTakesTheLockOff() throws Exception {
        SettingsAppLockPass codePage = lockApp("Mail");
        typePin(codePage.findViewById(R.id.activity_settings_pin_keyboard), "2580");
        typePin(codePage.findViewById(R.id.activity_settings_pin_keyboard), "2580");
        codePage.findViewById(R.id.activity_settings_app_lock_pass_btDone).performClick();

        AppLockPassActivity unlock = tapLockedApp("Mail");
        unlock.findViewById(R.id.activity_app_lock_pass_ivSettings).performClick();
        LauncherTestSupport.settle();
        ListView menu = menuList();
        menu.performItemClick(null, 0, 0);
        typePin(unlock.findViewById(R.id.keyboard), "2580");
        assertEquals(MAIL, app.getNextStartedActivity().getComponent());
        LauncherTestSupport.waitFor(() -> !DatabaseManager.getInstance().isAppLocked(MAIL.getPackageName(), MAIL.getClassName()));

        // Now the icon starts the app straight away.
        icon(home, "Mail").performClick();
        assertEquals(MAIL, app.getNextStartedActivity().getComponent());
    }

    /**
     * Ticks the app in the app-lock list and taps Lock, which asks for the code next.
     */
    private SettingsAppLockPass lockApp(String label) {
        SettingsAppLock list = Robolectric.buildActivity(SettingsAppLock.class).setup().visible().get();
        LauncherTestSupport.settle();
        RecyclerView apps = list.findViewById(R.id.activity_settings_app_lock_rcView);
        rowWithText(apps, label).findViewById(R.id.activity_app_lock_item_child).performClick();
        list.findViewById(R.id.activity_settings_app_lock_tvLock).performClick();
        Intent next = app.getNextStartedActivity();
        assertEquals(SettingsAppLockPass.class.getName(), next.getComponent().getClassName());
        SettingsAppLockPass codePage = Robolectric.buildActivity(SettingsAppLockPass.class, next).setup().visible().get();
        LauncherTestSupport.settle();
        return codePage;
    }

    private AppLockPassActivity tapLockedApp(String label) {
        icon(home, label).performClick();
        Intent next = app.getNextStartedActivity();
        assertEquals(AppLockPassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MAIL.getPackageName(), next.getStringExtra("packageName"));
        assertEquals(MAIL.getClassName(), next.getStringExtra("className"));
        AppLockPassActivity unlock = Robolectric.buildActivity(AppLockPassActivity.class, next).setup().visible().get();
        LauncherTestSupport.settle();
        return unlock;
    }

    private static void typePin(View keyboard, String pin) {
        int[] keys = {R.id.ll0, R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7, R.id.ll8, R.id.ll9};
        for (char c : pin.toCharArray()) keyboard.findViewById(keys[c - '0']).performClick();
        // The keyboard hands the code on a moment after the last digit.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /**
     * Draws through the dots, as a finger would, from the first to the last.
     */
    private static void draw(PatternLockView view, int[] dots) {
        LauncherTestSupport.settle();
        assertTrue("pattern view laid out", view.getWidth() > 0);
        float cellW = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellH = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = view.getPaddingLeft() + cellW * (dots[i] % 3 + 0.5f);
            float y = view.getPaddingTop() + cellH * (dots[i] / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, x, y, 0));
            if (i == dots.length - 1)
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
        }
        LauncherTestSupport.settle();
    }

    /**
     * The list of the popup menu on screen (popup windows are roots of their own).
     */
    private static ListView menuList() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        List<View> roots = ReflectionHelpers.getField(instance, "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView list = findList(roots.get(i));
            if (list != null) return list;
        }
        throw new AssertionError("no menu shown");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
