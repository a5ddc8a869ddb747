/*
 * Receives a loaded Drawable together with the integer code passed with its request.
 */
package com.ralrefen.openlauncher.callback;

import android.graphics.drawable.Drawable;

public interface IconCallback {
    void onIconLoaded(Drawable drawable, int callbackCode);
}
