package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * First page of the page-transition preview: a coloured page labelled "1", so the effect shows
 * when the pager moves to the second page.
 */
public class FirstPageView extends TextView {
    public FirstPageView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#3F7FBF"));
        setTextColor(Color.WHITE);
        setTextSize(64);
        setGravity(Gravity.CENTER);
        setText("1");
    }
}
