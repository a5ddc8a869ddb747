/*
 * Shows a window of a shared background bitmap under a rounded tint fill, for views in the
 * notification overlay. The source bitmap depends on the caller's flag. For the notification
 * center it is shadowBitmap; otherwise it is the application's blurBitmap, or shadowBitmap when
 * that is null. There is no listener here, so the crop changes only when forceRefresh or
 * renderBlur is called. A view that sticks out above or below the source keeps the overlapping
 * strip and leaves the rest transparent.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.service.OverlayService;
import com.trueboxtv.launcher.ios16.free.R;

import app.core.AttrIds;
import app.support.Logger;

public class BlurViewNotification extends View {
    public Paint paint;
    public float blurRadius = 0f;
    public int lastX;
    public int lastY;
    public int tintColor;
    public Bitmap blurBitmap = null;

    public BlurViewNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.blurView);
            setAttributes(a);
            a.recycle();
        }
        initPaint();
    }

    private void updateBlur(boolean isNotificationCenter) {
        // A null source means nothing to show, so the old crop is released and only the tint is
        // painted.
        Bitmap imageBlur = isNotificationCenter ? Application.getInstance2().shadowBitmap : (Application.getInstance2().blurBitmap == null ? Application.getInstance2().shadowBitmap : Application.getInstance2().blurBitmap);
        if (imageBlur == null) {
            if (blurBitmap != null) {
                if (!blurBitmap.isRecycled()) blurBitmap.recycle();
                blurBitmap = null;
            }
            invalidate();
        } else {
            renderBlur(isNotificationCenter);
        }
    }

    private void setAttributes(TypedArray a) {
        if (a.hasValue(3)) {
            blurRadius = a.getDimension(3, 0);
        }
        if (a.hasValue(2)) {
            tintColor = a.getColor(2, ContextCompat.getColor(getContext(), R.color.realtime_blur_view_bg_default));
        }
    }


    public void initPaint() {
        paint = new Paint();
    }

    public boolean renderBlur(boolean isNotificationCenter) {
        Bitmap imageBlur = isNotificationCenter ? Application.getInstance2().shadowBitmap : (Application.getInstance2().blurBitmap == null ? Application.getInstance2().shadowBitmap : Application.getInstance2().blurBitmap);
        try {

            final int[] position = new int[2];

            getLocationOnScreen(position);
            int x2 = position[0];
            int y2 = position[1];
            // The notification center slides by translationY, so that offset is taken out of y.
            // The crop then stays fixed to the resting position instead of following the slide.
            if (isNotificationCenter) {
                if (OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null) {
                    y2 = (int) (y2 - OverlayService.overlayService.notificationCenter.getTranslationY());
                }
            }

            // Vertical moves of 2 px or less do not re-crop, which saves a bitmap copy for each
            // small step of the slide.
            if (x2 == lastX && Math.abs(y2 - lastY) <= 2) {
                return true;
            }

            int x = x2;
            int y = y2;

            // Only the horizontal range and the minimum size of 2 px are required; the vertical
            // range is handled below.
            if (x >= 0 && x + getWidth() <= imageBlur.getWidth() && getWidth() > 1 && getHeight() > 1) {
                int height;
                if (y >= 0 && y + getHeight() <= imageBlur.getHeight()) {
                    blurBitmap = Bitmap.createBitmap(imageBlur, x, y, getWidth(), getHeight());
                    lastX = x2;
                    lastY = y2;
                } else {
                    // only the part that lies inside the source bitmap
                    height = getHeight();
                    // Example: height 200 at y = -50. top is 50, the copied strip is 150 rows from
                    // source row 0, and it is drawn starting at row 50 of a transparent 200-row
                    // bitmap.
                    int top = y < 0 ? -y : 0;
                    if (y < 0) {
                        height += y;
                        y = 0;
                    }
                    if (y + height > imageBlur.getHeight()) {
                        height = imageBlur.getHeight() - y;
                    }
                    // When the view lies wholly outside the source vertically, height is not
                    // positive; no crop is made and lastX/lastY keep their old values.
                    if (height > 0) {
                        Bitmap part = Bitmap.createBitmap(imageBlur, x, y, getWidth(), height);
                        Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                        new Canvas(full).drawBitmap(part, 0, top, null);
                        blurBitmap = full;
                        lastX = x2;
                        lastY = y2;
                    }
                }
                invalidate();
            }
        } catch (Throwable e) {
            Logger.logThrowable("render blurView notification", e);
        }
        return true;
    }

    /**
     * Resetting lastX/lastY to -1 makes the position check fail, so renderBlur always re-crops on
     * this call.
     */
    public void forceRefresh(boolean isNotificationCenter) {
        lastX = -1;
        lastY = -1;
        updateBlur(isNotificationCenter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), blurBitmap);
            dr.setCornerRadius(blurRadius);
            dr.setBounds(0, 0, getWidth(), getHeight());
            dr.draw(canvas);
        }
        paint.setColor(tintColor);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, blurRadius, blurRadius, paint);
    }
}
