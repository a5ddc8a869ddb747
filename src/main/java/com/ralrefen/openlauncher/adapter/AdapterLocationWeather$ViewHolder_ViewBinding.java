/*
 * Finds the name, address, location marker and delete icon views of a weather-location row and
 * assigns them to AdapterLocationWeather.ViewHolder. Each lookup throws if its id is absent or the
 * view has a different type, naming the field in the error.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class AdapterLocationWeather$ViewHolder_ViewBinding implements Unbinder {
  public AdapterLocationWeather$ViewHolder_ViewBinding(AdapterLocationWeather.ViewHolder target, View source) {
    target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_weather_location_item_tvName, "field 'tvName'", TextViewExt.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.activity_weather_location_item_ivLocation, "field 'ivLocation'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.activity_weather_location_item_tvAddress, "field 'tvAddress'", TextViewExt.class);
    // ivDelete gets its own click handler in the holder, separate from the row's handler.
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.activity_weather_location_item_ivDelete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
