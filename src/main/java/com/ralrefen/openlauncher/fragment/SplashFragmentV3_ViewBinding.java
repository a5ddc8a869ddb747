/*
 * Assigns SplashFragmentV3's ivPreview and ivCheck from an inflated view by their resource ids.
 * findRequiredViewAsType throws if a view is missing or is not an ImageView, and the field name
 * appears in the message. unbind does nothing, so both fields keep their views.
 */
package com.ralrefen.openlauncher.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.trueboxtv.launcher.ios16.free.R;

public class SplashFragmentV3_ViewBinding implements Unbinder {
    public SplashFragmentV3_ViewBinding(SplashFragmentV3 target, View source) {

        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.activity_splash_item_v3_ivDemo, "field 'ivPreview'", ImageView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.activity_splash_item_v3_ivCheck, "field 'ivCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
