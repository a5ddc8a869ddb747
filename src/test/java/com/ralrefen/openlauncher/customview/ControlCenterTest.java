/*
 * Drives the launcher's control-centre overlay with Robolectric and checks that its tiles change
 * real system state. Before each test, the setup enables the control centre, starts the overlay
 * service with the control-centre action, forces the panel visible and keeps the fields center and
 * wifi for the test. Each test then clicks or holds a tile and polls with waitFor until the
 * camera's torch, Wi-Fi, a dialog's text or the tile's own children show the result.
 */
package com.ralrefen.openlauncher.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.trueboxtv.launcher.ios16.free.R;
import com.zallator.apps.view.TextViewExt;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * The control centre's toggles switch the device itself: the torch and Wi-Fi. A long press only
 * opens settings, and the recorder tile counts down in one counter.
 */
public class ControlCenterTest extends LauncherTesting {
    private ControlCenter center;
    private WifiManager wifi;

    @Before
    public void openControlCenter() {
        AppSettings.getInstance().setControlCenterEnabled(true);
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_CONTROL_CENTER);
        center = overlays.controlCenter;
        // The panel is made visible directly, without a swipe, so that performClick reaches the
        // tiles.
        center.setVisibility(View.VISIBLE);
        center.setPanelVisible(true);
        idle(1000);
        wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    @Test
    public void flashlightTileSwitchesTheTorch() throws Exception {
        CameraManager cameras = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);

        // The stored tiles start with the flashlight. The system reports the torch state to a
        // newly registered callback; Robolectric's camera service only reports changes, so the
        // test re-sets the current state to make it report.
        center.dbIv0.performClick();
        // The flashlight tile is stored first, so dbIv0 is that tile here. Setting the torch off
        // right after the click makes the shadow report an off state, and the tile answers by
        // switching the torch on. The second round below mirrors this: report on, expect off.
        cameras.setTorchMode("0", false);
        waitFor(() -> shadowOf(cameras).getTorchMode("0"));

        center.dbIv0.performClick();
        cameras.setTorchMode("0", true);
        waitFor(() -> !shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void wifiButtonSwitchesWifi() {
        // Comparing with the starting state rather than a fixed value keeps the test valid
        // whichever way Wi-Fi starts.
        boolean before = wifi.isWifiEnabled();
        center.ivWifi.performClick();
        waitFor(() -> wifi.isWifiEnabled() != before);
    }

    @Test
    public void longPressOnWifiLeavesWifiAsItIs() throws Exception {
        boolean before = wifi.isWifiEnabled();
        touch(center.ivWifi, MotionEvent.ACTION_DOWN, 10, 10);
        // The hold lasts the platform long-press timeout plus a 100 ms margin, so the gesture
        // counts as a long press and not as a click.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        touch(center.ivWifi, MotionEvent.ACTION_UP, 10, 10);

        // A click would flip Wi-Fi on a background thread; give it the time it takes.
        Thread.sleep(300);
        idle(100);
        assertEquals(before, wifi.isWifiEnabled());
        // After the up event, the button must not stay in its pressed look.
        assertFalse(center.ivWifi.isPressed());
    }

    @Test
    public void rotationWithoutWriteSettingsAsksNamingTheFeature() {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED denies the write-settings app op for this package, so the rotation tile has
        // to ask for it instead of switching rotation.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ERRORED);
        center.ivRotation.performClick();
        // The prompt comes from a started service, so queued service starts are delivered before
        // the dialog is looked up.
        deliverStartedServices();

        TextView msg = window(FloatingViewDialog.class).findViewById(R.id.floating_view_dialog_text_tvMsg);
        assertTrue(msg.getText().toString().contains("Rotation Settings"));
    }

    @Test
    public void eachRecordingCountsDownInOneCounter() {
        CCItemDb recorder = center.getIvRecorder();
        recorder.startRecording(null);
        idle(500);
        // The second start comes while the first countdown may still be running. The count below
        // checks that this does not add a second counter view.
        recorder.startRecording(null);
        idle(500);

        int counters = 0;
        for (int i = 0; i < recorder.getChildCount(); i++) {
            // Only TextViewExt children are counted, so other children of the tile do not affect
            // the total.
            if (recorder.getChildAt(i) instanceof TextViewExt) counters++;
        }
        assertEquals(1, counters);
    }
}
