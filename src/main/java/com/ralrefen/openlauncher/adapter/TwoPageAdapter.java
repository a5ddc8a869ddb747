/*
 * Pager adapter with exactly two pages, a FirstPageView and a SecondPageView that the constructor
 * builds once and reuses. instantiateItem adds the stored view to the container and returns it as
 * the page key. isViewFromObject compares by identity, and destroyItem removes the view again, so
 * the same two instances cycle in and out.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralrefen.openlauncher.customview.FirstPageView;
import com.ralrefen.openlauncher.customview.SecondPageView;
import com.ralrefen.openlauncher.widget.BasePagerAdapter;

public class TwoPageAdapter extends BasePagerAdapter {
    private FirstPageView pageOne;
    private SecondPageView pageTwo;

    public TwoPageAdapter(Context context) {
        pageOne = new FirstPageView(context);
        pageTwo = new SecondPageView(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any position other than 0 yields the second page.
        if (position == 0) {
            container.addView(pageOne);
            return pageOne;
        } else {
            container.addView(pageTwo);
            return pageTwo;
        }
    }

    public FirstPageView getPageOne() {
        return pageOne;
    }

    public SecondPageView getPageTwo() {
        return pageTwo;
    }
}
