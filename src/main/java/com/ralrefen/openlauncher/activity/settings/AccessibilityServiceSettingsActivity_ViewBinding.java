/*
 * Injects the back arrow of the accessibility settings screen into its activity; ButterKnife.bind
 * finds this class by the activity's class name plus _ViewBinding.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.trueboxtv.launcher.ios16.free.R;

public class AccessibilityServiceSettingsActivity_ViewBinding implements Unbinder {
    public AccessibilityServiceSettingsActivity_ViewBinding(AccessibilityServiceSettingsActivity target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_accessibility_ivBack, "field 'ivBack'", ImageView.class);
    }

    /**
     * Nothing is released here, so ivBack keeps its view after unbind.
     */
    @Override
    public void unbind() {
    }
}
