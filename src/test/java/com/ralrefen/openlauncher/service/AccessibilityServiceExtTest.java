package com.ralrefen.openlauncher.service;

import static com.ralrefen.openlauncher.OverlayTesting.createService;
import static com.ralrefen.openlauncher.OverlayTesting.deliverStartedServices;
import static com.ralrefen.openlauncher.OverlayTesting.startOverlays;
import static com.ralrefen.openlauncher.OverlayTesting.waitForAppStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralrefen.openlauncher.OverlayTesting;
import com.ralrefen.openlauncher.customview.FloatingViewDialog;
import com.ralrefen.openlauncher.customview.FloatingViewHelpExt;
import com.ralrefen.openlauncher.customview.HomeBarNew;
import com.ralrefen.openlauncher.util.AppSettings;
import com.trueboxtv.launcher.ios16.free.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;

/**
 * The home bar's handles go back, home and to the recent apps; back and recents are global
 * actions of the accessibility service while the system has it connected.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityServiceExtTest {

    @After
    public void stopServices() {
        OverlayTesting.stopServices();
    }

    /** Drags the handle up well past the threshold. */
    private static void swipeUp(View handle) {
        long down = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 20, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 40, -300, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 40, -300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeBarHandlesAskTheServiceForRecentsHomeAndBack() {
        AppSettings.getInstance().setHomeBarEnabled(true);
        AppSettings.getInstance().setHomeBarStyle(0);
        waitForAppStart();
        ServiceController<AccessibilityServiceExt> connection = createService(AccessibilityServiceExt.class);
        connection.get().onServiceConnected();
        assertEquals(connection.get(), AccessibilityServiceExt.instance);
        HomeBarNew homeBar = startOverlays(OverlayService.ACION_DRAW_HOME_BAR).homeBar;
        assertTrue(homeBar.isAttachedToWindow());

        swipeUp(homeBar.findViewById(R.id.view_home_bar_rl0));
        swipeUp(homeBar.findViewById(R.id.view_home_bar_rl2));
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_BACK),
                shadowOf(connection.get()).getGlobalActionsPerformed());

        swipeUp(homeBar.findViewById(R.id.view_home_bar_rl1));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        connection.unbind();
        assertNull(AccessibilityServiceExt.instance);
    }

    @Test
    public void withoutTheServiceAHandleAsksForItAndYesShowsTheSteps() {
        AppSettings.getInstance().setHomeBarEnabled(true);
        waitForAppStart();
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_HOME_BAR);

        swipeUp(overlays.homeBar.findViewById(R.id.view_home_bar_rl0));
        deliverStartedServices();
        View dialog = window(overlays, FloatingViewDialog.class);
        dialog.findViewById(R.id.floating_view_dialog_text_tvYes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(dialog.isAttachedToWindow());
        assertTrue(window(overlays, FloatingViewHelpExt.class).isAttachedToWindow());
    }

    private static View window(OverlayService overlays, Class<? extends View> type) {
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) overlays.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (type.isInstance(view)) return view;
        }
        throw new AssertionError("no " + type.getSimpleName() + " window");
    }
}
