/*
 * Copies view references from the laid-out hierarchy into SelectThemeActivity's fields. The
 * constructor finds each id under source, casts the view to the field's type and assigns it, so
 * all five fields are set once it returns.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SelectThemeActivity_ViewBinding implements Unbinder {
    public SelectThemeActivity_ViewBinding(SelectThemeActivity target, View source) {
        // The quoted label names the field in the exception Butter Knife throws when source lacks
        // the id or holds another view type there.
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextViewExt.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.select_theme_tvMsg, "field 'tvMsg'", TextViewExt.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_select_theme_pb, "field 'progressBar'", ProgressBar.class);
        target.cbFullscreen = Utils.findRequiredViewAsType(source, R.id.activity_select_theme_cbFullscreen, "field 'cbFullscreen'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
    }
}
