/*
 * Connects a LockScreen's view fields to the views in its inflated layout, with one required
 * lookup per field. ButterKnife.bind finds this class from the target's class name plus the
 * _ViewBinding suffix and runs the constructor, so the constructor's assignments are the whole
 * binding step. Each lookup searches the source view by resource id, casts the view to the field's
 * type, and throws IllegalStateException if the id is absent or the type differs. The quoted
 * description names the field in that error.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.widget.NHeader;
import com.ralrefen.openlauncher.widget.NMp;
import com.zallator.apps.view.TextViewExt;

public class LockScreen_ViewBinding implements Unbinder {
    /**
     * Assignments run top to bottom. If one lookup throws, fields assigned before it keep their
     * views and every later field is left unassigned, so a failure leaves the target only partly
     * bound.
     */
    public LockScreen_ViewBinding(LockScreen target, View source) {
        // The description string goes into the exception message, so keep it matching the field
        // name if the field is renamed.
        target.nHeader = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_nHeader, "field 'nHeader'", NHeader.class);
        target.nMp = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_nMp, "field 'nMp'", NMp.class);
        target.ivBg = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_ivBg, "field 'ivBg'", ImageView.class);
        target.ivBgBlur = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_ivBgBlur, "field 'ivBgBlur'", ImageView.class);
        // viewBlack, viewBottom and lineBottom use findRequiredView, which returns a plain View
        // with no cast, so any view type in the layout is accepted for them.
        target.viewBlack = Utils.findRequiredView(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_viewBlack, "field 'viewBlack'");
        target.ivTaiTho = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_ivTaiTho, "field 'ivTaiTho'", ImageView.class);
        target.tvNetwork = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_tvNetwork, "field 'tvNetwork'", TextViewExt.class);
        // The four status bar lookups use ids that contain a status_bar segment, so the lock
        // screen layout must expose views under exactly these ids.
        target.ivSignal = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_status_bar_ivSignal, "field 'ivSignal'", ImageView.class);
        target.ivWifi = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_status_bar_ivWifi, "field 'ivWifi'", ImageView.class);
        target.tvMobileData = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_status_bar_tvMobileData, "field 'tvMobileData'", TextViewExt.class);
        target.ivBattery = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_status_bar_ivBattery, "field 'ivBattery'", ImageView.class);
        target.tvBattery = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_status_bar_tvBattery, "field 'tvBattery'", TextViewExt.class);
        target.rlMain = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_main, "field 'rlMain'", RelativeLayout.class);
        target.rcView = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_main_rcView, "field 'rcView'", RecyclerView.class);
        // keyboard must be a KeyBoardPIN and patternLockView a PatternLockView. Both are required
        // lookups, so the layout has to contain each of them whether or not it is shown.
        target.clCode = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_code, "field 'clCode'", ConstraintLayout.class);
        target.ivLock = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_code_ivLock, "field 'ivLock'", ImageView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_code_tvMsg, "field 'tvMsg'", TextViewExt.class);
        target.keyboard = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_code_keyboard, "field 'keyboard'", KeyBoardPIN.class);
        target.patternLockView = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_code_patternLockView, "field 'patternLockView'", PatternLockView.class);
        target.viewBottom = Utils.findRequiredView(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_viewBottom, "field 'viewBottom'");
        target.tvBottom = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_tvBottom, "field 'tvBottom'", TextViewExt.class);
        target.lineBottom = Utils.findRequiredView(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_bottom, "field 'lineBottom'");
        target.ivFlashlight = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_main_ivFlashlight, "field 'ivFlashlight'", ImageView.class);
        target.ivCamera = Utils.findRequiredViewAsType(source, com.trueboxtv.launcher.ios16.free.R.id.view_lock_screen_main_ivCamera, "field 'ivCamera'", ImageView.class);
    }

    /**
     * The body is empty, so after unbind the target's fields still reference the bound views.
     */
    @Override
    public void unbind() {
    }
}
