/*
 * Tests drive the home bar overlay with touch events and check what each of its three handles
 * leads to: a global action recorded by the Robolectric shadow of the accessibility service, a
 * started activity in the home category, or a dialog and then a help window when no service is
 * connected. Every test turns the home bar on in AppSettings before startOverlays draws it, and
 * the first test connects the service before drawing, so AccessibilityServiceExt.instance is
 * already set when the handles are swiped.
 */
package com.ralrefen.openlauncher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.customview.FloatingViewDialog;
import com.ralrefen.openlauncher.customview.FloatingViewHelpExt;
import com.ralrefen.openlauncher.customview.HomeBarNew;
import com.ralrefen.openlauncher.util.AppSettings;
import com.trueboxtv.launcher.ios16.free.R;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

/**
 * The home bar's handles go back, home and to the recent apps; back and recents are global
 * actions of the accessibility service while the system has it connected.
 */
public class AccessibilityServiceExtTest extends LauncherTesting {

    /** Drags the handle up well past the threshold. */
    private static void swipeUp(View handle) {
        // The move and the release share one point, so the gesture ends exactly where the drag
        // did, and the idle afterwards lets work posted from the release run before the caller
        // asserts.
        touch(handle, MotionEvent.ACTION_DOWN, 40, 20);
        touch(handle, MotionEvent.ACTION_MOVE, 40, -300);
        touch(handle, MotionEvent.ACTION_UP, 40, -300);
        idle(100);
    }

    @Test
    public void homeBarHandlesAskTheServiceForRecentsHomeAndBack() {
        AppSettings.getInstance().setHomeBarEnabled(true);
        AppSettings.getInstance().setHomeBarStyle(0);
        ServiceController<AccessibilityServiceExt> connection = createService(AccessibilityServiceExt.class);
        // The system calls onServiceConnected once it binds; here it is called directly, and the
        // next assertion shows that this stores the service in the static instance.
        connection.get().onServiceConnected();
        assertEquals(connection.get(), AccessibilityServiceExt.instance);
        HomeBarNew homeBar = startOverlays(OverlayService.ACION_DRAW_HOME_BAR).homeBar;
        assertTrue(homeBar.isAttachedToWindow());

        swipeUp(homeBar.findViewById(R.id.view_home_bar_rl0));
        swipeUp(homeBar.findViewById(R.id.view_home_bar_rl2));
        // The list is in swipe order, so rl0 is expected to record recents and rl2 back.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_BACK),
                shadowOf(connection.get()).getGlobalActionsPerformed());

        swipeUp(homeBar.findViewById(R.id.view_home_bar_rl1));
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        connection.unbind();
        assertNull(AccessibilityServiceExt.instance);
    }

    @Test
    public void handleHeldAgainWhileItSpringsBackStillGoesHome() {
        AppSettings.getInstance().setHomeBarEnabled(true);
        View handle = startOverlays(OverlayService.ACION_DRAW_HOME_BAR).homeBar.findViewById(R.id.view_home_bar_rl1);
        // The first touch drags 10 pixels down and is released; the 50 ms idle is short, so the
        // second touch begins while the handle is still returning.
        touch(handle, MotionEvent.ACTION_DOWN, 40, 20);
        touch(handle, MotionEvent.ACTION_MOVE, 40, 30);
        touch(handle, MotionEvent.ACTION_UP, 40, 30);
        idle(50);

        touch(handle, MotionEvent.ACTION_DOWN, 40, 20);
        // The handle is held for 500 ms before the upward move, and the home start is asserted
        // right after the move, with no release at all.
        idle(500);
        touch(handle, MotionEvent.ACTION_MOVE, 40, -300);
        assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void withoutTheServiceAHandleAsksForItAndYesShowsTheSteps() {
        AppSettings.getInstance().setHomeBarEnabled(true);
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_HOME_BAR);

        swipeUp(overlays.homeBar.findViewById(R.id.view_home_bar_rl0));
        // No service is connected here, so the swipe leads to the dialog only once the
        // started-service requests have been delivered.
        deliverStartedServices();
        View dialog = window(FloatingViewDialog.class);
        dialog.findViewById(R.id.floating_view_dialog_text_tvYes).performClick();
        idle(1000);

        assertFalse(dialog.isAttachedToWindow());
        assertTrue(window(FloatingViewHelpExt.class).isAttachedToWindow());
    }
}
