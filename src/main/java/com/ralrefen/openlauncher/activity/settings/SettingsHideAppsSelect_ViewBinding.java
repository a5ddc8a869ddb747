/*
 * Sets the apply button, grid and progress bar fields of SettingsHideAppsSelect from its root view
 * during ButterKnife.bind, before onCreate builds the grid and starts the loader. A missing view
 * or wrong type makes the lookup throw an error that names the field.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsHideAppsSelect_ViewBinding implements Unbinder {
    public SettingsHideAppsSelect_ViewBinding(SettingsHideAppsSelect settingsHideAppsSelect, View view) {
        settingsHideAppsSelect.tvApply = Utils.findRequiredViewAsType(view, R.id.activity_settings_hide_apps_select_tvApply, "field 'tvApply'", TextViewExt.class);
        settingsHideAppsSelect.rcView = Utils.findRequiredViewAsType(view, R.id.activity_settings_hide_apps_select_rcView, "field 'rcView'", RecyclerView.class);
        settingsHideAppsSelect.pb = Utils.findRequiredViewAsType(view, R.id.activity_settings_hide_apps_select_pb, "field 'pb'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
