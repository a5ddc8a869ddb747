package com.ralrefen.openlauncher.customview;

/**
 * Gets the digits typed on a KeyBoardPIN once all 4 (or 6) of them are in.
 */
public interface KeyBoardPINListener {
    void onPinEntered(String pin);
}
