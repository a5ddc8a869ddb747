/*
 * Fills the five annotated fields of TouchChooseAppActivity by id lookup under the root view,
 * casting each to its declared type and throwing if a view is missing; ButterKnife.bind in
 * onCreate runs it. The back icon is not bound here, because onCreate fetches it with
 * findViewById.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class TouchChooseAppActivity_ViewBinding implements Unbinder {
  public TouchChooseAppActivity_ViewBinding(TouchChooseAppActivity target, View aView) {
    super();
    target.tvTitle = Utils.findRequiredViewAsType(aView, R.id.touch_choose_app_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
    // The view at this id must be an AppCompatEditText. Otherwise binding throws.
    target.etSearch = Utils.findRequiredViewAsType(aView, R.id.touch_choose_app_actionbar_etSearch, "field 'etSearch'", AppCompatEditText.class);
    target.ivSearch = Utils.findRequiredViewAsType(aView, R.id.touch_choose_app_actionbar_ivSearch, "field 'ivSearch'", ImageView.class);
    target.rcView = Utils.findRequiredViewAsType(aView, R.id.touch_choose_app_rcView, "field 'rcView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(aView, R.id.touch_choose_app__banner, "field 'banner'", Banner.class);
  }

  /**
   * Nothing is released, so the fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
