/*
 * Binder that looks up each bound view of WallpaperActivityPreview in a root view and assigns it
 * straight into the activity's fields, which requires those fields to be non-private.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class WallpaperActivityPreview_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType throws if an id is absent from source or its view has another type,
     * so the layout must contain all ten ids with matching classes; each quoted field name is used
     * only in that error message.
     */
    public WallpaperActivityPreview_ViewBinding(WallpaperActivityPreview target, View source) {
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_iv, "field 'ivPreview'", ImageView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_tvCancel, "field 'tvCancel'", TextViewExt.class);
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_tvApply, "field 'tvApply'", TextViewExt.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_pb, "field 'pb'", ProgressBar.class);
        target.llDialog = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_dialog, "field 'llDialog'", LinearLayout.class);
        target.llDialogContent = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_dialog_content, "field 'llDialogContent'", LinearLayout.class);
        target.dialogTvCancel = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_dialog_tvCancel, "field 'dialogTvCancel'", TextViewExt.class);
        target.tvLS = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_dialog_tvLS, "field 'tvLS'", TextViewExt.class);
        target.tvHS = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_dialog_tvHS, "field 'tvHS'", TextViewExt.class);
        target.tvBoth = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_dialog_tvBoth, "field 'tvBoth'", TextViewExt.class);
    }

    /**
     * Nothing is released here: the target's fields keep their view references after unbind.
     */
    public void unbind() {
    }
}
