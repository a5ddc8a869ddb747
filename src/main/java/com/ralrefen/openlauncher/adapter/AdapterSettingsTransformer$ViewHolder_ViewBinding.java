/*
 * Finds the name text and the check box of a transformer list row by id and stores them in
 * AdapterSettingsTransformer.ViewHolder. Each lookup throws if the view is missing or of the wrong
 * type.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class AdapterSettingsTransformer$ViewHolder_ViewBinding implements Unbinder {
    public AdapterSettingsTransformer$ViewHolder_ViewBinding(AdapterSettingsTransformer.ViewHolder viewHolder, View view) {
        // The cast only passes if the layout view is a TextViewExt, not just a plain TextView.
        viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.activity_settings_transformer_item_tvName, "field 'tvName'", TextViewExt.class);
        viewHolder.cb = Utils.findRequiredViewAsType(view, R.id.activity_settings_transformer_item_cb, "field 'cb'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
        // nothing to release
    }
}
