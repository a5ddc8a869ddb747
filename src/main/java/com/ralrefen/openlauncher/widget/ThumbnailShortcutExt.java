package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image layer of the home screen (id activity_home_thumbnail), bound by Home_ViewBinding. It stays
 * hidden until an image is given to it.
 */
public class ThumbnailShortcutExt extends ImageView {
    public ThumbnailShortcutExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
