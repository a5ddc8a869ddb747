/*
 * Fills the three view fields of SettingsFonts from its root view when ButterKnife.bind runs, so
 * that setupRecycler and setupListeners can use them. A missing or mistyped view makes the lookup
 * throw an error that names the field.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.trueboxtv.launcher.ios16.free.R;

public class SettingsFonts_ViewBinding implements Unbinder {
    public SettingsFonts_ViewBinding(SettingsFonts settingsFonts, View view) {
        settingsFonts.ivBack = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_ivBack, "field 'ivBack'", ImageView.class);
        settingsFonts.ivFavorite = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_ivFavorite, "field 'ivFavorite'", ImageView.class);
        settingsFonts.rcView = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_rcView, "field 'rcView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
