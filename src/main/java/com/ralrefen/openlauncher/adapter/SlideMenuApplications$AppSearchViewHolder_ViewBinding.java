/*
 * Fills the three view fields of a SlideMenuApplications.AppSearchViewHolder from its inflated row
 * layout. ButterKnife.bind in the holder's constructor finds this class by name and calls its
 * constructor. Each field is looked up by id and cast with Utils.findRequiredViewAsType, which
 * throws if the layout lacks the id.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrefen.openlauncher.widget.AppItemViewTiny;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SlideMenuApplications$AppSearchViewHolder_ViewBinding implements Unbinder {
    public SlideMenuApplications$AppSearchViewHolder_ViewBinding(SlideMenuApplications.AppSearchViewHolder appSearchViewHolder, View view) {
        // The quoted description names the field in the error message when the view is absent or
        // of another type.
        appSearchViewHolder.rlIcon = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.home_search_applications_item_icon, "field 'rlIcon'", RelativeLayout.class);
        appSearchViewHolder.appItemViewTiny = (AppItemViewTiny) Utils.findRequiredViewAsType(view, R.id.home_search_applications_item_ivIcon, "field 'appItemViewTiny'", AppItemViewTiny.class);
        appSearchViewHolder.tvLabel = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.home_search_applications_item_tvLabel, "field 'tvLabel'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
