package com.ralrefen.openlauncher.accessibility;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.b.a;

import com.ralrefen.openlauncher.customview.StatusBarRecorder;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class StatusBarNew_ViewBinding implements Unbinder {
  /**
   * Fills each view field of target from the view under source with the matching id, and each
   * lookup carries the field's name. The touch handler reads recorder without a null check, so
   * binding must finish before any touch arrives.
   */
  public StatusBarNew_ViewBinding(StatusBarNew target, View source) {
    target.rlAll = a.c(source, R.id.view_status_bar_all, "field 'rlAll'", RelativeLayout.class);
    target.tvTime = a.c(source, R.id.view_status_bar_tvTime, "field 'tvTime'", TextViewExt.class);
    target.recorder = a.c(source, R.id.view_status_bar_recorder, "field 'recorder'", StatusBarRecorder.class);
    target.tvBattery = a.c(source, R.id.view_status_bar_tvBattery, "field 'tvBattery'", TextViewExt.class);
    target.tvMobileData = a.c(source, R.id.view_status_bar_tvMobileData, "field 'tvMobileData'", TextViewExt.class);
    target.ivSignal = a.c(source, R.id.view_status_bar_ivSignal, "field 'ivSignal'", ImageView.class);
    target.ivLocation = a.c(source, R.id.view_status_bar_ivLocation, "field 'ivLocation'", ImageView.class);
    target.ivHeadphone = a.c(source, R.id.view_status_bar_ivHeadphone, "field 'ivHeadphone'", ImageView.class);
    target.ivAirPlane = a.c(source, R.id.view_status_bar_ivAirPlane, "field 'ivAirPlane'", ImageView.class);
    target.ivBluetooth = a.c(source, R.id.view_status_bar_ivBluetooth, "field 'ivBluetooth'", ImageView.class);
    target.ivWifi = a.c(source, R.id.view_status_bar_ivWifi, "field 'ivWifi'", ImageView.class);
    target.ivBattery = a.c(source, R.id.view_status_bar_ivBattery, "field 'ivBattery'", ImageView.class);
  }

  public void unbind() {
  }
}
