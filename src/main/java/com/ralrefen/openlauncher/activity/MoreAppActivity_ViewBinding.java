/*
 * Assigns MoreAppActivity's six view fields from the given root by id, throwing if an id is absent
 * or holds a view of another type; unbind leaves them set.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class MoreAppActivity_ViewBinding implements Unbinder {
    public MoreAppActivity_ViewBinding(MoreAppActivity target, View view) {
        target.ivThumbnail = Utils.findRequiredViewAsType(view, R.id.dialog_more_app_ivThumbnail, "field 'ivThumbnail'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(view, R.id.dialog_more_ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvLabel = Utils.findRequiredViewAsType(view, R.id.dialog_more_tvLabel, "field 'tvLabel'", TextViewExt.class);
        target.tvDes = Utils.findRequiredViewAsType(view, R.id.dialog_more_tvDes, "field 'tvDes'", TextViewExt.class);
        target.tvInstall = Utils.findRequiredViewAsType(view, R.id.dialog_more_tvInstall, "field 'tvInstall'", TextViewExt.class);
        // The tvTitle field takes the view with id dialog_more_tvDownload, so that id must stay on
        // a TextViewExt even though the names differ.
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.dialog_more_tvDownload, "field 'tvTitle'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
