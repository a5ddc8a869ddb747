package com.ralrefen.openlauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.trueboxtv.launcher.ios16.free.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * The first start of the launcher, as the system makes it: the launcher intent, then each screen
 * the one before it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchRunsSetupAndTheNextOpensHome() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Home.class.getName(), launcher.getComponent().getClassName());

        // an activity that finishes in onCreate is not started
        Home first = Robolectric.buildActivity(Home.class, launcher).create().get();
        assertTrue(first.isFinishing());

        SplashActivityV3 splash = Robolectric.buildActivity(SplashActivityV3.class, nextStarted(SplashActivityV3.class)).setup().get();
        splash.cbUse.setChecked(false);
        splash.tvStart.performClick();

        ActivityController<PermissionActivityV3> permission = Robolectric.buildActivity(PermissionActivityV3.class, nextStarted(PermissionActivityV3.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(context.getString(R.string.permision_activity_draw_title), permission.get().tvTitle.getText().toString());
        // the user grants both in the system settings and comes back
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NotificationServiceCustom.class).flattenToString());
        permission.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        SelectThemeActivityV3 theme = Robolectric.buildActivity(SelectThemeActivityV3.class, nextStarted(SelectThemeActivityV3.class)).setup().get();
        theme.tvStart.performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Home.class.getName(), context.getPackageManager().resolveActivity(home, 0).activityInfo.name);

        Home second = Robolectric.buildActivity(Home.class, launcher).setup().get();
        assertFalse(second.isFinishing());
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(new ComponentName(context, SplashActivityV3.class).equals(started.getComponent()));
        }
    }

    private Intent nextStarted(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
