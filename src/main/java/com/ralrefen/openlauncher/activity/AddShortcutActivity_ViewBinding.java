/*
 * Looks up the four views of the add-shortcut layout by id and assigns them to the activity's
 * fields, each typed to its expected view class. unbind leaves the fields in place.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class AddShortcutActivity_ViewBinding implements Unbinder {
    /**
     * A view that is missing or has the wrong type makes findRequiredViewAsType fail, with the
     * quoted field name used in the message.
     */
    public AddShortcutActivity_ViewBinding(AddShortcutActivity activity, View view) {
        super();
        activity.tvLabel = Utils.findRequiredViewAsType(view, R.id.activity_add_shortcut_tvLabel, "field 'tvLabel'", TextViewExt.class);
        activity.ivIcon = Utils.findRequiredViewAsType(view, R.id.activity_add_shortcut_ivIcon, "field 'ivIcon'", ImageView.class);
        activity.tvCancel = Utils.findRequiredViewAsType(view, R.id.activity_add_shortcut_tvCancel, "field \'tvCancel\'", TextViewExt.class);
        activity.tvAdd = Utils.findRequiredViewAsType(view, R.id.activity_add_shortcut_tvAdd, "field \'tvAdd\'", TextViewExt.class);
    }

    @Override  // butterknife.Unbinder
    public void unbind() {
    }
}
