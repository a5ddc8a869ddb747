/*
 * Sets the delete icon of NotificationAdapter.TitleViewHolder from the title row's view by id; the
 * lookup throws if the icon is missing.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.trueboxtv.launcher.ios16.free.R;

public class NotificationAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  public NotificationAdapter$TitleViewHolder_ViewBinding(
      NotificationAdapter.TitleViewHolder target, View source) {
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.notification_title_ivDelete, "field 'ivDelete'", ImageView.class);
  }

  /**
   * Does nothing on unbind.
   */
  @Override
  public void unbind() {
  }
}
