/*
 * Assigns the five child views of a single notification row to a NotificationAdapter.ItemHolder by
 * looking each one up by id inside the row view.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class NotificationAdapter$ItemHolder_ViewBinding implements Unbinder {
  public NotificationAdapter$ItemHolder_ViewBinding(
      NotificationAdapter.ItemHolder target, View source) {
    // A missing view, or one of another type, makes the lookup throw with the quoted field name in
    // its message, so the layout must hold all five ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.notification_item_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.notification_item_tvMsg, "field 'tvMsg'", TextViewExt.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.notification_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.notification_item_tvName, "field 'tvName'", TextViewExt.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.notification_item_tvTime, "field 'tvTime'", TextViewExt.class);
  }

  /**
   * Unbinding does nothing; the holder keeps these references.
   */
  @Override
  public void unbind() {
  }
}
