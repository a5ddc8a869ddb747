/*
 * Wires SettingsAppLockPass's view fields to its layout: the constructor looks up each id under
 * source and assigns the view to the matching field. ButterKnife.bind(activity) finds this class
 * by the target's name plus _ViewBinding and passes the window's decor view as source.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.customview.KeyBoardPIN;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsAppLockPass_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType throws if an id is absent or the view is not of the given class, and
     * puts the quoted field name in the error message. A layout and field that are out of step
     * therefore fail at bind time, not later with a null.
     */
    public SettingsAppLockPass_ViewBinding(SettingsAppLockPass target, View source) {
        target.tvChange = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_pass_tvChange, "field 'tvChange'", TextViewExt.class);
        target.ivChange = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_pass_ivChange, "field 'ivChange'", ImageView.class);
        target.patternLockView = Utils.findRequiredViewAsType(source, R.id.activity_settings_pattern_patternLockView, "field 'patternLockView'", PatternLockView.class);
        target.btReset = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_pass_btReset, "field 'btReset'", AppCompatButton.class);
        target.btDone = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_pass_btDone, "field 'btDone'", AppCompatButton.class);
        target.keyBoardPIN = Utils.findRequiredViewAsType(source, R.id.activity_settings_pin_keyboard, "field 'keyBoardPIN'", KeyBoardPIN.class);
        target.tvChange4digit = Utils.findRequiredViewAsType(source, R.id.activity_settings_pin_tvChange, "field 'tvChange4digit'", TextViewExt.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.activity_settings_pattern_tvMsg, "field 'tvMsg'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
