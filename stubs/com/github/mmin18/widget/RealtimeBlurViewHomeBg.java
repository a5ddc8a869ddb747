// A small working replacement for the RealtimeBlurView library (com.github.mmin18.widget), which
// isn't served here: a view that shows a blurred copy of what lies behind it, under its overlay
// colour, or just the overlay colour where it can't copy it.
package com.github.mmin18.widget;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

import app.core.R;

/**
 * Before each frame it draws the wallpaper (where the window shows it and may read it) and its
 * window's views behind it, a quarter size, blurs that and draws it stretched to its bounds,
 * then its overlay colour on top. It redraws itself only when the blurred copy changed.
 */
public class RealtimeBlurViewHomeBg extends View {

    private static final int DOWNSAMPLE = 4;

    private final int overlayColor;
    private final float blurRadius;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private final int[] location = new int[2];
    private Bitmap captureBitmap;
    private Bitmap blurredBitmap;
    private Canvas captureCanvas;
    private int[] pixels;
    private int[] lastPixels;
    private boolean capturing;
    private boolean captured;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            capture();
            return true;
        }
    };

    public RealtimeBlurViewHomeBg(Context context) {
        this(context, null);
    }

    public RealtimeBlurViewHomeBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayColor = ContextCompat.getColor(context, R.color.realtime_blur_view_bg_default);
        blurRadius = 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        captureBitmap = null;
        blurredBitmap = null;
        captureCanvas = null;
        lastPixels = null;
        captured = false;
        super.onDetachedFromWindow();
    }

    /** Copies and blurs what lies behind the view; on failure only the overlay colour shows. */
    private void capture() {
        if (!isShown() || getWidth() <= 0 || getHeight() <= 0 || isInEditMode()) return;
        int width = Math.max(1, getWidth() / DOWNSAMPLE);
        int height = Math.max(1, getHeight() / DOWNSAMPLE);
        try {
            if (captureBitmap == null || captureBitmap.getWidth() != width || captureBitmap.getHeight() != height) {
                captureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                blurredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                captureCanvas = new Canvas(captureBitmap);
                pixels = new int[width * height];
                lastPixels = null;
            }
            View root = getRootView();
            getLocationInWindow(location);
            captureBitmap.eraseColor(Color.TRANSPARENT);
            int save = captureCanvas.save();
            captureCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            captureCanvas.translate(-location[0], -location[1]);
            drawWallpaper(captureCanvas, root);
            capturing = true;
            try {
                root.draw(captureCanvas);
            } finally {
                capturing = false;
                captureCanvas.restoreToCount(save);
            }
            captureBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            boxBlur(pixels, width, height, Math.max(1, Math.round(blurRadius / DOWNSAMPLE)));
            captured = true;
            if (lastPixels == null || !Arrays.equals(pixels, lastPixels)) {
                blurredBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                lastPixels = pixels.clone();
                invalidate();
            }
        } catch (RuntimeException | OutOfMemoryError e) {
            captured = false;
        }
    }

    /** The wallpaper, screen-sized, where the window shows it and the app may read it. */
    private void drawWallpaper(Canvas canvas, View root) {
        if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)) return;
        if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) == 0) return;
        try {
            Drawable wallpaper = WallpaperManager.getInstance(getContext()).peekDrawable();
            if (wallpaper == null) return;
            wallpaper.setBounds(0, 0, root.getWidth(), root.getHeight());
            wallpaper.draw(canvas);
        } catch (RuntimeException | LinkageError e) {
            // No right to read the wallpaper, or no wallpaper service: the views alone are copied.
        }
    }

    /** Two passes of a box blur of the given radius, rows then columns, in place. */
    private static void boxBlur(int[] pixels, int width, int height, int radius) {
        int[] buffer = new int[Math.max(width, height)];
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < height; y++) blurLine(pixels, y * width, 1, width, radius, buffer);
            for (int x = 0; x < width; x++) blurLine(pixels, x, width, height, radius, buffer);
        }
    }

    private static void blurLine(int[] pixels, int start, int step, int length, int radius, int[] buffer) {
        int a = 0, r = 0, g = 0, b = 0;
        int window = radius * 2 + 1;
        for (int i = -radius; i <= radius; i++) {
            int p = pixels[start + Math.min(length - 1, Math.max(0, i)) * step];
            a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
        }
        for (int i = 0; i < length; i++) {
            buffer[i] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
            int out = pixels[start + Math.max(0, i - radius) * step];
            int in = pixels[start + Math.min(length - 1, i + radius + 1) * step];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
            g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
            b += (in & 0xFF) - (out & 0xFF);
        }
        for (int i = 0; i < length; i++) pixels[start + i * step] = buffer[i];
    }

    @Override
    public void draw(Canvas canvas) {
        // While the window is copied, this view leaves itself out.
        if (capturing) return;
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (captured && blurredBitmap != null) {
            srcRect.set(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
            dstRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurredBitmap, srcRect, dstRect, bitmapPaint);
        }
        canvas.drawColor(overlayColor);
    }
}
