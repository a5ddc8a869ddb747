/*
 * Gives an AppCompatEditText the font chosen in Prefs by calling TextViewExt.applyFont after each
 * super constructor, so the bold, italic or regular weight follows the text style already set.
 */
package com.zallator.apps.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText in the font chosen in Prefs, like {@link TextViewExt}.
 */
public class EditTextExt extends AppCompatEditText {

    public EditTextExt(Context context) {
        super(context);
        TextViewExt.applyFont(this);
    }

    /**
     * The call must come after super, because super applies the XML typeface and textStyle that
     * applyFont reads.
     */
    public EditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewExt.applyFont(this);
    }

    public EditTextExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextViewExt.applyFont(this);
    }
}
