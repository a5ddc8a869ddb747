/*
 * Puts the launcher's lock screen up by storing security settings and sending a screen-off
 * broadcast, then unlocks it or shows it again through PINs, patterns, screen-on, service teardown
 * and its torch and camera buttons. Each test builds its lock through lockWithScreenOff, which
 * stores the lock settings, starts the overlay service with ACION_DRAW_TAI_THO and sends the
 * broadcast. The helper waits until the service's lockScreen field is attached, and most tests
 * then poll the lock's visibility. Security type 0 is paired with a four-digit PIN and type 1 with
 * a pattern written as cell digits.
 */
package com.ralrefen.openlauncher.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.AppUtils;
import com.trueboxtv.launcher.ios16.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * Turning the screen off puts the lock screen over everything; only the stored PIN or pattern
 * takes it away again. Its flashlight button switches the torch on a long press.
 */
public class LockScreenTest extends LauncherTesting {

    /**
     * The settings are written before the overlay service starts, and the screen-off broadcast
     * comes last. The wait checks for null first, because the field stays null until the broadcast
     * has been handled.
     */
    private LockScreen lockWithScreenOff(int type, String password) {
        AppSettings settings = AppSettings.getInstance();
        settings.setLockScreenEnabled(true);
        settings.setSecurityEnable(true);
        settings.setSecurityType(type);
        settings.setSecurityPassword(password);
        settings.setPin4Digit(true);
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_TAI_THO);

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitFor(() -> overlays.lockScreen != null && overlays.lockScreen.isAttachedToWindow());
        LockScreen lock = overlays.lockScreen;
        assertEquals(View.VISIBLE, lock.getVisibility());
        return lock;
    }

    @Test
    public void wrongPinKeepsTheLockAndTheRightOneUnlocks() {
        LockScreen lock = lockWithScreenOff(0, "2580");

        typePin(lock.keyboard, "1111");
        assertEquals(View.VISIBLE, lock.getVisibility());
        TextView msg = lock.keyboard.findViewById(R.id.view_keyboard_pin_tvMsg);
        // A wrong PIN leaves the lock visible and replaces the prompt with the incorrect-PIN text.
        assertEquals(lock.getContext().getString(R.string.security_pin_incorrect), msg.getText().toString());

        typePin(lock.keyboard, "2580");
        waitFor(() -> lock.getVisibility() == View.GONE);
    }

    /** Swiping up from the bottom edge brings up the code panel. */
    private static void swipeUpToCode(LockScreen lock) {
        // The swipe starts 10 px above the bottom edge and travels half the lock's height. For
        // example, with an 800 px lock it goes down at 790, moves to 390 and is released there.
        int bottom = lock.getHeight() - 10;
        touch(lock.viewBottom, MotionEvent.ACTION_DOWN, 100, bottom);
        touch(lock.viewBottom, MotionEvent.ACTION_MOVE, 100, bottom - lock.getHeight() / 2f);
        touch(lock.viewBottom, MotionEvent.ACTION_UP, 100, bottom - lock.getHeight() / 2f);
        waitFor(() -> lock.clCode.getVisibility() == View.VISIBLE);
    }

    @Test
    public void screenOnBringsTheLockBackToItsClockAndAFreshPin() {
        LockScreen lock = lockWithScreenOff(0, "2580");
        swipeUpToCode(lock);
        // A wrong PIN leaves the code panel open with the error message, so the screen-on
        // broadcast below has something to reset.
        typePin(lock.keyboard, "1111");

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TextView msg = lock.keyboard.findViewById(R.id.view_keyboard_pin_tvMsg);
        String typePin = lock.getContext().getString(R.string.security_pin_type);
        // Both conditions are needed: the code panel is hidden, back to the clock, and the PIN
        // message has returned to its type-PIN prompt.
        waitFor(() -> lock.clCode.getVisibility() == View.GONE && typePin.contentEquals(msg.getText()));
    }

    @Test
    public void patternDrawnOnThePatternViewUnlocks() {
        LockScreen lock = lockWithScreenOff(1, "0125");

        swipeUpToCode(lock);
        waitFor(() -> lock.patternLockView.getWidth() > 0);

        // The cells 0, 4, 8 do not match the stored "0125", so the lock stays up with the
        // incorrect-pattern message. Drawing 0, 1, 2, 5 matches it digit by digit.
        drawPattern(lock.patternLockView, 0, 4, 8);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(lock.getContext().getString(R.string.security_pattern_incorrect), lock.tvMsg.getText().toString());

        drawPattern(lock.patternLockView, 0, 1, 2, 5);
        waitFor(() -> lock.getVisibility() == View.GONE);
        // Unlocking only hides the lock; it stays attached to its window.
        assertTrue(lock.isAttachedToWindow());
    }

    @Test
    public void destroyedServiceTakesItsLockScreenAway() {
        LockScreen lock = lockWithScreenOff(0, "2580");

        // onDestroy is called directly on the running service, without stopping it, to check that
        // teardown detaches the lock.
        OverlayService.overlayService.onDestroy();
        idle(100);
        assertFalse(lock.isAttachedToWindow());
    }

    @Test
    public void longPressOnFlashlightTurnsTheTorchOn() throws Exception {
        CameraManager cameras = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        LockScreen lock = lockWithScreenOff(0, "2580");

        touch(lock.ivFlashlight, MotionEvent.ACTION_DOWN, 10, 10);
        // The button is held for 400 ms, which the test treats as a long press. The torch is
        // reported off while the finger is still down, so that on release the button switches it
        // on.
        idle(400);
        // The system reports the torch state to a new callback; Robolectric only reports changes.
        cameras.setTorchMode("0", false);
        touch(lock.ivFlashlight, MotionEvent.ACTION_UP, 10, 10);
        waitFor(() -> shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void cameraOpenedOverACodeLockLocksAgainOnReturnHome() {
        IntentFilter still = new IntentFilter(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        still.addCategory(Intent.CATEGORY_DEFAULT);
        install("com.example.camera", "com.example.camera.Shoot", "Camera", still);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        AppUtils.onSetupComplete();
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup().visible();
        // Home must finish loading before the lock goes up, because the return to Home later is
        // what locks again.
        waitFor(() -> home.get().findViewById(R.id.activity_home_loading).getVisibility() != View.VISIBLE);
        LockScreen lock = lockWithScreenOff(0, "2580");

        touch(lock.ivCamera, MotionEvent.ACTION_DOWN, 10, 10);
        idle(400);
        touch(lock.ivCamera, MotionEvent.ACTION_UP, 10, 10);
        waitFor(() -> lock.getVisibility() == View.GONE);
        // Opening the camera hides the lock, and the started intent carries the still-image
        // action.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app()).getNextStartedActivity().getAction());

        // Leaving the camera for the home screen brings the code lock back.
        home.pause().resume();
        waitFor(() -> lock.getVisibility() == View.VISIBLE);
    }
}
