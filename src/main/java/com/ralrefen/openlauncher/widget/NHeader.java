/*
 * Header view that inflates the notification_header layout into itself at full size and, through
 * ButterKnife, fills the lock image, date and time views, which the getters hand out for other
 * code to set.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class NHeader extends RelativeLayout {
    @BindView(R.id.notification_header_ivLock)
    ImageView ivLock;
    @BindView(R.id.notification_header_tvDate)
    TextViewExt tvDate;
    @BindView(R.id.notification_header_tvTime)
    TextViewExt tvTime;

    public NHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    /**
     * View.inflate with a null root returns the layout unattached, so it is added here with
     * explicit MATCH_PARENT params. Binding then searches that inflated subtree.
     */
    private void inflateView() {
        View inflate = inflate(getContext(), R.layout.notification_header, null);
        addView(inflate, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, inflate);

    }

    public ImageView getIvLock() {
        return ivLock;
    }

    public TextViewExt getTvDate() {
        return tvDate;
    }

    public TextViewExt getTvTime() {
        return tvTime;
    }
}
