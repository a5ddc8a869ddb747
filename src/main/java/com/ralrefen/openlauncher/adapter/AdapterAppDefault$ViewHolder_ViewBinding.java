/*
 * Looks up the two TextViewExt labels of a default-app row and stores them in
 * AdapterAppDefault.ViewHolder's tvName and tvApp fields.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class AdapterAppDefault$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Each lookup throws if its id is missing from the row or the view is not a TextViewExt, and the
   * quoted field name appears in that error.
   */
  public AdapterAppDefault$ViewHolder_ViewBinding(AdapterAppDefault.ViewHolder target, View source) {
    target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_item_tvName, "field 'tvName'", TextViewExt.class);
    target.tvApp = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_item_tvApp, "field 'tvApp'", TextViewExt.class);
  }

  @Override
  public void unbind() {
  }
}
