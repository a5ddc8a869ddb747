/*
 * Assigns the fifteen views of the touch settings layout to SettingsTouch's fields.
 * ButterKnife.bind(activity) locates this class by the activity's class name plus _ViewBinding and
 * passes in the activity with its window's decor view. The lookups therefore run in onCreate,
 * after setContentView.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsTouch_ViewBinding implements Unbinder {

    /**
     * findRequiredViewAsType throws IllegalStateException when an id is absent or its view is not
     * of the requested class, and puts the quoted field text in the message. Removing a row, or
     * replacing the SwitchCompat with another widget type, therefore fails at bind time.
     */
    public SettingsTouch_ViewBinding(SettingsTouch target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_ivBack, "field 'ivBack'", ImageView.class);
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_swEnable, "field 'swEnable'", SwitchCompat.class);
        target.cbAnimation = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_animation_cb, "field 'cbAnimation'", AppCompatCheckBox.class);
        target.cbMoveToEdge = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_move_cb, "field 'cbMoveToEdge'", AppCompatCheckBox.class);
        target.cbSavePosition = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_save_position_cb, "field 'cbSavePosition'", AppCompatCheckBox.class);
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_all, "field 'all'", ScrollView.class);
        // Each action row is bound together with its label, which loadSettingValues fills from the
        // action stored for that slot.
        target.rlSingle = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_custom_action_single, "field 'rlSingle'", RelativeLayout.class);
        target.tvSingle = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_custom_action_single_tv, "field 'tvSingle'", TextViewExt.class);
        target.rlDouble = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_custom_action_double, "field 'rlDouble'", RelativeLayout.class);
        target.tvDouble = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_custom_action_double_tv, "field 'tvDouble'", TextViewExt.class);
        target.rlLongPress = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_custom_action_long_press, "field 'rlLongPress'", RelativeLayout.class);
        target.tvLongPress = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_custom_action_long_press_tv, "field 'tvLongPress'", TextViewExt.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_banner, "field 'banner'", Banner.class);
    }

    @Override
    public void unbind() {}
}
