/*
 * Assigns the five text views of FloatingViewDialog (disable, title, message, yes and no) from the
 * root by id. This runs inside ButterKnife.bind in setupViews before any listener is attached, so
 * a missing id or wrong type throws there. unbind leaves the fields as they are.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class FloatingViewDialog_ViewBinding implements Unbinder {
    public FloatingViewDialog_ViewBinding(FloatingViewDialog dialog, View view) {
        dialog.tvDisable = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvDisable, "field 'tvDisable'", TextViewExt.class);
        dialog.tvTitle = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvTitle, "field 'tvTitle'", TextViewExt.class);
        dialog.tvMsg = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvMsg, "field 'tvMsg'", TextViewExt.class);
        dialog.tvYes = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvYes, "field 'tvYes'", TextViewExt.class);
        dialog.tvNo = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvNo, "field 'tvNo'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
