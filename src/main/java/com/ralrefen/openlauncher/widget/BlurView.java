/*
 * Shows a window of the application-wide shadowBitmap under a rounded tint fill, so the view
 * appears to blur what lies behind it. When attached, it finds the activity's decor view and hooks
 * a pre-draw listener on it. Before each frame, the listener crops the part of shadowBitmap that
 * matches the view's position inside the decor view. It re-crops only when that position has
 * changed, or when forceRefresh demands it. onDraw paints the crop with rounded corners and then
 * the tint colour over it.
 */
package com.ralrefen.openlauncher.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.ralrefen.openlauncher.Application;
import com.trueboxtv.launcher.ios16.free.R;

import app.core.App2;
import app.core.AttrIds;
import app.support.Logger;

public class BlurView extends View {
    private boolean renderEnabled = true;
    private float blurRadius = 0f;
    private Paint paint;
    /**
     * Activity where blurring happens, to get root view.
     */
    private View decorView;

    /**
     * Records whether this view lives under a different root than the activity's decor view; it is
     * set on attach and only read there.
     */
    private boolean rootDiffers = false;
    /**
     * Last crop origin; renderBlur skips work while the position equals it, and forceRefresh sets
     * it to -1 so the next pass is not skipped.
     */
    private int lastX;
    private int lastY;

    private int tintColor;
    private Bitmap blurBitmap = null;
    private final ViewTreeObserver.OnPreDrawListener preDrawListener =
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener always returns true, so the frame is never cancelled, whether
                    // or not a crop happens.
                    if (renderEnabled) {
                        if (isShown()) {
                            if (Application.getInstance2().shadowBitmap != null) {
                                return renderBlur(false);
                            }
                        }
                    }
                    return true;
                }
            };

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.blurView);
            setAttributes(a);
            a.recycle();
        }
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
    }

    /**
     * Without a shared bitmap, the old crop is released and onDraw paints only the tint.
     */
    private void updateBlur() {
        if (Application.getInstance2().shadowBitmap == null) {
            if (blurBitmap != null) {
                if (!blurBitmap.isRecycled())
                    blurBitmap.recycle();
                blurBitmap = null;
            }
            invalidate();
        } else
            renderBlur(true);
    }

    private boolean renderBlur(boolean force) {
        try {
            final int[] position = new int[2];
            final int x1;
            final int y1;
            final int x2;
            final int y2;

            if (decorView == null) {
                return true;
            }
            // x1,y1 is the negated screen position of the decor view, so x2,y2 becomes this view's
            // offset inside the decor view, the same coordinate space the shadowBitmap crop uses.
            decorView.getLocationOnScreen(position);
                x1 = -position[0];
                y1 = -position[1];

            getLocationOnScreen(position);

            x2 = x1 + position[0];
            y2 = y1 + position[1];
            if (x2 == lastX && y2 == lastY) {
                if (!force)
                    return true;
            }

            int x = x2;
            int y = y2;
            // A forced refresh for a view one screen to the left is shifted back by a screen
            // width. With width 1080, x2 = -1040 becomes 40.
            if (force && x2 < 0) {
                x += App2.getInstance().getScreenWidth();
            }

            // The crop rectangle must lie inside shadowBitmap and be at least 2 px each way;
            // otherwise the old crop stays and lastX/lastY are not updated, so the next pass
            // retries.
            if (x >= 0 && y >= 0 && x + getWidth() <= Application.getInstance2().shadowBitmap.getWidth() && y + getHeight() <= Application.getInstance2().shadowBitmap.getHeight() &&
                    getWidth() > 1 && getHeight() > 1) {
                if (blurBitmap != null)
                    blurBitmap = null;

                blurBitmap = Bitmap.createBitmap(Application.getInstance2().shadowBitmap, x, y, getWidth(), getHeight());
                lastX = x;
                lastY = y;
                invalidate();
            }
        } catch (Exception e) {
            Logger.logException("render blurView", e);
        }
        return true;
    }


    /**
     * Index 3 of the styled attributes sets the corner radius and index 2 the tint; if index 2 is
     * absent, tintColor stays 0, which draws as fully transparent.
     */
    private void setAttributes(TypedArray a) {
        if (a.hasValue(3))
            blurRadius = a.getDimension(3, 0);

        if (a.hasValue(2)) {
            tintColor = a.getColor(2, ContextCompat.getColor(getContext(), R.color.realtime_blur_view_bg_default));
        }
    }

    public void forceRefresh() {
        lastX = -1;
        lastY = -1;
        updateBlur();
    }

    @Nullable
    protected View getActivityDecorView() {
        Context ctx = getContext();
        int i = 0;
        // Unwraps at most four ContextWrapper layers looking for an Activity; past that, or with
        // any other context, there is no decor view and rendering stays off.
        while (i < 4 && !(ctx instanceof Activity) && ctx instanceof ContextWrapper) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
            i++;
        }
        if (ctx instanceof Activity)
            return ((Activity) ctx).getWindow().getDecorView();
        else
            return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        decorView = getActivityDecorView();
        if (decorView != null) {
            // The listener is added here and removed in onDetachedFromWindow, so it lives only
            // while the view is attached.
            decorView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            rootDiffers = decorView.getRootView() != getRootView();
            if (rootDiffers) {
                decorView.postInvalidate();
            }
        } else {
            rootDiffers = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        super.onDetachedFromWindow();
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

    /**
     * Turns off only the per-frame updates from the pre-draw listener; forceRefresh still renders.
     */
    public void setRender(boolean r) {
        renderEnabled = r;
    }
}
