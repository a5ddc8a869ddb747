package com.ralrefen.openlauncher.customview;

/**
 * Told by LockScreen when the user has unlocked it (swipe, PIN, pattern or fingerprint).
 */
public interface UnlockListener {
    void unLock();
}
