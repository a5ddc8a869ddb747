/*
 * Help overlay that lists setup steps, with the app name quoted under step one. Tapping the
 * overlay asks OverlayService to remove overlays through ACION_REMOVE_ALL_EXT.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.service.OverlayService;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.FileUtils;

public class FloatingViewHelp extends RelativeLayout {

    @BindView(R.id.floating_view_help_tvStep1)
    TextViewExt tvStep1;
    @BindView(R.id.floating_view_help_tvStep1_ext)
    TextViewExt tvStep1Ext;
    @BindView(R.id.floating_view_help_tvStep2)
    TextViewExt tvStep2;

    public FloatingViewHelp(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        View v = inflate(getContext(), R.layout.floating_view_help, null);
        LayoutParams vLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The content is inset 12 dp on the left and right and 36 dp from the top, with no bottom
        // margin; dpToPx converts each value for the current display.
        vLayoutParam.setMargins(FileUtils.dpToPx(getContext(), 12), FileUtils.dpToPx(getContext(), 36), FileUtils.dpToPx(getContext(), 12), 0);
        addView(v, vLayoutParam);
        ButterKnife.bind(this, v);
        // The name is wrapped in literal double quotes, so an app named Foo shows as "Foo".
        tvStep1Ext.setText("\"" + getContext().getString(R.string.app_name) + "\"");
        // The listener sits on this root view, so it handles taps that no clickable child
        // consumes.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OverlayService.class);
                intent.setAction("ACION_REMOVE_ALL_EXT");
                getContext().startService(intent);
            }
        });
    }
}
