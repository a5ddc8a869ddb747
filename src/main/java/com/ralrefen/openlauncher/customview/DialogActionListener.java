package com.ralrefen.openlauncher.customview;

/**
 * Button callbacks of FloatingViewDialog: yes, no, and the third button that only type 3 shows.
 */
public interface DialogActionListener {
    void onPositiveClick();

    void onNegativeClick();

    void onNeutralClick();
}
