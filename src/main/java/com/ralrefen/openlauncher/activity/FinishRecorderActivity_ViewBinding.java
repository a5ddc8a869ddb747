/*
 * Fills FinishRecorderActivity's ivThumbnail and rlBanner from the given root view by id, throwing
 * if either id is absent or its view has another type; unbind leaves both fields set.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.trueboxtv.launcher.ios16.free.R;

public class FinishRecorderActivity_ViewBinding implements Unbinder {
    public FinishRecorderActivity_ViewBinding(FinishRecorderActivity target, View view) {
        target.ivThumbnail = Utils.findRequiredViewAsType(view, R.id.activity_finish_recorder_ivThumbnail, "field 'ivThumbnail'", ImageView.class);
        target.rlBanner = Utils.findRequiredViewAsType(view, R.id.activity_finish_recorder_banner, "field 'rlBanner'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
    }
}
