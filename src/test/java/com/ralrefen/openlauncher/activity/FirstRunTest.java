/*
 * Walks the setup chain the way the system would, by taking each intent from the application's
 * started-activity queue and starting that screen. The first Home finishes in onCreate and opens
 * the splash. The splash opens the permission screen, which moves on once the overlay and
 * notification-listener settings are granted. The theme screen then sends a HOME intent, and a
 * second launch stays on Home without reopening the splash. Tests share settings state set through
 * ShadowSettings and Settings.Secure. The calls must follow this order, because nextStarted pops
 * one intent each time.
 */
package com.ralrefen.openlauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.trueboxtv.launcher.ios16.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * The first start of the launcher, as the system makes it: the launcher intent, then each screen
 * the one before it opens.
 */
public class FirstRunTest extends LauncherTesting {
    /**
     * An Application, so shadowOf gives the queue every screen's startActivity feeds into.
     */
    private final Application context = app();

    @Test
    public void firstLaunchRunsSetupAndTheNextOpensHome() {
        // Resolves the manifest's launcher entry, the same intent a tap on the app icon sends.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Home.class.getName(), launcher.getComponent().getClassName());

        // an activity that finishes in onCreate is not started
        Home first = Robolectric.buildActivity(Home.class, launcher).create().get();
        // Only create runs, since an activity that finishes there goes no further in its
        // lifecycle.
        assertTrue(first.isFinishing());

        // nextStarted pops the next queued intent and fails unless it names the expected class.
        SplashActivityV3 splash = start(nextStarted(SplashActivityV3.class));
        splash.cbUse.setChecked(false);
        splash.tvStart.performClick();

        // The controller is kept so the screen can later be paused and resumed as if the user went
        // to settings and came back.
        ActivityController<PermissionActivityV3> permission = Robolectric.buildActivity(PermissionActivityV3.class, nextStarted(PermissionActivityV3.class)).setup();
        // Lets the screen's delayed steps run; nothing is granted yet, so the title must be the
        // draw-over-apps request.
        idle(2000);
        assertEquals(context.getString(R.string.permision_activity_draw_title), permission.get().tvTitle.getText().toString());
        // the user grants both in the system settings and comes back
        ShadowSettings.setCanDrawOverlays(true);
        // The listener counts as enabled when its flattened component name is in this secure
        // setting.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NotificationServiceCustom.class).flattenToString());
        // The screen rechecks both grants on resume.
        permission.pause().resume();
        idle(2000);

        SelectThemeActivityV3 theme = start(nextStarted(SelectThemeActivityV3.class));
        theme.tvStart.performClick();
        // Read directly rather than through nextStarted: the intent carries the HOME category, not
        // a component, so it is resolved through the package manager instead.
        Intent home = shadowOf(context).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Home.class.getName(), context.getPackageManager().resolveActivity(home, 0).activityInfo.name);

        // The same launcher intent again, now with setup complete; this time Home must stay.
        Home second = Robolectric.buildActivity(Home.class, launcher).setup().get();
        assertFalse(second.isFinishing());
        // Drains the whole queue, failing if any started intent names the splash.
        for (Intent started; (started = shadowOf(context).getNextStartedActivity()) != null; ) {
            assertFalse(new ComponentName(context, SplashActivityV3.class).equals(started.getComponent()));
        }
    }

    /** Notification access granted in the system settings brings the running setup screen back, and it opens the theme step. */
    @Test
    public void notificationAccessGrantedInSettingsLeadsOnToTheTheme() {
        // The overlay is granted up front, so only notification access stays pending.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(Home.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).create();
        SplashActivityV3 splash = start(nextStarted(SplashActivityV3.class));
        splash.cbUse.setChecked(false);
        splash.tvStart.performClick();
        ActivityController<PermissionActivityV3> permission = Robolectric.buildActivity(PermissionActivityV3.class, nextStarted(PermissionActivityV3.class)).setup();
        idle(2000);
        // The user taps OK and leaves the screen, which is paused while the setting changes.
        permission.get().tvOk.performClick();
        permission.pause();
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NotificationServiceCustom.class).flattenToString());
        // Gives the screen time to notice the new setting and queue its own relaunch.
        idle(600);

        // The relaunch reaches the running screen when its launch mode says so, as the system does.
        Intent relaunch = nextStarted(PermissionActivityV3.class);
        // LAUNCH_MULTIPLE means a new instance is made; any other mode delivers the intent to the
        // running screen through newIntent.
        if (context.getPackageManager().resolveActivity(relaunch, 0).activityInfo.launchMode == ActivityInfo.LAUNCH_MULTIPLE)
            Robolectric.buildActivity(PermissionActivityV3.class, relaunch).setup();
        else permission.newIntent(relaunch).resume();
        idle(2000);
        // The assertion lives in nextStarted: the theme screen must be the next one started.
        nextStarted(SelectThemeActivityV3.class);
    }

    @Test
    public void splashLeftAndReopenedWithinItsWaitStillHidesTheLoadingText() {
        Robolectric.buildActivity(Home.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).create();
        // visible() attaches the window so the views are laid out as on a device.
        ActivityController<SplashActivityV3> splash = Robolectric.buildActivity(SplashActivityV3.class, nextStarted(SplashActivityV3.class)).setup().visible();
        // The user leaves three seconds in and comes back.
        idle(3000);
        splash.pause().stop();
        splash.restart().resume();
        // A further eight seconds, eleven in all; the loading text must be gone despite the
        // interruption.
        idle(8000);
        assertEquals(View.GONE, splash.get().tvLoading.getVisibility());
    }

    /**
     * Pops the next intent from the queue shared by all screens; the returned intent is then used
     * to start or build that screen.
     */
    private Intent nextStarted(Class<?> expected) {
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
