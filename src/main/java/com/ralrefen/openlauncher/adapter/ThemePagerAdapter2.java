/*
 * Feeds SplashFragmentV3 pages to a ViewPager and keeps their check marks in step with one
 * selected index. instantiateItem and destroyItem track which fragments are live, and updatePage
 * moves the selection.
 */
package com.ralrefen.openlauncher.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrefen.openlauncher.fragment.SplashFragmentV3;
import com.ralrefen.openlauncher.util.SettingsPage;

/**
 * The wallpaper pages of the splash screens, one per entry of SettingsPage.wallpapers. The page
 * the pager settles on shows the check mark.
 */
public class ThemePagerAdapter2 extends FragmentStatePagerAdapter {
    private final SparseArray<SplashFragmentV3> pages = new SparseArray<>();
    /**
     * The selection is kept apart from pages so that a page created after the selection moved
     * still gets the right mark in instantiateItem.
     */
    private int selectedPage = 0;

    public ThemePagerAdapter2(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return SettingsPage.wallpapers.length;
    }

    @Override
    public Fragment getItem(int position) {
        return SplashFragmentV3.newInstance(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SplashFragmentV3 page = (SplashFragmentV3) super.instantiateItem(container, position);
        page.setChecked(position == selectedPage);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * With live pages 1, 2 and 3 and index 2, only page 2 is checked; pages that are not yet live
     * pick up the mark when they are instantiated.
     */
    public void updatePage(int index) {
        selectedPage = index;
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).setChecked(pages.keyAt(i) == index);
        }
    }
}
