/*
 * Finds the Banner view with id banner in an ad row and stores it in
 * AdapterAppLock.AdsViewHolder.banner. The lookup throws if that view is absent or is not a
 * Banner.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.trueboxtv.launcher.ios16.free.R;

public class AdapterAppLock$AdsViewHolder_ViewBinding implements Unbinder {
  public AdapterAppLock$AdsViewHolder_ViewBinding(AdapterAppLock.AdsViewHolder target, View source) {
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
  }
}
