package com.ralrefen.openlauncher.viewutil;

import android.view.MotionEvent;

/**
 * Touch hook of an icon view (AppIconView.Builder.bindTouch).
 */
public class DragTouchHandler {
    public interface DragTouchCallback {
        /**
         * Returns true to consume the touch event, so the icon's click and long click do not see
         * it.
         */
        boolean handle(MotionEvent event);
    }
}
