package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Second page of the page-transition preview, coloured apart from the first and labelled "2".
 */
public class SecondPageView extends TextView {
    public SecondPageView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#BF6F3F"));
        setTextColor(Color.WHITE);
        setTextSize(64);
        setGravity(Gravity.CENTER);
        setText("2");
    }
}
