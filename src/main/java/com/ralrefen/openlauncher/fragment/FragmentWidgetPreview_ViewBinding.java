/*
 * Fills FragmentWidgetPreview's image and label fields from its inflated layout. ButterKnife.bind
 * picks this class by name and runs the constructor, which throws if either view is missing or has
 * another type.
 */
package com.ralrefen.openlauncher.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class FragmentWidgetPreview_ViewBinding implements Unbinder {
    public FragmentWidgetPreview_ViewBinding(FragmentWidgetPreview target, View source) {
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.fragment_widget_preview_iv, "field 'ivPreview'", ImageView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.fragment_widget_preview_tvLabel, "field 'tvLabel'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
