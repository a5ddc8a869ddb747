/*
 * Only onPageSelected must be implemented; the scroll start, end and reset hooks default to doing
 * nothing.
 */
package com.ralrefen.openlauncher.callback;

public abstract class ScrollListener {
    public void onScrollStart(float progress) {
    }

    public void onScrollEnd(float progress) {
    }

    public abstract void onPageSelected(int page, boolean byUser);

    public void onReset() {
    }
}
