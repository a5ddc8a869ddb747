/*
 * Looks up the six views of an app-lock row: the outer and inner RelativeLayouts, the app icon,
 * the label, the message text and the lock image. Each view goes into the matching
 * AdapterAppLock.ViewHolder field, and each lookup throws if its id is missing or the view has
 * another type.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class AdapterAppLock$ViewHolder_ViewBinding implements Unbinder {
  public AdapterAppLock$ViewHolder_ViewBinding(AdapterAppLock.ViewHolder target, View source) {
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_item_all, "field 'rlAll'", RelativeLayout.class);
    // rlChild is the view that AdapterAppLock.ViewHolder gives the toggle click handler, so taps
    // elsewhere in the row do nothing.
    target.rlChild = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_item_child, "field 'rlChild'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_item_tvLabel, "field 'tvLabel'", TextViewExt.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_item_tvMsg, "field 'tvMsg'", TextViewExt.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_item_ivLock, "field 'ivLock'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
