/*
 * Assigns SelectThemeActivityV3's five view fields by looking each id up in the given view tree,
 * so the activity can use them once bound.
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

public class SelectThemeActivityV3_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType throws when a view is missing or has another type, naming the quoted
     * field; for the pager and progress bar the messages say 'vp' and 'pb', not the field names.
     */
    public SelectThemeActivityV3_ViewBinding(SelectThemeActivityV3 target, View view) {
        target.tvStart = Utils.findRequiredViewAsType(view, R.id.tvStart, "field 'tvStart'", TextViewExt.class);
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.vp, "field 'vp'", ViewPager.class);
        target.tvMsg = Utils.findRequiredViewAsType(view, R.id.select_theme_tvMsg, "field 'tvMsg'", TextViewExt.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.activity_select_theme_pb, "field 'pb'", ProgressBar.class);
        target.cbFullscreen = Utils.findRequiredViewAsType(view, R.id.activity_select_theme_cbFullscreen, "field 'cbFullscreen'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
    }
}
