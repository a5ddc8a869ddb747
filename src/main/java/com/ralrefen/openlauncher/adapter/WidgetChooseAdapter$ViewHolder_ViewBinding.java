/*
 * Fills the header line, icon and label fields of a widget choice row, looking up each id in the
 * row view.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class WidgetChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
    public WidgetChooseAdapter$ViewHolder_ViewBinding(WidgetChooseAdapter.ViewHolder target, View source) {
        // headerLine is fetched as a plain View, so no type check is made on it.
        target.headerLine = Utils.findRequiredView(source, R.id.item_widget_choose_header_line, "field 'headerLine'");
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.item_widget_choose_ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.item_widget_choose_tvLabel, "field 'tvLabel'", TextViewExt.class);
    }

    /**
     * Does nothing; the field references stay set.
     */
    @Override
    public void unbind() {
    }
}
