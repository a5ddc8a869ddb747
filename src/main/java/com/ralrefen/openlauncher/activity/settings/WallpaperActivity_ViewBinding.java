/*
 * Binder that finds each bound view of WallpaperActivity in a root view and assigns it directly
 * into the activity's non-private fields.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class WallpaperActivity_ViewBinding implements Unbinder {
    /**
     * All six lookups throw if an id is missing from source or has the wrong view class; the
     * quoted names appear only in that error.
     */
    public WallpaperActivity_ViewBinding(WallpaperActivity target, View source) {
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_rcView, "field 'recyclerView'", RecyclerView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_ivBack, "field 'ivBack'", ImageView.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_ivAdd, "field 'ivAdd'", ImageView.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_all, "field 'all'", RelativeLayout.class);
    }

    /**
     * Empty, so the activity's fields still point at the views after unbinding.
     */
    public void unbind() {
    }
}
