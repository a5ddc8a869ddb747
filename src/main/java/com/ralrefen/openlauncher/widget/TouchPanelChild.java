package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One action button of the touch panel. Its icon (drawableTop) and label come from touch_panel.
 */
public class TouchPanelChild extends AppCompatTextView {
    public TouchPanelChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
