/*
 * Assigns the pager, page indicator and banner fields of WeatherDetailNewActivity by looking up
 * their ids under the given root view. ButterKnife.bind(this) in its onCreate depends on this.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;
import com.zallator.apps.ads.Banner;
import com.trueboxtv.launcher.ios16.free.R;

public class WeatherDetailNewActivity_ViewBinding implements Unbinder {

    /**
     * A missing id, or a view of another type, makes findRequiredViewAsType throw an error that
     * names the quoted field.
     */
    public WeatherDetailNewActivity_ViewBinding(WeatherDetailNewActivity weatherDetailNewActivity, View view) {
        weatherDetailNewActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.activity_weather_detail_vp, "field 'viewPager'", ViewPager.class);
        weatherDetailNewActivity.pagerIndicator = Utils.findRequiredViewAsType(view, R.id.activity_weather_detail_indicator, "field 'pagerIndicator'", PageIndicatorView.class);
        weatherDetailNewActivity.banner = Utils.findRequiredViewAsType(view, R.id.activity_weather_detail_banner, "field 'banner'", Banner.class);
    }

    @Override
    public void unbind() {
    }
}
