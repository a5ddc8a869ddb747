/*
 * Fills FragmentWeather's view fields from its inflated layout. ButterKnife.bind finds this class
 * by the target's class name plus "_ViewBinding" and calls its constructor with the fragment and
 * the root view.
 */
package com.ralrefen.openlauncher.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class FragmentWeather_ViewBinding implements Unbinder {
    /**
     * Each lookup searches source for the id and casts the result. findRequiredViewAsType throws
     * IllegalStateException naming the field when the id is missing or the view has another type,
     * so the layout must hold all nine views.
     */
    public FragmentWeather_ViewBinding(FragmentWeather target, View source) {
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvLocation, "field 'tvLocation'", TextViewExt.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvStatus, "field 'tvStatus'", TextViewExt.class);
        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvTemp, "field 'tvTemp'", TextViewExt.class);
        target.tvFeelsLike = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_feels_like_tvContent, "field 'tvFeelsLike'", TextViewExt.class);
        target.tvWind = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_wind_tvContent, "field 'tvWind'", TextViewExt.class);
        target.tvHum = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_hum_tvContent, "field 'tvHum'", TextViewExt.class);
        target.rcHourly = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_rcHourly, "field 'rcHourly'", RecyclerView.class);
        target.rcDaily = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_rcDaily, "field 'rcDaily'", RecyclerView.class);

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_weather_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * Clears nothing, so the fragment's fields keep referencing their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
