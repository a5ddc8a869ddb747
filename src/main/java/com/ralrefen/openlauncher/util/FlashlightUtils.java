package com.ralrefen.openlauncher.util;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import app.support.Logger;

/**
 * Switches the camera torch through CameraManager and reports its state.
 */
public class FlashlightUtils {

    /**
     * Id of the first camera that has a flash, or null when there is none.
     */
    private static String getTorchCameraId(CameraManager cameraManager) {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (hasFlash != null && hasFlash) return id;
            }
        } catch (Exception e) {
            Logger.logException("torch camera", e);
        }
        return null;
    }

    private static void setTorch(Context context, boolean on) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) return;
        String id = getTorchCameraId(cameraManager);
        if (id == null) return;
        try {
            cameraManager.setTorchMode(id, on);
        } catch (Exception e) {
            Logger.logException("set torch", e);
        }
    }

    public static void turnOn(Context context) {
        setTorch(context, true);
    }

    public static void turnOff(Context context) {
        setTorch(context, false);
    }

    /**
     * Reports once whether the torch is on. CameraManager tells the current torch state of each
     * camera as soon as a callback is registered; a device without a flash reports off.
     */
    public static void getFlashState(Context context, final FlashlightListener listener) {
        final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        final String id = cameraManager == null ? null : getTorchCameraId(cameraManager);
        if (id == null) {
            listener.onResult(false);
            return;
        }
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            private boolean reported;

            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                report(cameraId, enabled);
            }

            @Override
            public void onTorchModeUnavailable(String cameraId) {
                report(cameraId, false);
            }

            private void report(String cameraId, boolean enabled) {
                if (reported || !id.equals(cameraId)) return;
                reported = true;
                cameraManager.unregisterTorchCallback(this);
                listener.onResult(enabled);
            }
        }, new Handler(Looper.getMainLooper()));
    }
}
