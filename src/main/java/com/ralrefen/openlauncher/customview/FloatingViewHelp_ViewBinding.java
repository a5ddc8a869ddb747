/*
 * Assigns the step 1, step 1 extra and step 2 views of FloatingViewHelp by id during
 * ButterKnife.bind in setupViews, which must finish before tvStep1Ext gets the app name. A missing
 * id or wrong type throws, and unbind does nothing.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class FloatingViewHelp_ViewBinding implements Unbinder {
    public FloatingViewHelp_ViewBinding(FloatingViewHelp help, View view) {
        help.tvStep1 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_tvStep1, "field 'tvStep1'", TextViewExt.class);
        help.tvStep1Ext = Utils.findRequiredViewAsType(view, R.id.floating_view_help_tvStep1_ext, "field 'tvStep1Ext'", TextViewExt.class);
        help.tvStep2 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_tvStep2, "field 'tvStep2'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
