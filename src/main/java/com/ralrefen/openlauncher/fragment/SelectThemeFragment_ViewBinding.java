/*
 * Fills SelectThemeFragment's preview, check-mark and style-label fields from its inflated layout.
 * ButterKnife.bind finds this class by name, and the constructor throws when any of the three ids
 * is missing or has another view type.
 */
package com.ralrefen.openlauncher.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SelectThemeFragment_ViewBinding implements Unbinder {
    public SelectThemeFragment_ViewBinding(SelectThemeFragment target, View source) {
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.activity_select_theme_item_ivPreview, "field 'ivPreview'", ImageView.class);
        target.ivCb = Utils.findRequiredViewAsType(source, R.id.activity_select_theme_item_ivCb, "field 'ivCb'", ImageView.class);
        target.tvStyle = Utils.findRequiredViewAsType(source, R.id.activity_select_theme_item_tvStyle, "field 'tvStyle'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
