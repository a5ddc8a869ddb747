package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail layer of the home screen (id activity_home_thumbnail). It holds the image of the icon
 * being launched, so Home can grow it over the desktop while the app opens.
 */
public class ThumbnailShortcutExt extends ImageView {
    public ThumbnailShortcutExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
