/*
 * Assigns each view field of a SettingsOthers activity from the inflated layout. Every id is
 * looked up under source and cast to the field's declared type. All fifteen lookups run in the
 * constructor, so the fields are usable once it returns. unbind is empty and leaves them assigned.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsOthers_ViewBinding implements Unbinder
{
  /**
   * ButterKnife's findRequiredViewAsType fails when an id is missing from the layout or the view
   * has a different type. Its error quotes the description string, such as "field 'ivBack'", so
   * the layout and these field types must change together.
   */
  public SettingsOthers_ViewBinding(final SettingsOthers target, View source)
  {
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_ivBack, "field 'ivBack'", ImageView.class);
    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_all, "field 'all'", LinearLayout.class);
    // The icon-size and swipe-search-bar ids lack the activity_settings_others_ prefix used
    // elsewhere, yet they are still required in this activity's layout.
    target.llIconSize = Utils.findRequiredViewAsType(source, R.id.activity_settings_icon_size, "field 'llIconSize'", LinearLayout.class);
    target.tvIconSize = Utils.findRequiredViewAsType(source, R.id.activity_settings_icon_size_tv_ext, "field 'tvIconSize'", TextViewExt.class);
    // Each toggle row is bound as a RelativeLayout container followed by the AppCompatCheckBox it
    // holds.
    target.rlSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
    target.cbSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar_cb, "field 'cbSearchBar'", AppCompatCheckBox.class);
    target.rlTimeFormat = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_time_format, "field 'rlTimeFormat'", RelativeLayout.class);
    target.cbTimeFormat = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_time_format_cb, "field 'cbTimeFormat'", AppCompatCheckBox.class);
    target.rlBatteryPercent = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_battery_percent, "field 'rlBatteryPercent'", RelativeLayout.class);
    target.cbBatteryPercent = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_battery_percent_cb, "field 'cbBatteryPercent'", AppCompatCheckBox.class);
    target.rlAudioRecorder = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_audio_recorder, "field 'rlAudioRecorder'", RelativeLayout.class);
    target.cbAudioRecorder = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_audio_recorder_cb, "field 'cbAudioRecorder'", AppCompatCheckBox.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind()
  {
  }
}
