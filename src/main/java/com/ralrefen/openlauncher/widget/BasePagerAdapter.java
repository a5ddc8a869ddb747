package com.ralrefen.openlauncher.widget;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the adapters shown in a SmoothViewPager. Subclasses serve their own page views; a
 * getItemPosition of POSITION_NONE (-2) makes notifyDataSetChanged rebuild every page.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
