/*
 * Wires all nine annotated fields of SettingsWeather by finding each view by id in the root passed
 * in and casting it to the field's declared type; ButterKnife.bind in onCreate invokes this
 * constructor. A missing id or a view of another type makes binding throw, so the listeners and
 * summaries set afterwards can rely on every field being present. Assignment order here has no
 * effect, because each lookup is independent.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsWeather_ViewBinding implements Unbinder {
  public SettingsWeather_ViewBinding(SettingsWeather target, View aView) {
    super();
    target.ivBack = Utils.findRequiredViewAsType(aView, R.id.activity_settings_weather_ivBack, "field 'ivBack'", ImageView.class);
    target.llDelayTime = Utils.findRequiredViewAsType(aView, R.id.activity_settings_weather_delay_time, "field 'llDelayTime'", LinearLayout.class);
    target.tvDelayTimeMsg = Utils.findRequiredViewAsType(aView, R.id.activity_settings_weather_delay_time_tvMsg, "field 'tvDelayTimeMsg'", TextViewExt.class);
    target.llUnits = Utils.findRequiredViewAsType(aView, R.id.activity_settings_weather_units, "field 'llUnits'", LinearLayout.class);
    target.tvUnitsMsg = Utils.findRequiredViewAsType(aView, R.id.activity_settings_weather_units_tvMsg, "field 'tvUnitsMsg'", TextViewExt.class);
    target.rlActionbar = Utils.findRequiredViewAsType(aView, R.id.activity_settings_weather_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(aView, R.id.activity_settings_weather_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.all = Utils.findRequiredViewAsType(aView, R.id.activity_settings_weather_all, "field 'all'", ScrollView.class);
    target.banner = Utils.findRequiredViewAsType(aView, R.id.activity_settings_weather_banner, "field 'banner'", Banner.class);
  }

  /**
   * No references are cleared, so the fields stay bound until the activity is gone.
   */
  @Override
  public void unbind() {
  }
}
