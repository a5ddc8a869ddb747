/*
 * Looks up each view of a font list row by its resource id and assigns it to the matching field of
 * AdapterSettingsFonts.ViewHolder, so the holder can style the row when it is bound.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.trueboxtv.launcher.ios16.free.R;

public class AdapterSettingsFonts$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Each lookup is required: if the id is absent or the view has another type,
     * findRequiredViewAsType throws, and the quoted field name appears in that error.
     */
    public AdapterSettingsFonts$ViewHolder_ViewBinding(AdapterSettingsFonts.ViewHolder viewHolder, View view) {
        viewHolder.rlAll = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_item_all, "field 'rlAll'", RelativeLayout.class);
        viewHolder.tvTitle = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_item_tvTitle, "field 'tvTitle'", TextView.class);
        viewHolder.ivCheck = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_item_ivCheck, "field 'ivCheck'", ImageView.class);
        viewHolder.tvDemo = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_item_tvDemo, "field 'tvDemo'", TextView.class);
        viewHolder.ivFavorite = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_item_ivFavorite, "field 'ivFavorite'", ImageView.class);
    }

    @Override
    public void unbind() {
        // nothing to release
    }
}
