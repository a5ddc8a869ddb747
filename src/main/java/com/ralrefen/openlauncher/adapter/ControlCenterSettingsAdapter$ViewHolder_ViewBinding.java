/*
 * Finds the action button, icon, name text and drag handle of a control center settings row by id
 * and assigns them to ControlCenterSettingsAdapter.ViewHolder. Any required view that is absent or
 * of the wrong type makes the lookup throw.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class ControlCenterSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ControlCenterSettingsAdapter$ViewHolder_ViewBinding(ControlCenterSettingsAdapter.ViewHolder viewHolder, View view) {
        viewHolder.ivAction = Utils.findRequiredViewAsType(view, R.id.activity_settings_cc_item_ivAction, "field 'ivAction'", ImageView.class);
        viewHolder.ivIcon = Utils.findRequiredViewAsType(view, R.id.activity_settings_cc_item_icon, "field 'ivIcon'", ImageView.class);
        viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.activity_settings_cc_item_tvName, "field 'tvName'", TextViewExt.class);
        // ivMove is the handle whose touch listener in the adapter reports the start of a drag.
        viewHolder.ivMove = Utils.findRequiredViewAsType(view, R.id.activity_settings_cc_item_icMove, "field 'ivMove'", ImageView.class);
    }

    @Override
    public void unbind() {
        // nothing to release
    }
}
