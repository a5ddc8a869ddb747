/*
 * Fills the date, icon, status and temperature fields of a WeatherDailyAdapter.ViewHolder from its
 * row layout. The holder's ButterKnife.bind call reaches this constructor. Each view is found by
 * id and cast, and a lookup throws if the id is missing, naming the field in the message.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class WeatherDailyAdapter$ViewHolder_ViewBinding implements Unbinder {
    public WeatherDailyAdapter$ViewHolder_ViewBinding(WeatherDailyAdapter.ViewHolder viewHolder, View view) {
        viewHolder.tvDate = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.activity_weather_daily_item_tvDate, "field 'tvDate'", TextViewExt.class);
        viewHolder.ivIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.activity_weather_daily_item_ivIcon, "field 'ivIcon'", ImageView.class);
        viewHolder.tvStatus = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.activity_weather_daily_item_tvStatus, "field 'tvStatus'", TextViewExt.class);
        viewHolder.tvTemp = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.activity_weather_daily_item_tvTemp, "field 'tvTemp'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
