/*
 * Binds the views of WidgetChoose for ButterKnife: the constructor looks up each layout id in the
 * source view and assigns it to the matching package-private field of the target.
 * Utils.findRequiredViewAsType throws if an id is absent or its view has another type, naming the
 * quoted field in the message.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;
import com.zallator.apps.view.EditTextExt;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class WidgetChoose_ViewBinding implements Unbinder {
	/**
	 * Runs when ButterKnife.bind(this) is called in WidgetChoose.onCreate, so each field is set
	 * before any listener in that activity uses it.
	 */
	public WidgetChoose_ViewBinding(WidgetChoose target, View source) {
		target.rlAll = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_all, "field 'rlAll'", RelativeLayout.class);
		target.rlContent = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_content, "field 'rlContent'", RelativeLayout.class);
		target.etSearch = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_search_et, "field 'etSearch'", EditTextExt.class);
		target.tvCancel = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_search_tvCancel, "field 'tvCancel'", TextViewExt.class);
		target.ivClose = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_search_ivClose, "field 'ivClose'", ImageView.class);
		target.llDefault = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_default, "field 'llDefault'", LinearLayout.class);
		target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_rcView, "field 'rcView'", RecyclerView.class);
		target.rlApplyAll = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_apply_all, "field 'rlApplyAll'", RelativeLayout.class);
		target.rlApplyContent = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_apply_content, "field 'rlApplyContent'", RelativeLayout.class);
		target.llApply = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_apply_content_tvApply, "field 'llApply'", LinearLayout.class);
		target.applyTvLabel = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_apply_tvLabel, "field 'applyTvLabel'", TextViewExt.class);
		target.applyIvIcon = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_apply_ivIcon, "field 'applyIvIcon'", ImageView.class);
		target.pb = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_pb, "field 'pb'", ProgressBar.class);
		target.vp = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_vp, "field 'vp'", ViewPager.class);
		target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_pi, "field 'pagerIndicator'", PageIndicatorView.class);
	}

    /**
     * Does nothing, so the target's fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
