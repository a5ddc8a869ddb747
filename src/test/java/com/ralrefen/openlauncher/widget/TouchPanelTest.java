/*
 * Tests start the touch overlays, tap the floating button with a down and an up at one point, wait
 * until the panel is visible with rlAll at full scale, and then click panel children to check the
 * control centre, the app slots and the launch of a saved app. The last test posts hide and show
 * events back to back on the default EventBus.
 */
package com.ralrefen.openlauncher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/**
 * A tap on the assistive-touch button opens its panel, and a panel button runs its action: here
 * the control centre comes down. The panel opens on its main grid; the favourite button opens the
 * app slots.
 */
public class TouchPanelTest extends LauncherTesting {

    @Test
    public void tapOpensThePanelAndControlCentreButtonOpensIt() {
        AppSettings.getInstance().setControlCenterEnabled(true);
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_TOUCH, OverlayService.ACION_DRAW_CONTROL_CENTER);
        FloatingTouchButton button = window(FloatingTouchButton.class);
        TouchPanel panel = window(TouchPanel.class);

        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        // Both conditions are polled together, so no child is clicked until the opening scale has
        // reached 1, not merely once the panel is visible.
        waitFor(() -> panel.getVisibility() == View.VISIBLE && panel.rlAll.getScaleX() == 1);

        panel.childControlCenter.performClick();
        waitFor(() -> panel.getVisibility() == View.GONE);
        // The panel is gone first; the half-second idle then lets the control centre reach full
        // alpha.
        idle(500);
        assertEquals(View.VISIBLE, overlays.controlCenter.getVisibility());
        assertEquals(1f, overlays.controlCenter.getAlpha(), 0);
    }

    @Test
    public void tapOpensTheMainGridAndAFavouriteSlotLaunchesItsApp() {
        installApps();
        // Slot 0 is saved as package and class joined by a hyphen; child0 below launches that
        // class.
        AppSettings.getInstance().setTouchAppKey(0, "com.example.mail-com.example.mail.Inbox");
        startOverlays(OverlayService.ACION_DRAW_TOUCH);
        FloatingTouchButton button = window(FloatingTouchButton.class);
        TouchPanel panel = window(TouchPanel.class);

        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        waitFor(() -> panel.getVisibility() == View.VISIBLE && panel.rlAll.getScaleX() == 1);
        // The app slots start hidden and appear only after the favourite button is clicked.
        assertEquals(View.GONE, panel.clApps.getVisibility());

        panel.childFavorite.performClick();
        idle(500);
        assertEquals(View.VISIBLE, panel.clApps.getVisibility());
        panel.child0.performClick();
        assertEquals("com.example.mail.Inbox", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A show right after a hide, while the button still fades out, brings the button back. */
    @Test
    public void showDuringTheHideFadeLeavesTheButtonShown() {
        startOverlays(OverlayService.ACION_DRAW_TOUCH);
        FloatingTouchButton button = window(FloatingTouchButton.class);

        EventBus.getDefault().post(new EventMessage("action_hide_touch_button"));
        EventBus.getDefault().post(new EventMessage("action_show_touch_button"));
        // The idle outlasts the fade, so the check sees the state after any hide animation has
        // ended.
        idle(500);
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
