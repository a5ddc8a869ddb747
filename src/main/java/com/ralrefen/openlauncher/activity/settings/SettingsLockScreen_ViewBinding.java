/*
 * Fills each @BindView field of a SettingsLockScreen with a view found under a given root. The
 * constructor looks up all fifteen ids with Utils.findRequiredViewAsType. That call throws with
 * the quoted field name if an id is missing or the view has another type, so the layout must
 * contain every one of them. unbind does nothing, so the fields keep their views after unbinding.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsLockScreen_ViewBinding implements Unbinder {
  /**
   * target receives the views and source is the root searched for the ids. The lookups are
   * independent of one another, so their order does not affect the result.
   */
  public SettingsLockScreen_ViewBinding(SettingsLockScreen target, View source) {
    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_ivBack, "field 'ivBack'", ImageView.class);
    target.rlEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_enable, "field 'rlEnable'", RelativeLayout.class);
    target.tvEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_tvEnable, "field 'tvEnable'", TextViewExt.class);
    target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_swEnable, "field 'swEnable'", SwitchCompat.class);
    target.rlSecurity = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_security, "field 'rlSecurity'", RelativeLayout.class);
    target.tvSecurity = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_tvSecurity, "field 'tvSecurity'", TextViewExt.class);
    target.swSecurity = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_swEnable_security, "field 'swSecurity'", SwitchCompat.class);
    target.rlPIN = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pin, "field 'rlPIN'", RelativeLayout.class);
    target.cbPIN = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pin_cb, "field 'cbPIN'", AppCompatCheckBox.class);
    target.rlPattern = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pattern, "field 'rlPattern'", RelativeLayout.class);
    target.cbPattern = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pattern_cb, "field 'cbPattern'", AppCompatCheckBox.class);
    // all and banner are looked up in the same way as the other fields, so a layout without them
    // fails here and not at first use.
    target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_all, "field 'all'", ScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.activity_setings_lock_screen_banner, "field 'banner'", Banner.class);
  }

  /**
   * The target's fields are not set back to null here, so the views stay referenced by the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
