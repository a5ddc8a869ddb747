/*
 * Fills SplashFragmentV2's single image field from its layout; the constructor throws if that id
 * is missing or is not an ImageView.
 */
package com.ralrefen.openlauncher.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.trueboxtv.launcher.ios16.free.R;

public class SplashFragmentV2_ViewBinding implements Unbinder {
    public SplashFragmentV2_ViewBinding(SplashFragmentV2 target, View source) {
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.activity_splash_item_v2_ivDemo, "field 'ivPreview'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
