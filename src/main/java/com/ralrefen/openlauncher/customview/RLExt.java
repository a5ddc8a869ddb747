/*
 * A RelativeLayout that stores the top and bottom system insets through Prefs each time window
 * insets are applied. It then pushes the bottom inset onto children tagged "bottom",
 * "bottomPadding" or "navigation" before handing the insets to the normal RelativeLayout handling.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import app.support.Prefs;
import com.ralrefen.openlauncher.util.AppSettings;

public class RLExt extends RelativeLayout {
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Below API 20 nothing is stored or adjusted, and the insets go straight to the
        // superclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            Prefs.setSecondaryCount(insets.getSystemWindowInsetTop());
            Prefs.setPrimaryCount(insets.getSystemWindowInsetBottom());
            // Children are left unchanged when the setting says to ignore the bottom inset or when
            // the inset is 0. Prefs still receives both values in those cases.
            if (!AppSettings.getInstance().shouldIgnoreBottomInset()
                    && insets.getSystemWindowInsetBottom() > 0) {
                // Children tagged in layout get the bottom inset as margin, padding or height
                for (int i = 0; i < getChildCount(); i++) {
                    if (this.getChildAt(i).getTag() != null) {
                        // Tags are compared as strings with equals, so a tag that is not one of
                        // the three strings matches nothing. With a bottom inset of 48 px, a
                        // "bottom" child gets a bottomMargin of 48.
                        if (this.getChildAt(i).getTag().equals("bottom")) {
                            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
                            params.bottomMargin = insets.getSystemWindowInsetBottom();
                        } else if (this.getChildAt(i).getTag().equals("bottomPadding")) {
                            // The padding is replaced, not added to: left, top and right become 0.
                            this.getChildAt(i).setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
                        } else if (this.getChildAt(i).getTag().equals("navigation")) {
                            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
                            params.height = insets.getSystemWindowInsetBottom();
                        }
                    }
                }
            }
        }
        return super.onApplyWindowInsets(insets);
    }


    public RLExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
