/*
 * Assigns each bound view of SettingsTransformer by looking it up by id under the given root view
 * and casting it to the field's declared type; ButterKnife.bind in the activity's onCreate runs
 * this constructor. Binding throws if an id is absent or holds a different view type, so all seven
 * fields are non-null once it returns.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrefen.openlauncher.widget.SmoothViewPager;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsTransformer_ViewBinding implements Unbinder {
  public SettingsTransformer_ViewBinding(SettingsTransformer target, View aView) {
    super();
    target.all = Utils.findRequiredViewAsType(aView, R.id.activity_settings_transformer_all, "field 'all'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(aView, R.id.activity_settings_transformer_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.ivBack = Utils.findRequiredViewAsType(aView, R.id.activity_settings_transformer_ivBack, "field 'ivBack'", ImageView.class);
    target.vp = Utils.findRequiredViewAsType(aView, R.id.activity_settings_transformer_vp, "field 'vp'", SmoothViewPager.class);
    target.rcView = Utils.findRequiredViewAsType(aView, R.id.activity_settings_transformer_rcView, "field 'rcView'", RecyclerView.class);
    target.rlActionbar = Utils.findRequiredViewAsType(aView, R.id.activity_settings_transformer_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(aView, R.id.activity_settings_transformer_banner, "field 'banner'", Banner.class);
  }

  /**
   * Nothing is released here, so the bound fields keep their views for the activity's lifetime.
   */
  @Override
  public void unbind() {
  }
}
