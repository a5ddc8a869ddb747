/*
 * Fills the action button, icon, name and move handle fields of a
 * SlideMenuSettingsAdapter.ViewHolder. The holder's ButterKnife.bind call reaches this
 * constructor, and each view is found by id and cast. A lookup throws when the id is absent,
 * naming the field through the description string.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SlideMenuSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
    public SlideMenuSettingsAdapter$ViewHolder_ViewBinding(SlideMenuSettingsAdapter.ViewHolder viewHolder, View view) {
        viewHolder.ivAction = (ImageView) Utils.findRequiredViewAsType(view, R.id.activity_settings_slide_menu_ivAction, "field 'ivAction'", ImageView.class);
        viewHolder.ivIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.activity_settings_slide_menu_icon, "field 'ivIcon'", ImageView.class);
        viewHolder.tvName = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.activity_settings_slide_menu_tvName, "field 'tvName'", TextViewExt.class);
        viewHolder.ivMove = (ImageView) Utils.findRequiredViewAsType(view, R.id.activity_settings_slide_menu_ivMove, "field 'ivMove'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
