package com.zallator.apps.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zallator.apps.dao.BaseTypeface;

/**
 * A TextView in the font chosen in Prefs (see {@link BaseTypeface}). Bold or italic text
 * (textStyle) takes that weight of the font; with no font chosen the device font stays.
 */
public class TextViewExt extends AppCompatTextView {

    public TextViewExt(Context context) {
        super(context);
        applyFont(this);
    }

    public TextViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this);
    }

    public TextViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(this);
    }

    /**
     * Sets the chosen font's weight that matches the view's text style; keeps the current
     * typeface where no font is chosen or found.
     */
    static void applyFont(TextView view) {
        if (view.isInEditMode()) return;
        Typeface current = view.getTypeface();
        int style = current == null ? Typeface.NORMAL : current.getStyle();
        Typeface typeface;
        if ((style & Typeface.BOLD) != 0) {
            typeface = BaseTypeface.getBold();
        } else if ((style & Typeface.ITALIC) != 0) {
            typeface = BaseTypeface.getItalic();
        } else {
            typeface = BaseTypeface.getRegular();
        }
        // With the style given too, a family without that weight is drawn bold / slanted.
        if (typeface != null) view.setTypeface(typeface, style);
    }
}
