/*
 * Fills a NotificationAdapter.TitleGroupViewHolder with the app-name text, the show-less container
 * and the delete icon, each found by id in the expanded group's title row.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class NotificationAdapter$TitleGroupViewHolder_ViewBinding implements Unbinder {
  public NotificationAdapter$TitleGroupViewHolder_ViewBinding(
      NotificationAdapter.TitleGroupViewHolder target, View source) {
    // Each required lookup throws if its id is missing or has another type, so the holder's click
    // listeners can rely on non-null fields.
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.notification_group_title_tvAppName, "field 'tvAppName'", TextViewExt.class);
    target.llShowLess = Utils.findRequiredViewAsType(source, R.id.notification_group_title_showLess, "field 'llShowLess'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.notification_group_title_ivDelete, "field 'ivDelete'", ImageView.class);
  }

  /**
   * Unbinding leaves the fields in place.
   */
  @Override
  public void unbind() {
  }
}
