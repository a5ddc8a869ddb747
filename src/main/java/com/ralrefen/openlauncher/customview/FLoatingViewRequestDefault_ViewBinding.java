/*
 * Assigns the title, OK and close views of FLoatingViewRequestDefault from the root by id;
 * ButterKnife.bind in that class resolves to this constructor. Each lookup throws if the id is
 * missing or the type differs, and unbind does nothing.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class FLoatingViewRequestDefault_ViewBinding implements Unbinder {
    public FLoatingViewRequestDefault_ViewBinding(FLoatingViewRequestDefault target, View view) {
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.floating_view_request_default_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.tvOk = Utils.findRequiredViewAsType(view, R.id.floating_view_request_default_tvOk, "field 'tvOk'", TextViewExt.class);
        target.ivClose = Utils.findRequiredViewAsType(view, R.id.floating_view_request_default_ivClose, "field 'ivClose'", ImageView.class);
    }

    @Override
    public void unbind() {
    }

}
