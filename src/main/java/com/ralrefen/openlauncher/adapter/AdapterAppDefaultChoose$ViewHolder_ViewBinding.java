/*
 * Finds the icon ImageView and label TextViewExt of an app-picker row and assigns them to
 * AdapterAppDefaultChoose.ViewHolder's iv and tv. A missing id or a wrong view type makes the
 * lookup throw, naming the field.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class AdapterAppDefaultChoose$ViewHolder_ViewBinding implements Unbinder {
  public AdapterAppDefaultChoose$ViewHolder_ViewBinding(AdapterAppDefaultChoose.ViewHolder target, View source) {
    target.iv = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_item_choose_iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_item_choose_tv, "field 'tv'", TextViewExt.class);
  }

  @Override
  public void unbind() {
  }
}
