/*
 * Assigns the search field, result list, no-data text and progress bar of WeatherSearchLocation by
 * looking up their ids under the given root view. This sets those four fields before its onCreate
 * attaches listeners to them.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.EditTextExt;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class WeatherSearchLocation_ViewBinding implements Unbinder {

    /**
     * Each lookup throws if the id is missing or holds another view type. The quoted field text
     * names the failing field in that error.
     */
    public WeatherSearchLocation_ViewBinding(WeatherSearchLocation weatherSearchLocation, View view) {
        weatherSearchLocation.etSearch = Utils.findRequiredViewAsType(view, R.id.activity_search_location_et, "field 'etSearch'", EditTextExt.class);
        weatherSearchLocation.rcView = Utils.findRequiredViewAsType(view, R.id.activity_search_location_rcView, "field 'rcView'", RecyclerView.class);
        weatherSearchLocation.tvNoData = Utils.findRequiredViewAsType(view, R.id.activity_search_location_tvNoData, "field 'tvNoData'", TextViewExt.class);
        weatherSearchLocation.pb = Utils.findRequiredViewAsType(view, R.id.activity_search_location_pb, "field 'pb'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
