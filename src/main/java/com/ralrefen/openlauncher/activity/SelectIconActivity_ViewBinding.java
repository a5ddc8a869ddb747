/*
 * Binds ivBack, ivDefault and rcView of a SelectIconActivity by id from the source view. Each
 * lookup throws through ButterKnife's required-view helper when the id is absent or the view has
 * another type.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.trueboxtv.launcher.ios16.free.R;

public class SelectIconActivity_ViewBinding implements Unbinder {

    public SelectIconActivity_ViewBinding(SelectIconActivity target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.ivDefault = Utils.findRequiredViewAsType(source, R.id.select_icon_ivDefault, "field 'ivDefault'", ImageView.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.select_icon_rcView, "field 'rcView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
