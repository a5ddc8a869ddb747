/*
 * Connects a NotificationCenter's fields to views in its layout by resource id. ButterKnife.bind
 * picks this class by the target's name, and the constructor does all the work. Each lookup casts
 * the view to the field's type and throws IllegalStateException if the view is missing or of
 * another type, so every id here must exist in the inflated layout.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrefen.openlauncher.widget.NHeader;
import com.ralrefen.openlauncher.widget.NMp;
import com.zallator.apps.view.TextViewExt;

public class NotificationCenter_ViewBinding implements Unbinder {
    /**
     * Lookups run in order. A failure stops the constructor, leaving earlier fields set and later
     * ones unassigned.
     */
    public NotificationCenter_ViewBinding(NotificationCenter target, View source) {
        target.nHeader = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_center_nHeader, "field 'nHeader'", NHeader.class);
        target.nMp = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_center_nMp, "field 'nMp'", NMp.class);
        target.tvNetwork = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_center_tvNetwork, "field 'tvNetwork'", TextViewExt.class);
        // ivSignal uses an id without the status_bar segment that the next four lookups carry. The
        // layout's ids must match each form exactly.
        target.ivSignal = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_center_ivSignal, "field 'ivSignal'", ImageView.class);
        target.ivWifi = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_center_status_bar_ivWifi, "field 'ivWifi'", ImageView.class);
        target.tvMobileData = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_center_status_bar_tvMobileData, "field 'tvMobileData'", TextViewExt.class);
        target.ivBattery = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_center_status_bar_ivBattery, "field 'ivBattery'", ImageView.class);
        target.tvBattery = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_center_status_bar_tvBattery, "field 'tvBattery'", TextViewExt.class);
        target.rcView = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_center_rcView, "field 'rcView'", RecyclerView.class);
        // viewBottom is bound with findRequiredView, so it is a plain View with no type cast.
        target.viewBottom = Utils.findRequiredView(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_center_viewBottom, "field 'viewBottom'");
        target.ivFlashlight = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_center_ivFlashlight, "field 'ivFlashlight'", ImageView.class);
        target.ivCamera = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_center_ivCamera, "field 'ivCamera'", ImageView.class);
        // The permission container and its close icon are required as well, so the layout must
        // include both whether or not they are visible.
        target.llPermission = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_permission, "field 'llPermission'", LinearLayout.class);
        target.permissionIvClose = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_notification_permission_ivClose, "field 'permissionIvClose'", ImageView.class);
    }

    /**
     * Does nothing, so the bound fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
