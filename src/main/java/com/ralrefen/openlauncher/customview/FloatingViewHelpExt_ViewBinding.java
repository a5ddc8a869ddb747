/*
 * Assigns the three step views of FloatingViewHelpExt from the root by id; the field names differ
 * from the ids tv1 to tv3. This runs from ButterKnife.bind in setupViews, a missing id or wrong
 * type throws, and unbind does nothing.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class FloatingViewHelpExt_ViewBinding implements Unbinder {
    public FloatingViewHelpExt_ViewBinding(FloatingViewHelpExt ext, View view) {
        ext.tvStep1 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_ext_tv1, "field 'tvStep1'", TextViewExt.class);
        ext.tvStep2 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_ext_tv2, "field 'tvStep2'", TextViewExt.class);
        ext.tvStep3 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_ext_tv3, "field 'tvStep3'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
