/*
 * Draws a grouped notification as three stacked rounded cards cut from the same blurred bitmap,
 * painted back to front so the upper parts of the rear cards are hidden and only thin strips of
 * them show below the front card. initPaint must run before drawing, since it loads the inset and
 * height sizes that onDraw uses for each layer. The bitmap, corner radius, paint and front tint
 * all come from the superclass, and the white overlays and the front tint reuse the one shared
 * paint by changing its color before each fill.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.trueboxtv.launcher.ios16.free.R;

public class BlurViewNotificationGroup extends BlurViewNotification {


    private int groupTaiSize;
    private int groupTaiMargin;
    private int groupTaiSizeDouble;
    private int groupTaiMarginDouble;

    public BlurViewNotificationGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initPaint() {
        super.initPaint();
        groupTaiSize = getResources().getDimensionPixelSize(R.dimen.notification_adapter_group_tai);
        groupTaiSizeDouble = getResources().getDimensionPixelSize(R.dimen.notification_adapter_group_tai_double);
        groupTaiMargin = getResources().getDimensionPixelSize(R.dimen.notification_adapter_group_tai_margin);
        groupTaiMarginDouble = getResources().getDimensionPixelSize(R.dimen.notification_adapter_group_tai_margin_double);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so the blurred layers are drawn only for a live
        // bitmap; the front tint below is drawn either way.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            // Each layer gets its own drawable over the same bitmap, and setBounds stretches the
            // bitmap to that layer's rectangle. This rear layer is inset by groupTaiMarginDouble
            // on both sides and runs the full height.
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), blurBitmap);
            roundedBitmapDrawable.setCornerRadius(blurRadius);
            roundedBitmapDrawable.setBounds(groupTaiMarginDouble, 0, getWidth() - groupTaiMarginDouble, getHeight());
            roundedBitmapDrawable.draw(canvas);
            // A translucent white fill over the exact same rounded rectangle lightens the rear
            // layer.
            paint.setColor(ContextCompat.getColor(getContext(), R.color.white10));
            RectF drawRect = new RectF(groupTaiMarginDouble, 0, getWidth() - groupTaiMarginDouble, getHeight());
            canvas.drawRoundRect(drawRect, blurRadius, blurRadius, paint);

            RoundedBitmapDrawable roundedBitmapDrawable2 = RoundedBitmapDrawableFactory.create(getResources(), blurBitmap);
            roundedBitmapDrawable2.setCornerRadius(blurRadius);
            // With a 300x200 view, margins 8 and 16 and sizes 6 and 12, the layers span x 16..284
            // to y 200, 8..292 to y 194 and 0..300 to y 188. That leaves a 6 px strip of each rear
            // card showing below the card in front of it.
            roundedBitmapDrawable2.setBounds(groupTaiMargin, 0, getWidth() - groupTaiMargin, getHeight() - groupTaiSize);
            roundedBitmapDrawable2.draw(canvas);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.white30));
            RectF drawRect2 = new RectF(groupTaiMargin, 0, getWidth() - groupTaiMargin, getHeight() - groupTaiSize);
            canvas.drawRoundRect(drawRect2, blurRadius, blurRadius, paint);

            RoundedBitmapDrawable roundedBitmapDrawable1 = RoundedBitmapDrawableFactory.create(getResources(), blurBitmap);
            roundedBitmapDrawable1.setCornerRadius(blurRadius);
            roundedBitmapDrawable1.setBounds(0, 0, getWidth(), getHeight() - groupTaiSizeDouble);
            roundedBitmapDrawable1.draw(canvas);
        }
        // The front card's tint is drawn even without a bitmap, so the card keeps its shape and
        // color before a blur is ready.
        paint.setColor(tintColor);
        RectF drawRect1 = new RectF(0, 0, getWidth(), getHeight() - groupTaiSizeDouble);
        canvas.drawRoundRect(drawRect1, blurRadius, blurRadius, paint);
    }


}
