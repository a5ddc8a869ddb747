/*
 * Copies views out of an inflated touch panel hierarchy into TouchPanel's fields, one required
 * lookup per field, all in the constructor. The fields fall into two outer layouts, an apps page
 * with a back image, eight image slots and eight delete images, a devices page with a back image
 * and six action buttons, and six buttons of the main panel. The source view must already hold the
 * inflated layout when the binding is built. A failed lookup ends the constructor, so every field
 * after it stays unassigned.
 */
package com.ralrefen.openlauncher.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.trueboxtv.launcher.ios16.free.R;

/**
 * Assigns every bound TouchPanel field from the inflated touch_panel. Each lookup throws if its id
 * is missing or the view has another type.
 */
public class TouchPanel_ViewBinding implements Unbinder {
    /**
     * Lookups run in field order against source. The quoted third argument only names the field in
     * the exception raised when its lookup fails.
     */
    public TouchPanel_ViewBinding(TouchPanel target, View source) {
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
        target.clContent = Utils.findRequiredViewAsType(source, R.id.touch_panel_cl_content, "field 'clContent'", ConstraintLayout.class);
        target.clApps = Utils.findRequiredViewAsType(source, R.id.touch_panel_cl_apps, "field 'clApps'", ConstraintLayout.class);
        // The cast is to ImageView whatever the id suffix says, so the view under this id in the
        // layout must be an ImageView or a subclass of it.
        target.ivBackApps = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_tv_back, "field 'ivBackApps'", ImageView.class);
        // The eight slots map id suffixes iv0 to iv7 straight onto child0 to child7.
        target.child0 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv0, "field 'child0'", ImageView.class);
        target.child1 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv1, "field 'child1'", ImageView.class);
        target.child2 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv2, "field 'child2'", ImageView.class);
        target.child3 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv3, "field 'child3'", ImageView.class);
        target.child4 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv4, "field 'child4'", ImageView.class);
        target.child5 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv5, "field 'child5'", ImageView.class);
        target.child6 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv6, "field 'child6'", ImageView.class);
        target.child7 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv7, "field 'child7'", ImageView.class);
        // Delete ids count from one while the fields count from zero. So image_k_delete goes to
        // delete(k-1), the same index as child(k-1); for example, image_1_delete fills delete0
        // next to child0.
        target.delete0 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_image_1_delete, "field 'delete0'", ImageView.class);
        target.delete1 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_image_2_delete, "field 'delete1'", ImageView.class);
        target.delete2 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_image_3_delete, "field 'delete2'", ImageView.class);
        target.delete3 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_image_4_delete, "field 'delete3'", ImageView.class);
        target.delete4 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_image_5_delete, "field 'delete4'", ImageView.class);
        target.delete5 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_image_6_delete, "field 'delete5'", ImageView.class);
        target.delete6 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_image_7_delete, "field 'delete6'", ImageView.class);
        target.delete7 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_image_8_delete, "field 'delete7'", ImageView.class);
        target.clDevices = Utils.findRequiredViewAsType(source, R.id.touch_panel_cl_devices, "field 'clDevices'", ConstraintLayout.class);
        target.ivBackDevices = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_tv_back, "field 'ivBackDevices'", ImageView.class);
        // Device actions are cast to TouchPanelChild, so these six ids must be TouchPanelChild
        // views in touch_panel. A plain TextView there would fail the cast when the binding is
        // built.
        target.devicesVolumeUp = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_image_volume_up, "field 'devicesVolumeUp'", TouchPanelChild.class);
        target.devicesVolumeDown = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_image_volume_down, "field 'devicesVolumeDown'", TouchPanelChild.class);
        target.devicesQuickSettings = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_image_quick_settings, "field 'devicesQuickSettings'", TouchPanelChild.class);
        target.devicesPower = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_image_power, "field 'devicesPower'", TouchPanelChild.class);
        target.devicesScreenShot = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_image_screen_shot, "field 'devicesScreenShot'", TouchPanelChild.class);
        target.devicesLock = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_image_lock, "field 'devicesLock'", TouchPanelChild.class);
        // These last six ids carry no apps or devices prefix. Like the device actions, each must
        // be a TouchPanelChild view in the layout.
        target.childNotification = Utils.findRequiredViewAsType(source, R.id.touch_panel_child_notification, "field 'childNotification'", TouchPanelChild.class);
        target.childDevice = Utils.findRequiredViewAsType(source, R.id.touch_panel_child_device, "field 'childDevice'", TouchPanelChild.class);
        target.childControlCenter = Utils.findRequiredViewAsType(source, R.id.touch_panel_child_control_center, "field 'childControlCenter'", TouchPanelChild.class);
        target.childHome = Utils.findRequiredViewAsType(source, R.id.touch_panel_child_home, "field 'childHome'", TouchPanelChild.class);
        target.childRecent = Utils.findRequiredViewAsType(source, R.id.touch_panel_child_recent, "field 'childRecent'", TouchPanelChild.class);
        target.childFavorite = Utils.findRequiredViewAsType(source, R.id.touch_panel_child_favorite, "field 'childFavorite'", TouchPanelChild.class);
    }

    /**
     * Empty, so the fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
