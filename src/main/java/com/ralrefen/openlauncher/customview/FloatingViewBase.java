package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Overlay view kept by FloatingViewManager for the recording watermark.
 */
public class FloatingViewBase extends RelativeLayout {
    public FloatingViewBase(Context context) {
        super(context);
    }
}
