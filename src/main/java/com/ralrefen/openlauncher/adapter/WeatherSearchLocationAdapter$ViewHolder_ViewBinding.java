/*
 * Fills the name and description text fields of a search result row by looking up each id in the
 * row view.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class WeatherSearchLocationAdapter$ViewHolder_ViewBinding implements Unbinder {
    public WeatherSearchLocationAdapter$ViewHolder_ViewBinding(WeatherSearchLocationAdapter.ViewHolder target, View source) {
        target.tvName = Utils.findRequiredViewAsType(source, R.id.item_search_location_tvName, "field 'tvName'", TextViewExt.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.item_search_location_tvDes, "field 'tvDes'", TextViewExt.class);
    }

    /**
     * Nothing is released on unbind.
     */
    @Override
    public void unbind() {
    }
}
