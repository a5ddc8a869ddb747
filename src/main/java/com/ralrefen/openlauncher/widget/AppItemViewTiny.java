/*
 * Draws one launcher icon at a fixed square size, taken from the dock or desktop setting.
 * setAppItemView must be called first; until then item is null and onDraw draws nothing. onDraw
 * picks a style from the kind of item. Folders get a rounded background. Some apps and shortcuts
 * keep their own icon. The rest go through drawIconCropped, which measures the transparent margin
 * of the rendered icon. From that margin it either crops the icon into a rounded square or draws
 * it shrunk on a rounded, coloured background. Corner radii are iconSize/4.8 when the dark theme
 * is on and iconSize/2.4 otherwise, so a 96 px icon gets 20 or 40.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.Logger;

import java.io.File;

public class AppItemViewTiny extends View {
    private AppIconView item;
    @Nullable
    private Drawable icon = null;
    /**
     * Side length in pixels, used for the layout size, every set of drawing bounds and every
     * corner radius.
     */
    private float iconSize;

    public AppItemViewTiny(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawRoundBackground(Canvas canvas, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        RectF rect = new RectF();
        rect.set(0, 0, iconSize, iconSize);
        if (Application.getInstance2().isDarkThemeEnabled()) {
            canvas.drawRoundRect(rect, iconSize / 4.8f, iconSize / 4.8f, paint);
        } else {
            canvas.drawRoundRect(rect, iconSize / 2.4f, iconSize / 2.4f, paint);
        }
    }

    /**
     * Stretches the untouched drawable over the full square; this is the fallback for every branch
     * that cannot or should not crop.
     */
    private void drawDefaultIcon(Canvas canvas) {
        icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
        icon.draw(canvas);
    }

    private void drawIconCropped(Canvas canvas) {
        // Renders the icon to a bitmap with its outer transparent frame already trimmed; null
        // means the drawable has no intrinsic size, so the plain icon is drawn instead.
        Bitmap iconGoc = trimTransparentBorder(icon);
        if (iconGoc == null) {
            drawDefaultIcon(canvas);
            return;
        }
        int checkX1 = 0;
        int checkY1 = 0;
        Paint paint;
        RectF rect;
        int padding;

        // The scan limit is half the shorter side minus one, so no run crosses the centre; for a
        // 96 x 80 bitmap it is 80/2-1 = 39.
        int wMin = iconGoc.getWidth() < iconGoc.getHeight() ? iconGoc.getWidth() : iconGoc.getHeight();
        wMin = wMin / 2 - 1;
        // transparent margin measured along the diagonals from the four corners
        for (int i = 0; i <= wMin && iconGoc.getPixel(0 + i, 0 + i) == Color.TRANSPARENT; i++) {
            // kiểm tra từ điểm A(0,0) --> điểm B
            if (checkX1 < i) checkX1 = i;
        }
        // checkX1 keeps the longest transparent run found on any of the four diagonals; the
        // top-left loop above runs to wMin inclusive, the other three stop one short.
        for (int i = 0; i < wMin && iconGoc.getPixel(iconGoc.getWidth() - 1 - i, 0 + i) == Color.TRANSPARENT; i++) {
            // kiểm tra từ điểm C(iconGoc.getWidth(),0) --> điểm D
            if (checkX1 < i) checkX1 = i;
        }
        for (int i = 0; i < wMin && iconGoc.getPixel(iconGoc.getWidth() - 1 - i, iconGoc.getHeight() - 1 - i) == Color.TRANSPARENT; i++) {
            // kiểm tra từ điểm E(iconGoc.getWidth(),iconGoc.getHeight()) --> điểm F
            if (checkX1 < i) checkX1 = i;
        }
        for (int i = 0; i < wMin && iconGoc.getPixel(0 + i, iconGoc.getHeight() - 1 - i) == Color.TRANSPARENT; i++) {
            // kiểm tra từ điểm G(0,iconGoc.getHeight()) --> điểm H
            if (checkX1 < i) checkX1 = i;
        }

        // transparent margin measured inwards from the middle of each edge
        for (int i = 0; i < wMin && iconGoc.getPixel(wMin, 0 + i) == Color.TRANSPARENT; i++) {
            // kiểm tra từ điểm địa giữa trên I(iconGoc.getWidth() / 2,0) --> điểm J
            if (checkY1 < i) checkY1 = i;
        }

        // checkY1 likewise keeps the longest transparent run inward from an edge midpoint; the
        // midpoint coordinate used is wMin, not half of that side's length.
        for (int i = 0; i < wMin && iconGoc.getPixel(iconGoc.getWidth() - 1 - i, wMin) == Color.TRANSPARENT; i++) {
            if (checkY1 < i) checkY1 = i;
        }
        for (int i = 0; i < wMin && iconGoc.getPixel(wMin, iconGoc.getHeight() - 1 - i) == Color.TRANSPARENT; i++) {
            if (checkY1 < i) checkY1 = i;
        }
        for (int i = 0; i < wMin && iconGoc.getPixel(0 + i, wMin) == Color.TRANSPARENT; i++) {
            if (checkY1 < i) checkY1 = i;
        }
        // Both runs are divided by width-1 to make them independent of size. With width 100, a
        // diagonal run of 13 gives 13/99 = 0.131, which passes the 0.1257 limit. A midpoint run of
        // 11 gives 0.111, which passes 0.1053. Either one selects the background branch.
        float dorty = (float) checkX1 / (float) (iconGoc.getWidth() - 1);
        float dortx = (float) checkY1 / (float) (iconGoc.getWidth() - 1);
        boolean coMauNenBenTrong = (dorty >= 0.12574850299f || dortx > 0.1052631578f);
        if (!coMauNenBenTrong) {
            try {
                // Small margins are still cropped. With width 100, checkY1 must exceed 100/96 =
                // 1.04, or checkX1 must exceed 9. For checkX1 12 and checkY1 10, cutMargin is (22
                // * 0.7) = 15, so a 70 x 70 centre is kept.
                if (checkY1 > iconGoc.getWidth() / 96f || checkX1 > iconGoc.getWidth() * 0.09f) {
                    int cutMargin = (int) ((checkX1 + checkY1) * 0.7f);

                    // A cutMargin of half the width or more gives a non-positive size, and
                    // createBitmap then throws; the catch below logs this and draws the plain
                    // icon.
                    Bitmap cropped = Bitmap.createBitmap(
                            iconGoc,
                            cutMargin,
                            cutMargin,
                            iconGoc.getWidth() - 2 * cutMargin,
                            iconGoc.getHeight() - 2 * cutMargin
                    );
                    RoundedBitmapDrawable newIcon = RoundedBitmapDrawableFactory.create(getResources(), cropped);
                    if (Application.getInstance2().isDarkThemeEnabled()) {
                        newIcon.setCornerRadius(iconSize / 4.8f);
                    } else {
                        newIcon.setCornerRadius(iconSize / 2.4f);
                    }
                    newIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
                    newIcon.draw(canvas);
                } else {
                    RoundedBitmapDrawable newIcon = RoundedBitmapDrawableFactory.create(getResources(), iconGoc);
                    if (Application.getInstance2().isDarkThemeEnabled()) {
                        newIcon.setCornerRadius(iconSize / 4.8f);
                    } else {
                        newIcon.setCornerRadius(iconSize / 2.4f);
                    }
                    newIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
                    newIcon.draw(canvas);
                }
            } catch (Exception e) {
                Logger.logException("draw icon not default", e);
                drawDefaultIcon(canvas);
            }
        } else {
            // A wide transparent margin means the icon does not fill its square, so it is drawn on
            // a rounded fill in the configured icon background colour instead of being cropped.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(AppSettings.get().getIconBackgroundColor());

            rect = new RectF();
            rect.set(0, 0, iconSize, iconSize);
            if (Application.getInstance2().isDarkThemeEnabled()) {
                canvas.drawRoundRect(rect, iconSize / 4.8f, iconSize / 4.8f, paint);
            } else {
                canvas.drawRoundRect(rect, iconSize / 2.4f, iconSize / 2.4f, paint);
            }
            // Insets the original icon by an eighth of the size on each side; for iconSize 100 the
            // bounds are 12..87.
            float halfPadding = 0.25f * iconSize / 2f;
            padding = (int) halfPadding;
            icon.setBounds(padding, padding, (int) (iconSize - halfPadding), (int) (iconSize - halfPadding));
            icon.draw(canvas);
        }
    }

    @Nullable
    private Bitmap trimTransparentBorder(@Nullable Drawable drawable) {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
            return null;

        // The drawable is rendered at its intrinsic size so that pixel positions can be read back
        // with getPixel.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        // padding stays 0 when no opaque pixel lies within wMin of the top midpoint, and the other
        // edges can then only lower it, so the bitmap comes back untrimmed.
        int padding = 0;
        int wMin = bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        wMin = wMin / 2 - 1;
        for (int i = 0; i < wMin; i++) {
            // kiểm tra từ điểm địa giữa trên I(iconGoc.getWidth() / 2,0) --> điểm J
            if (bitmap.getPixel(wMin, i) != Color.TRANSPARENT) {
                // One pixel less than the first opaque row, so the trim always leaves a one-pixel
                // transparent edge.
                padding = i;
                padding--;
                break;
            }
        }

        // the other edges can only shrink the margin
        for (int i = 0; i < wMin; i++) {
            if (bitmap.getPixel(bitmap.getWidth() - 1 - i, wMin) != Color.TRANSPARENT) {
                if (i - 1 < padding)
                    padding = i - 1;
                break;
            }
        }

        for (int i = 0; i < wMin; i++) {
            if (bitmap.getPixel(wMin, bitmap.getHeight() - 1 - i) != Color.TRANSPARENT) {
                if (i - 1 < padding)
                    padding = i - 1;
                break;
            }
        }

        for (int i = 0; i < wMin; i++) {
            if (bitmap.getPixel(i, wMin) != Color.TRANSPARENT) {
                if (i - 1 < padding)
                    padding = i - 1;
                break;
            }
        }
        // Example: for 96 x 96, wMin is 47. Suppose the first opaque pixel is at 10 on top, 8 on
        // the right, 12 at the bottom and 9 on the left. padding becomes 9, then 7, and stays 7,
        // giving an 82 x 82 crop starting at (7,7).
        if (padding <= 0)
            return bitmap;
        // cắt
        return Bitmap.createBitmap(
                bitmap,
                padding,
                padding,
                bitmap.getWidth() - 2 * padding,
                bitmap.getHeight() - 2 * padding
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (item == null)
            return;
        // Folders are drawn first, on the folder background colour with the icon unmodified.
        if (item.getItemGroup() != null) {
            drawRoundBackground(canvas, ContextCompat.getColor(getContext(), R.color.background_folder_icon));
            drawDefaultIcon(canvas);
        } else if (item.getApp() != null) {
            // Apps listed in AppPackageTable are cropped only when a custom icon has been saved
            // for the tagged Item under filesDir/icons/<id>.png; otherwise their icon is drawn
            // untouched.
            if (AppPackageTable.packages.contains(item.getApp().getPackageName())) {
                if (item.getTag() != null && (item.getTag() instanceof Item) &&
                        new File(getContext().getFilesDir() + "/icons/" + ((Item) item.getTag()).getId() + ".png").exists()) {
                    drawIconCropped(canvas);
                } else
                    drawDefaultIcon(canvas);
            } else
                drawIconCropped(canvas);
        } else if (item.getAds_popup() != null)
            drawIconCropped(canvas);
        else {
            // Other items, shortcuts among them, are cropped only when a saved icon file exists
            // for their id.
            if (item.getTag() != null && (item.getTag() instanceof Item)) {
                Item item1 = (Item) item.getTag();
                if (new File(getContext().getFilesDir() + "/icons/" + item1.getId() + ".png").exists()) {
                    drawIconCropped(canvas);
                } else
                    drawDefaultIcon(canvas);

                // Shortcuts also get their owning app's icon as a badge, one third of the size, in
                // the bottom-right corner. For iconSize 96 it is offset 64 px and 32 px wide. A
                // missing app makes findApp's result unusable, and that failure is only logged.
                if (item1.getType() == Item.Type.SHORTCUT) {
                    try {
                        Drawable badge = AppManager.getInstance(getContext()).findApp(item1.getPackageName()).getIconProvider().getIcon(-1);
                        // save and restore keep the translation from leaking into later drawing on
                        // this canvas.
                        canvas.save();

                        float offset = iconSize - iconSize / 3f;
                        canvas.translate(offset, offset);

                        int size = (int) (iconSize / 3f);
                        badge.setBounds(0, 0, size, size);
                        badge.draw(canvas);

                        canvas.restore();
                    } catch (Throwable tr) {
                        Logger.logThrowable("vẽ icon parent shortcut", tr);
                    }
                }
            } else
                drawDefaultIcon(canvas);
        }
    }

    /**
     * Any of the three early returns leaves the previous item and size in place.
     */
    public void setAppItemView(AppIconView item) {
        if (item == null) return;
        if (item.getIconProvider() == null) return;
        icon = item.getIconProvider().getIcon(-1);
        if (icon == null) return;
        // Inside a Dock the dock icon size setting is used; everywhere else the desktop icon size
        // applies.
        if (item.getParent() instanceof Dock) {
            iconSize = AppSettings.get().getDockIconSize();
        } else {
            iconSize = AppSettings.get().getIconSize();
        }
        this.item = item;
        // The cast requires this view to sit in a RelativeLayout; the view is then resized to a
        // square of iconSize.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.width = (int) iconSize;
        params.height = (int) iconSize;
        setLayoutParams(params);
        invalidate();
    }
}
