/*
 * Assigns the six view fields of a SettingsSlideMenu activity from the inflated layout, each
 * looked up by id and cast to its declared type. A missing id or mismatched type makes the lookup
 * fail with the quoted field name. unbind is empty, so the fields stay assigned.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsSlideMenu_ViewBinding implements Unbinder
{
  public SettingsSlideMenu_ViewBinding(final SettingsSlideMenu target, View source)
  {
    // These ids repeat those in the activity's @BindView annotations, so a change to one must be
    // made in both.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_tvCancel, "field 'tvCancel'", TextViewExt.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_tvDone, "field 'tvDone'", TextViewExt.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_rcView, "field 'rcView'", RecyclerView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_tvMore, "field 'tvMore'", TextViewExt.class);
    target.rcMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_rcView_more, "field 'rcMore'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind()
  {
  }
}
