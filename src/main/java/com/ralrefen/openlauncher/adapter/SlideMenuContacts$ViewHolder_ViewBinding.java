/*
 * Fills the icon image, letter and label fields of a SlideMenuContacts.ViewHolder from its row
 * layout. The holder's ButterKnife.bind call reaches this constructor. Each view is found by id
 * and cast, and a missing id throws.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SlideMenuContacts$ViewHolder_ViewBinding implements Unbinder {
    public SlideMenuContacts$ViewHolder_ViewBinding(SlideMenuContacts.ViewHolder viewHolder, View view) {
        // The description string only names the field in the error message if the lookup fails.
        viewHolder.ivIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_item_ivIcon, "field 'ivIcon'", ImageView.class);
        viewHolder.tvIcon = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_item_tvIcon, "field 'tvIcon'", TextViewExt.class);
        viewHolder.tvLabel = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_item_tvLabel, "field 'tvLabel'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
