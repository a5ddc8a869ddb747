/*
 * Overlay prompt that asks the user to make this app the default launcher. The constructor
 * inflates the layout, binds its fields and wires four click targets. OK runs the default-launcher
 * check, while the close icon and the outer area ask OverlayService to remove overlays with the
 * ACION_REMOVE_ALL_EXT action.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.DefaultLauncherHelper;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class FLoatingViewRequestDefault extends RelativeLayout {

    @BindView(R.id.floating_view_request_default_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.floating_view_request_default_tvOk)
    TextViewExt tvOk;
    @BindView(R.id.floating_view_request_default_ivClose)
    ImageView ivClose;

    public FLoatingViewRequestDefault(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        // The layout is inflated without a parent and added at full size, so it fills this view.
        View v = inflate(getContext(), R.layout.floating_view_request_default, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, v);
        // The title string's xxxxxx placeholder is replaced with the app name.
        tvTitle.setText(getContext().getString(R.string.dialog_request_default_title).replace("xxxxxx", getContext().getString(R.string.app_name)));
        // set listener
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reports through the callback: result 1 requests with true, 2 requests
                // with false, and any other value leaves the prompt unchanged.
                DefaultLauncherHelper.checkDefaultLauncher(getContext(), new DefaultLauncherHelper.DefaultLauncherCallback() {
                    @Override
                    public void onResult(int checkSuccess) {
                        if (checkSuccess == 1)
                            DefaultLauncherHelper.requestDefaultLauncher(getContext(), true);
                        else if (checkSuccess == 2)
                            DefaultLauncherHelper.requestDefaultLauncher(getContext(), false);
                    }
                });
            }
        });
        v.findViewById(R.id.dialog_request_default_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OverlayService.class);
                intent.setAction("ACION_REMOVE_ALL_EXT");
                getContext().startService(intent);
            }
        });
        // A no-op listener makes the card clickable, so taps on it are consumed by the card and do
        // nothing.
        v.findViewById(R.id.floating_view_request_default_cv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same remove-all request as a tap on the outer area.
                Intent intent = new Intent(getContext(), OverlayService.class);
                intent.setAction("ACION_REMOVE_ALL_EXT");
                getContext().startService(intent);
            }
        });
    }

}
