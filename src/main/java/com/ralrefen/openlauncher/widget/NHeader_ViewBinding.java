/*
 * ButterKnife.bind(NHeader, View) instantiates this binding. Its constructor looks up the lock,
 * time and date views by ID in the given view and assigns them to NHeader's package-private
 * fields, failing with the quoted field name if a view is missing or of the wrong type. unbind
 * leaves the fields set.
 */
package com.ralrefen.openlauncher.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class NHeader_ViewBinding implements Unbinder {
    public NHeader_ViewBinding(NHeader nHeader, View view) {
        nHeader.ivLock = Utils.findRequiredViewAsType(view, R.id.notification_header_ivLock, "field 'ivLock'", ImageView.class);
        nHeader.tvTime = Utils.findRequiredViewAsType(view, R.id.notification_header_tvTime, "field 'tvTime'", TextViewExt.class);
        nHeader.tvDate = Utils.findRequiredViewAsType(view, R.id.notification_header_tvDate, "field 'tvDate'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
