/*
 * Assigns the back button, title and action list of the action-picker layout to
 * SettingsTouchSelectAction's fields when ButterKnife.bind runs in onCreate. Each lookup throws
 * IllegalStateException, naming the quoted field, if its id is missing from the layout or the view
 * has another type.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsTouchSelectAction_ViewBinding implements Unbinder {

    public SettingsTouchSelectAction_ViewBinding(SettingsTouchSelectAction target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_select_action_ivBack, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_select_action_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_select_action_rcView, "field 'rcView'", RecyclerView.class);
    }

    @Override
    public void unbind() {}
}
