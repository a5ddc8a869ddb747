package com.ralrefen.openlauncher.util;

/**
 * Told when a screen recording really starts, after the countdown.
 */
public interface StartCallback {
    void onStart();
}
