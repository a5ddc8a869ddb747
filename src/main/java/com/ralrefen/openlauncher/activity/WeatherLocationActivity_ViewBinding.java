/*
 * Assigns the location list and banner fields of WeatherLocationActivity from their ids under the
 * given root view. findRequiredViewAsType throws, naming the quoted field, if either id is absent
 * or holds another view type.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.trueboxtv.launcher.ios16.free.R;

public class WeatherLocationActivity_ViewBinding implements Unbinder {

    public WeatherLocationActivity_ViewBinding(WeatherLocationActivity weatherLocationActivity, View view) {
        weatherLocationActivity.rcView = Utils.findRequiredViewAsType(view, R.id.activity_weather_location_rcView, "field 'rcView'", RecyclerView.class);
        weatherLocationActivity.banner = Utils.findRequiredViewAsType(view, R.id.activity_weather_location_banner, "field 'banner'", Banner.class);
    }

    @Override
    public void unbind() {
    }
}
