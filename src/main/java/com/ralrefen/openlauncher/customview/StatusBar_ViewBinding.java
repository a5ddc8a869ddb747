/*
 * Binds every field in the constructor with Butter Knife's findRequiredViewAsType, which throws if
 * an id is absent from the source or its view is of another class, so a layout change surfaces
 * when the binding is built. The quoted field names appear only in that error message.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

/**
 * Butter Knife binding for StatusBar: fills each bound field from the inflated view_status_bar
 * layout, with the ids of the @BindView annotations.
 */
public class StatusBar_ViewBinding implements Unbinder {
    public StatusBar_ViewBinding(StatusBar target, View source) {
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.rlAll, "field 'rlAll'", RelativeLayout.class);
        // The view under R.id.recorder must be declared as StatusBarRecorder in the layout, or the
        // cast check fails here.
        target.recorder = Utils.findRequiredViewAsType(source, R.id.recorder, "field 'recorder'", StatusBarRecorder.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextViewExt.class);
        target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tvBattery, "field 'tvBattery'", TextViewExt.class);
        target.ivBattery = Utils.findRequiredViewAsType(source, R.id.ivBattery, "field 'ivBattery'", ImageView.class);
        target.ivHeadphone = Utils.findRequiredViewAsType(source, R.id.ivHeadphone, "field 'ivHeadphone'", ImageView.class);
        target.tvMobileData = Utils.findRequiredViewAsType(source, R.id.tvMobileData, "field 'tvMobileData'", TextViewExt.class);
        target.ivSignal = Utils.findRequiredViewAsType(source, R.id.ivSignal, "field 'ivSignal'", ImageView.class);
        target.ivWifi = Utils.findRequiredViewAsType(source, R.id.ivWifi, "field 'ivWifi'", ImageView.class);
        target.ivLocation = Utils.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
        target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.ivBluetooth, "field 'ivBluetooth'", ImageView.class);
        target.ivAirPlane = Utils.findRequiredViewAsType(source, R.id.ivAirPlane, "field 'ivAirPlane'", ImageView.class);
    }

    /**
     * Leaves the fields pointing at their views; StatusBar itself is not touched when unbinding.
     */
    @Override
    public void unbind() {
    }
}
