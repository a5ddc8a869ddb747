package com.ralrefen.openlauncher.util;

/**
 * Receives the number chosen in IconUtils.showNumberPicker.
 */
public interface OnNumberPickedListener {
    void onNumberPicked(int number);
}
