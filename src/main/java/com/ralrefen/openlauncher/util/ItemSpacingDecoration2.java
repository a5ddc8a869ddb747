/*
 * getItemOffsets reserves lineHeight pixels below each row except the last. onDraw paints a
 * rectangle of that height into each reserved gap, inset by the list's horizontal padding. Both
 * use the same position test, so a line is drawn only where space was made.
 */
package com.ralrefen.openlauncher.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin translucent white line between the rows of a list shown over a dark card, none after
 * the last row.
 */
public class ItemSpacingDecoration2 extends RecyclerView.ItemDecoration {
    private final int lineHeight;
    private final Paint paint = new Paint();

    public ItemSpacingDecoration2(Context context) {
        lineHeight = IconUtils.dpToPx(1, context);
        // Alpha 77 of 255, about 30 percent opaque white.
        paint.setColor(Color.argb(77, 255, 255, 255));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = lineHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) continue;
            // Adds the child's translationY so the line follows rows while they animate.
            float top = child.getBottom() + child.getTranslationY();
            canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + lineHeight, paint);
        }
    }
}
