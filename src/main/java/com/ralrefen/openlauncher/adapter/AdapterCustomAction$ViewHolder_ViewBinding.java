/*
 * Finds the name text, check image and separator line of a touch-action row and assigns them to
 * AdapterCustomAction.ViewHolder's tvName, ivCheck and line fields. Each lookup throws if its view
 * is missing.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class AdapterCustomAction$ViewHolder_ViewBinding implements Unbinder {
  public AdapterCustomAction$ViewHolder_ViewBinding(AdapterCustomAction.ViewHolder target, View source) {
    target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_select_action_item_tvName, "field 'tvName'", TextViewExt.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_select_action_item_ivCheck, "field 'ivCheck'", ImageView.class);
    // line is looked up as a plain View with no type check, so a view of any type with that id is
    // accepted.
    target.line = Utils.findRequiredView(source, R.id.activity_settings_touch_select_action_item_line, "field 'line'");
  }

  @Override
  public void unbind() {
  }
}
