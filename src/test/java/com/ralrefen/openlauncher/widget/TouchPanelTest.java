package com.ralrefen.openlauncher.widget;

import static com.ralrefen.openlauncher.OverlayTesting.startOverlays;
import static com.ralrefen.openlauncher.OverlayTesting.waitFor;
import static com.ralrefen.openlauncher.OverlayTesting.waitForAppStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralrefen.openlauncher.OverlayTesting;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A tap on the assistive-touch button opens its panel, and a panel button runs its action: here
 * the control centre comes down.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchPanelTest {

    @After
    public void stopServices() {
        OverlayTesting.stopServices();
    }

    @Test
    public void tapOpensThePanelAndControlCentreButtonOpensIt() {
        AppSettings.getInstance().setControlCenterEnabled(true);
        waitForAppStart();
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_TOUCH, OverlayService.ACION_DRAW_CONTROL_CENTER);
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) overlays.getSystemService(OverlayService.WINDOW_SERVICE));
        FloatingTouchButton button = null;
        TouchPanel panel = null;
        for (View view : windows.getViews()) {
            if (view instanceof FloatingTouchButton) button = (FloatingTouchButton) view;
            if (view instanceof TouchPanel) panel = (TouchPanel) view;
        }

        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        TouchPanel shown = panel;
        waitFor(() -> shown.getVisibility() == View.VISIBLE && shown.rlAll.getScaleX() == 1);

        panel.childControlCenter.performClick();
        waitFor(() -> shown.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, overlays.controlCenter.getVisibility());
        assertTrue(overlays.controlCenter.getAlpha() > 0);
    }
}
