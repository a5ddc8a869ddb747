package com.ralrefen.openlauncher.customview;

import static com.ralrefen.openlauncher.OverlayTesting.startOverlays;
import static com.ralrefen.openlauncher.OverlayTesting.waitFor;
import static com.ralrefen.openlauncher.OverlayTesting.waitForAppStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.OverlayTesting;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.trueboxtv.launcher.ios16.free.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

/**
 * Turning the screen off puts the lock screen over everything; only the stored PIN or pattern
 * takes it away again. Its flashlight button switches the torch on a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @After
    public void stopServices() {
        OverlayTesting.stopServices();
    }

    private LockScreen lockWithScreenOff(int type, String password) {
        AppSettings settings = AppSettings.getInstance();
        settings.setLockScreenEnabled(true);
        settings.setSecurityEnable(true);
        settings.setSecurityType(type);
        settings.setSecurityPassword(password);
        settings.setPin4Digit(true);
        waitForAppStart();
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_TAI_THO);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitFor(() -> overlays.lockScreen != null && overlays.lockScreen.isAttachedToWindow());
        LockScreen lock = overlays.lockScreen;
        assertEquals(View.VISIBLE, lock.getVisibility());
        return lock;
    }

    private void typePin(LockScreen lock, String pin) {
        int[] keys = {R.id.ll0, R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7, R.id.ll8, R.id.ll9};
        for (char digit : pin.toCharArray()) {
            lock.keyboard.findViewById(keys[digit - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void wrongPinKeepsTheLockAndTheRightOneUnlocks() {
        LockScreen lock = lockWithScreenOff(0, "2580");

        typePin(lock, "1111");
        assertEquals(View.VISIBLE, lock.getVisibility());
        TextView msg = lock.keyboard.findViewById(R.id.view_keyboard_pin_tvMsg);
        assertEquals(lock.getContext().getString(R.string.security_pin_incorrect), msg.getText().toString());

        typePin(lock, "2580");
        waitFor(() -> lock.getVisibility() == View.GONE);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws through the centres of the given dots (row, column pairs). */
    private static void draw(PatternLockView view, int... rowsAndColumns) {
        float cellW = view.getWidth() / 3f, cellH = view.getHeight() / 3f;
        for (int i = 0; i < rowsAndColumns.length; i += 2) {
            float x = cellW * (rowsAndColumns[i + 1] + 0.5f), y = cellH * (rowsAndColumns[i] + 0.5f);
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, MotionEvent.ACTION_UP, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void patternDrawnOnThePatternViewUnlocks() {
        LockScreen lock = lockWithScreenOff(1, "0125");

        // Swiping up from the bottom edge brings up the pattern panel.
        int bottom = lock.getHeight() - 10;
        touch(lock.viewBottom, MotionEvent.ACTION_DOWN, 100, bottom);
        touch(lock.viewBottom, MotionEvent.ACTION_MOVE, 100, bottom - lock.getHeight() / 2f);
        touch(lock.viewBottom, MotionEvent.ACTION_UP, 100, bottom - lock.getHeight() / 2f);
        waitFor(() -> lock.clCode.getVisibility() == View.VISIBLE && lock.patternLockView.getWidth() > 0);

        draw(lock.patternLockView, 0, 0, 1, 1, 2, 2);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(lock.getContext().getString(R.string.security_pattern_incorrect), lock.tvMsg.getText().toString());

        draw(lock.patternLockView, 0, 0, 0, 1, 0, 2, 1, 2);
        waitFor(() -> lock.getVisibility() == View.GONE);
        assertTrue(lock.isAttachedToWindow());
    }

    @Test
    public void longPressOnFlashlightTurnsTheTorchOn() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        LockScreen lock = lockWithScreenOff(0, "2580");

        touch(lock.ivFlashlight, MotionEvent.ACTION_DOWN, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The system reports the torch state to a new callback; Robolectric only reports changes.
        cameras.setTorchMode("0", false);
        touch(lock.ivFlashlight, MotionEvent.ACTION_UP, 10, 10);
        waitFor(() -> shadowOf(cameras).getTorchMode("0"));
    }
}
