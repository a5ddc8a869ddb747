/*
 * Fills the view fields of a SplashActivity from its inflated layout. The constructor looks up
 * eight ids under the given root view and casts each view to the declared type. It writes each
 * result straight into the activity's matching field.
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

public class SplashActivity_ViewBinding implements Unbinder {

    /**
     * Each Utils.findRequiredViewAsType call throws if the id is absent or the view has another
     * type. The quoted field text is what that error message names, so a layout that no longer
     * matches fails here, at bind time.
     */
    public SplashActivity_ViewBinding(SplashActivity splashActivity, View view) {
        splashActivity.ivSplash = Utils.findRequiredViewAsType(view, R.id.activity_splash_iv, "field 'ivSplash'", ImageView.class);
        splashActivity.tvStart = Utils.findRequiredViewAsType(view, R.id.tvStart, "field 'tvStart'", TextViewExt.class);
        splashActivity.vp = Utils.findRequiredViewAsType(view, R.id.vp, "field 'vp'", ViewPager.class);
        splashActivity.pb = Utils.findRequiredViewAsType(view, R.id.activity_splash_pb, "field 'pb'", ProgressBar.class);
        splashActivity.cbUse = Utils.findRequiredViewAsType(view, R.id.cbUseWallpaper, "field 'cbUse'", AppCompatCheckBox.class);
        splashActivity.tvPolicyLink = Utils.findRequiredViewAsType(view, R.id.tvPolicyLink, "field 'tvPolicyLink'", TextViewExt.class);
        splashActivity.tvLoading = Utils.findRequiredViewAsType(view, R.id.activity_splash_tvLoading, "field 'tvLoading'", TextViewExt.class);
        splashActivity.pbLoading = Utils.findRequiredViewAsType(view, R.id.activity_splash_pb_loading, "field 'pbLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
