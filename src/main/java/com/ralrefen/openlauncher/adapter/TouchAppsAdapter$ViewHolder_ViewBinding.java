/*
 * Fills the icon and label fields of a TouchAppsAdapter.ViewHolder from its row layout. The
 * holder's ButterKnife.bind call reaches this constructor, and each view is found by id and cast;
 * a missing id throws.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class TouchAppsAdapter$ViewHolder_ViewBinding implements Unbinder {
    public TouchAppsAdapter$ViewHolder_ViewBinding(TouchAppsAdapter.ViewHolder viewHolder, View view) {
        viewHolder.ivIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.touch_choose_app_item_ivIcon, "field 'ivIcon'", ImageView.class);
        viewHolder.tvLabel = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.touch_choose_app_item_tvLabel, "field 'tvLabel'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
