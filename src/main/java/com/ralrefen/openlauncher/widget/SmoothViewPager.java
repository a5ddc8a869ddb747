package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager used for the desktop pages, the folder popup pages and the transition preview. Swiping
 * can be switched off while another panel (the slide menu) follows the finger.
 */
public class SmoothViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    /**
     * A page transition. Instances come from AppPackageTable and are applied with
     * setPageTransformer.
     */
    public interface PageTransformer extends ViewPager.PageTransformer {
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnable(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }
}
