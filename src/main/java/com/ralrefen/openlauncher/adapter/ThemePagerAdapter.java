package com.ralrefen.openlauncher.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrefen.openlauncher.fragment.SelectThemeFragment;
import com.trueboxtv.launcher.ios16.free.R;

/**
 * The two pages of the theme picker, one SelectThemeFragment per style. The live pages are kept
 * so the selection and the fullscreen preview can be shown on them.
 */
public class ThemePagerAdapter extends FragmentStatePagerAdapter {
    private final SparseArray<SelectThemeFragment> pages = new SparseArray<>();

    public ThemePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return SelectThemeFragment.newInstance(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SelectThemeFragment page = (SelectThemeFragment) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The selected page shows its check mark, the others only their preview.
     */
    public void setSelectedPage(int position) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.keyAt(i) == position) {
                pages.valueAt(i).updateSelectedState();
            } else {
                pages.valueAt(i).updateThemeImage();
            }
        }
    }

    /**
     * Previews fullscreen on one page: its preview loses the top and bottom margin that stands for
     * the status and navigation bars.
     */
    public void setFullscreen(int position, boolean fullscreen) {
        SelectThemeFragment page = pages.get(position);
        if (page == null || page.getView() == null) return;
        View preview = page.getView().findViewById(R.id.activity_select_theme_item_ivPreview);
        int side = preview.getResources().getDimensionPixelSize(R.dimen._48sdp);
        int bar = fullscreen ? 0 : preview.getResources().getDimensionPixelSize(R.dimen._12sdp);
        preview.setPadding(side, bar, side, bar);
    }
}
