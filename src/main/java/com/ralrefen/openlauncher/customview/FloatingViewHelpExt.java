/*
 * Three-step help overlay whose step texts setUp rewrites for types 1, 2 and 3, using the
 * request_default and accessibility_enable strings. Tapping the overlay sends ACION_REMOVE_ALL_EXT
 * to OverlayService.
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

public class FloatingViewHelpExt extends RelativeLayout {

    @BindView(R.id.floating_view_help_ext_tv1)
    TextViewExt tvStep1;
    @BindView(R.id.floating_view_help_ext_tv2)
    TextViewExt tvStep2;
    @BindView(R.id.floating_view_help_ext_tv3)
    TextViewExt tvStep3;

    public FloatingViewHelpExt(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        View v = inflate(getContext(), R.layout.floating_view_help_ext, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, v);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OverlayService.class);
                intent.setAction("ACION_REMOVE_ALL_EXT");
                getContext().startService(intent);
            }
        });
    }

    /**
     * Call after construction; any other type keeps the layout's own texts. Type 1 rewrites only
     * step 2, type 2 rewrites steps 1 and 2 and hides step 3, and type 3 rewrites all three steps.
     */
    public void setUp(int type) {
        if (type == 1) {
            // The xxxxxx placeholder in the string is replaced with the app name, as in every
            // other step here that uses it.
            tvStep2.setText(getContext().getString(R.string.request_default_1_step2).replace("xxxxxx", getContext().getString(R.string.app_name)));
        } else if (type == 2) {
            tvStep1.setText(getContext().getString(R.string.request_default_2_step1).replace("xxxxxx", getContext().getString(R.string.app_name)));
            tvStep2.setText(getContext().getString(R.string.request_default_2_step2));
            // Nothing here makes step 3 visible again, so a later setUp(1) or setUp(3) on the same
            // view leaves it hidden.
            tvStep3.setVisibility(GONE);
        } else if (type == 3) {
            tvStep1.setText(getContext().getString(R.string.accessibility_enable_step1).replace("xxxxxx", getContext().getString(R.string.app_name)));
            tvStep2.setText(getContext().getString(R.string.accessibility_enable_step2).replace("xxxxxx", getContext().getString(R.string.app_name)));
            tvStep3.setText(getContext().getString(R.string.accessibility_enable_step3));
        }
    }
}
