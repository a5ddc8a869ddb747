/*
 * Pages through widget previews, one FragmentWidgetPreview per AppWidgetProviderInfo in the list
 * returned by getWidgets. getItem caches a fragment per position and sets its widget info on every
 * call, so a cached fragment is always pointed at the entry now at its position.
 */
package com.ralrefen.openlauncher.adapter;

import android.appwidget.AppWidgetProviderInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrefen.openlauncher.fragment.FragmentWidgetPreview;

import java.util.ArrayList;
import java.util.HashMap;

public class WidgetPreviewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<AppWidgetProviderInfo> widgets = new ArrayList<>();

    private HashMap<Integer, Fragment> fragments = new HashMap<>();

    public WidgetPreviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return widgets.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        if (fragments.containsKey(position)) {
            fragment = fragments.get(position);
        } else {
            fragment = new FragmentWidgetPreview();
            fragments.put(position, fragment);
        }
        ((FragmentWidgetPreview) fragment).setWidgetInfo(widgets.get(position));
        return fragment;
    }

    public ArrayList<AppWidgetProviderInfo> getWidgets() {
        return widgets;
    }
}
