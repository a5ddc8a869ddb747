/*
 * Fills SettingsNotificationCenter's seven @BindView fields from a given view root using
 * Utils.findRequiredViewAsType. That call throws with the quoted field name when an id is missing
 * or the view has a different type. unbind is empty, so the fields stay set after unbinding.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsNotificationCenter_ViewBinding implements Unbinder {
  /**
   * The lookups do not depend on each other, so their order does not matter. Every one of the ids
   * must exist under source.
   */
  public SettingsNotificationCenter_ViewBinding(SettingsNotificationCenter target, View source) {
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_ivBack, "field 'ivBack'", ImageView.class);
    target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_swEnable, "field 'swEnable'", SwitchCompat.class);
    target.cbManager = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_manager_cb, "field 'cbManager'", AppCompatCheckBox.class);
    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.svAll = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_all, "field 'svAll'", ScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_banner, "field 'banner'", Banner.class);
  }

  /**
   * Clears nothing; the target's fields keep referencing their views.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
