/*
 * Static helpers that read a color through ContextCompat and a dimension, already converted to
 * pixels, from the context's Resources, each by resource id.
 */
package com.andrognito.patternlockview.util;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

public class PatternLockResources {
    public static int getColor(Context context, @ColorRes int id) {
            return androidx.core.content.ContextCompat.getColor(context, id);
    }
    public static float getDimension(Context context, @DimenRes int id) {
        return context.getResources().getDimension(id);
    }
}
