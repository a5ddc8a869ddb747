/*
 * Fills a ControlCenter's view fields by looking up each id in the given root view and casting the
 * result to the field's type. Utils.findRequiredViewAsType throws when an id is missing or has a
 * different type, and the quoted field name appears in the message, so the layout must contain
 * every id listed here. The constructor does all the work in one pass, and unbind leaves the
 * assigned fields untouched.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class ControlCenter_ViewBinding implements Unbinder {
    /**
     * Fields are assigned directly, so ControlCenter must declare them with package access; view
     * is the inflated root that holds every id below.
     */
    public ControlCenter_ViewBinding(ControlCenter center, View view) {
        // Content container, followed by the status-bar signal, battery and network indicators.
        center.llContent = Utils.findRequiredViewAsType(view, R.id.view_control_center_llContent, "field 'llContent'", LinearLayout.class);
        center.statusBar_ivSignal = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_ivSignal, "field 'statusBar_ivSignal'", ImageView.class);
        center.statusBar_tvBattery = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_tvBattery, "field 'statusBar_tvBattery'", TextViewExt.class);
        center.statusBar_ivBattery = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_ivBattery, "field 'statusBar_ivBattery'", ImageView.class);
        center.statusBar_tvNetwork = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_tvNetwork, "field 'statusBar_tvNetwork'", TextViewExt.class);
        center.statusBar_ivWifi = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_ivWifi, "field 'statusBar_ivWifi'", ImageView.class);
        // Toggle icons for mute, rotation, mobile data, airplane, Wi-Fi and Bluetooth, each
        // checked to be an ImageView.
        center.ivMute = Utils.findRequiredViewAsType(view, R.id.ivMute, "field 'ivMute'", ImageView.class);
        center.ivRotation = Utils.findRequiredViewAsType(view, R.id.ivRotation, "field 'ivRotation'", ImageView.class);
        center.ivMobileData = Utils.findRequiredViewAsType(view, R.id.ivMobileData, "field 'ivMobileData'", ImageView.class);
        center.ivAirplane = Utils.findRequiredViewAsType(view, R.id.ivAirplane, "field 'ivAirplane'", ImageView.class);
        center.ivWifi = Utils.findRequiredViewAsType(view, R.id.ivWifi, "field 'ivWifi'", ImageView.class);
        center.ivBlueTooth = Utils.findRequiredViewAsType(view, R.id.ivBlueTooth, "field 'ivBlueTooth'", ImageView.class);
        // Brightness and volume cards. Each Selected partner is bound as a plain View through
        // findRequiredView, so no type is checked for it.
        center.cvBrightness = Utils.findRequiredViewAsType(view, R.id.cvBrightness, "field 'cvBrightness'", CardView.class);
        center.brightnessSelected = Utils.findRequiredView(view, R.id.cvBrightness_Selected, "field 'brightnessSelected'");
        center.cvVolume = Utils.findRequiredViewAsType(view, R.id.cvVolume, "field 'cvVolume'", CardView.class);
        center.volumeSelected = Utils.findRequiredView(view, R.id.cvVolume_Selected, "field 'volumeSelected'");
        center.llHome = Utils.findRequiredViewAsType(view, R.id.llHome, "field 'llHome'", LinearLayout.class);
        // Media-player thumbnail, label, and play/pause, previous and next buttons.
        center.mpIvThumbnail = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_ivThumbnail, "field 'mpIvThumbnail'", ImageView.class);
        center.mpTvLabel = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_tvLabel, "field 'mpTvLabel'", TextViewExt.class);
        center.mpIvPlayPause = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_ivPlayPause, "field 'mpIvPlayPause'", ImageView.class);
        center.mpIvPrev = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_ivPrev, "field 'mpIvPrev'", ImageView.class);
        center.mpIvNext = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_ivNext, "field 'mpIvNext'", ImageView.class);
        // Twelve CCItemDb tiles, dbIv0 to dbIv11, bound from ids view_cc_iv0 to view_cc_iv11 in
        // the same order. If the layout holds a different class at any of these ids, the cast
        // check fails.
        center.dbIv0 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv0, "field 'dbIv0'", CCItemDb.class);
        center.dbIv1 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv1, "field 'dbIv1'", CCItemDb.class);
        center.dbIv2 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv2, "field 'dbIv2'", CCItemDb.class);
        center.dbIv3 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv3, "field 'dbIv3'", CCItemDb.class);
        center.dbIv4 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv4, "field 'dbIv4'", CCItemDb.class);
        center.dbIv5 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv5, "field 'dbIv5'", CCItemDb.class);
        center.dbIv6 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv6, "field 'dbIv6'", CCItemDb.class);
        center.dbIv7 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv7, "field 'dbIv7'", CCItemDb.class);
        center.dbIv8 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv8, "field 'dbIv8'", CCItemDb.class);
        center.dbIv9 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv9, "field 'dbIv9'", CCItemDb.class);
        center.dbIv10 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv10, "field 'dbIv10'", CCItemDb.class);
        center.dbIv11 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv11, "field 'dbIv11'", CCItemDb.class);
        // Remaining containers, including the media-player controller row.
        center.llTmp = Utils.findRequiredViewAsType(view, R.id.view_control_center_llTmp, "field 'llTmp'", LinearLayout.class);
        center.llMpController = Utils.findRequiredViewAsType(view, R.id.view_control_center_mp_controller, "field 'llMpController'", LinearLayout.class);
    }

    /**
     * Empty: nothing is released and the ControlCenter keeps its references.
     */
    @Override
    public void unbind() {
    }

}
