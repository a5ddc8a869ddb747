/*
 * Fills the eight view fields of SplashActivityV3 from the laid-out hierarchy.
 * ButterKnife.bind(activity) calls this constructor with the window's decor view as source. Each
 * lookup finds the id under it, casts the view to the field's type and stores it in the target.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SplashActivityV3_ViewBinding implements Unbinder {
    public SplashActivityV3_ViewBinding(SplashActivityV3 target, View source) {
        // A lookup throws, naming the quoted field, when the layout lacks the id or the view there
        // has another type, so a layout change shows up as a failure at bind time.
        target.ivSplash = Utils.findRequiredViewAsType(source, R.id.activity_splash_iv, "field 'ivSplash'", ImageView.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.activity_splash_tvLoading, "field 'tvLoading'", TextViewExt.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.activity_splash_pb_loading, "field 'pbLoading'", ProgressBar.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextViewExt.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.activity_splash_pb, "field 'pb'", ProgressBar.class);
        target.cbUse = Utils.findRequiredViewAsType(source, R.id.cbUseWallpaper, "field 'cbUse'", AppCompatCheckBox.class);
        target.tvPolicyLink = Utils.findRequiredViewAsType(source, R.id.tvPolicyLink, "field 'tvPolicyLink'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
