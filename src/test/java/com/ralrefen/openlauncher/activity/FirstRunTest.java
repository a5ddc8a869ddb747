package com.ralrefen.openlauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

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
    private final Application context = app();

    @Test
    public void firstLaunchRunsSetupAndTheNextOpensHome() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Home.class.getName(), launcher.getComponent().getClassName());

        // an activity that finishes in onCreate is not started
        Home first = Robolectric.buildActivity(Home.class, launcher).create().get();
        assertTrue(first.isFinishing());

        SplashActivityV3 splash = start(nextStarted(SplashActivityV3.class));
        splash.cbUse.setChecked(false);
        splash.tvStart.performClick();

        ActivityController<PermissionActivityV3> permission = Robolectric.buildActivity(PermissionActivityV3.class, nextStarted(PermissionActivityV3.class)).setup();
        idle(2000);
        assertEquals(context.getString(R.string.permision_activity_draw_title), permission.get().tvTitle.getText().toString());
        // the user grants both in the system settings and comes back
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NotificationServiceCustom.class).flattenToString());
        permission.pause().resume();
        idle(2000);

        SelectThemeActivityV3 theme = start(nextStarted(SelectThemeActivityV3.class));
        theme.tvStart.performClick();
        Intent home = shadowOf(context).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Home.class.getName(), context.getPackageManager().resolveActivity(home, 0).activityInfo.name);

        Home second = Robolectric.buildActivity(Home.class, launcher).setup().get();
        assertFalse(second.isFinishing());
        for (Intent started; (started = shadowOf(context).getNextStartedActivity()) != null; ) {
            assertFalse(new ComponentName(context, SplashActivityV3.class).equals(started.getComponent()));
        }
    }

    private Intent nextStarted(Class<?> expected) {
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
