/*
 * Wires the six child views of a notification group row into a NotificationAdapter.GroupHolder,
 * looking each one up by id inside the row's view and assigning it to the matching holder field.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class NotificationAdapter$GroupHolder_ViewBinding implements Unbinder {
  /**
   * Each lookup must find a view of the given type, or the ButterKnife helper throws an exception
   * that names the quoted field; the holder's fields can be used only after this constructor has
   * run.
   */
  public NotificationAdapter$GroupHolder_ViewBinding(
      NotificationAdapter.GroupHolder target, View source) {
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.notification_group_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.notification_group_tvMsg, "field 'tvMsg'", TextViewExt.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.notification_group_tvNumber, "field 'tvNumber'", TextViewExt.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.notification_group_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.notification_group_tvName, "field 'tvName'", TextViewExt.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.notification_group_tvTime, "field 'tvTime'", TextViewExt.class);
  }

  /**
   * Nothing is released here, so the holder keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
