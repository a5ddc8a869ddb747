package com.ralrefen.openlauncher.util;

/**
 * Receives the torch state asked for with FlashlightUtils.getFlashState. It may be called on any
 * thread.
 */
public interface FlashlightListener {
    void onResult(boolean isFlashlightOn);
}
