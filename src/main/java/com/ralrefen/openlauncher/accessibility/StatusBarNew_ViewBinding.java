/*
 * Binds the status bar's child views. The constructor looks up each id in source and assigns the
 * view to the matching field on target, cast to the expected type. Utils.findRequiredViewAsType
 * throws if a view is missing or has another type, and names the field from its string argument in
 * the error. So the layout inflated into source must contain all twelve ids.
 */
package com.ralrefen.openlauncher.accessibility;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrefen.openlauncher.customview.StatusBarRecorder;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class StatusBarNew_ViewBinding implements Unbinder {
  public StatusBarNew_ViewBinding(StatusBarNew target, View source) {
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.view_status_bar_all, "field 'rlAll'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.view_status_bar_tvTime, "field 'tvTime'", TextViewExt.class);
    // This must run before any touch reaches StatusBarNew, whose dispatchTouchEvent reads the
    // recorder's position and width without a null check.
    target.recorder = Utils.findRequiredViewAsType(source, R.id.view_status_bar_recorder, "field 'recorder'", StatusBarRecorder.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.view_status_bar_tvBattery, "field 'tvBattery'", TextViewExt.class);
    target.tvMobileData = Utils.findRequiredViewAsType(source, R.id.view_status_bar_tvMobileData, "field 'tvMobileData'", TextViewExt.class);
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivSignal, "field 'ivSignal'", ImageView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivLocation, "field 'ivLocation'", ImageView.class);
    target.ivHeadphone = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivHeadphone, "field 'ivHeadphone'", ImageView.class);
    target.ivAirPlane = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivAirPlane, "field 'ivAirPlane'", ImageView.class);
    target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivBluetooth, "field 'ivBluetooth'", ImageView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivWifi, "field 'ivWifi'", ImageView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivBattery, "field 'ivBattery'", ImageView.class);
  }

  /**
   * Leaves every bound field in place; nothing is cleared here.
   */
  public void unbind() {
  }
}
