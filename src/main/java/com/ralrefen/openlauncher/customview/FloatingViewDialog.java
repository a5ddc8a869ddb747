/*
 * Overlay dialog with a title, a message and yes/no buttons, plus a disable button for type 3
 * only. The type is stored before setupViews, because setupViews reads it once to set the disable
 * button's visibility. Clicks go to a DialogActionListener set later through
 * setDialogTextListener, and until one is set they are ignored.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class FloatingViewDialog extends RelativeLayout {

    @BindView(R.id.floating_view_dialog_text_tvDisable)
    TextViewExt tvDisable;
    @BindView(R.id.floating_view_dialog_text_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.floating_view_dialog_text_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.floating_view_dialog_text_tvYes)
    TextViewExt tvYes;
    @BindView(R.id.floating_view_dialog_text_tvNo)
    TextViewExt tvNo;

    // type 3 also shows the disable button
    private int dialogType = 2;
    private DialogActionListener listener;

    public FloatingViewDialog(Context context, int type) {
        super(context);
        // Must be assigned before setupViews, because the type is read only there.
        this.dialogType = type;
        setupViews();
    }

    private void setupViews() {
        View v = inflate(getContext(), R.layout.floating_view_dialog, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, v);
        // set listener
        tvYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, so button clicks before setDialogTextListener do
                // nothing.
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        tvNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        // Only type 3 gets a disable handler, which calls onNeutralClick. Any other type hides the
        // button with GONE, so it takes up no space.
        if (dialogType == 3) {
            tvDisable.setVisibility(VISIBLE);
            tvDisable.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNeutralClick();
                    }
                }
            });
        } else {
            tvDisable.setVisibility(GONE);
        }
    }

    /**
     * Safe to call any time after construction, since the fields are bound in the constructor.
     */
    public void setTitleAndMessage(String title, String msg) {
        tvTitle.setText(title);
        tvMsg.setText(msg);
    }

    public void setDialogTextListener(DialogActionListener listener) {
        this.listener = listener;
    }
}
