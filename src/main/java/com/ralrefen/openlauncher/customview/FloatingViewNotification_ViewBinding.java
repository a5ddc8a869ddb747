/*
 * Fills the three FloatingViewNotification view fields by id from the inflated source view.
 * findRequiredViewAsType throws if a view is missing or has the wrong class.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class FloatingViewNotification_ViewBinding implements Unbinder {
    public FloatingViewNotification_ViewBinding(FloatingViewNotification target, View source) {
        target.iv = Utils.findRequiredViewAsType(source, R.id.floating_view_notification_iv, "field 'iv'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.floating_view_notification_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.floating_view_notification_tvMsg, "field 'tvMsg'", TextViewExt.class);
    }

    /**
     * Does nothing, so the bound fields keep their view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
