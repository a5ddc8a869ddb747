// A small working replacement for the IndicatorSeekBar library (com.warkiz.widget), which isn't
// served here.
package com.warkiz.widget;

/**
 * Where a seek bar is while it is moved.
 */
public class SeekParams {

    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
