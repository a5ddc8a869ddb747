/*
 * Binds the four views of an hourly weather row into the holder's fields, looking up each one by
 * id in the row view.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class WeatherHourlyAdapter$ViewHolder_ViewBinding implements Unbinder {
    public WeatherHourlyAdapter$ViewHolder_ViewBinding(WeatherHourlyAdapter.ViewHolder target, View source) {
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted string names the field in that error.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.activity_weather_hourly_item_tvTime, "field 'tvTime'", TextViewExt.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.activity_weather_hourly_item_tvStatus, "field 'tvStatus'", TextViewExt.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.activity_weather_hourly_item_ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.activity_weather_hourly_item_tvTemp, "field 'tvTemp'", TextViewExt.class);
    }

    /**
     * Does nothing, so the holder keeps its view references.
     */
    @Override
    public void unbind() {
    }
}
