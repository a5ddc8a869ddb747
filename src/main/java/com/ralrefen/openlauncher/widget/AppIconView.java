/*
 * Draws one launcher desktop cell: a square icon, an optional label under it, and overlays such as
 * a notification count, an "AD" marker or an uninstall button. It also wires the cell's tap,
 * long-press and touch behaviour. Builder creates the view, and a bind method picks the kind of
 * item (app, group, ad or shortcut) and the icon provider; onAttachedToWindow starts the load, and
 * onIconLoaded stores the icon and redraws. Each onDraw first recomputes offsetX and offsetY in
 * drawContent, and every drawing helper and badge reads them afterwards. A long press shows the
 * item menu and queues DragStarter, which the touch listener removes when the finger moves, lifts
 * or is cancelled.
 */
package com.ralrefen.openlauncher.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.WeatherDetailNewActivity;
import com.ralrefen.openlauncher.callback.IconCallback;
import com.ralrefen.openlauncher.callback.IconProvider;
import com.ralrefen.openlauncher.callback.ItemInteractionListener;
import com.ralrefen.openlauncher.viewutil.DragTouchHandler;
import com.ralrefen.openlauncher.viewutil.GroupIconDrawable;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.util.DragHelper;
import com.ralrefen.openlauncher.util.DrawableIconProvider;
import com.ralrefen.openlauncher.util.IconLoader;
import com.ralrefen.openlauncher.util.IconUtils;
import com.ralrefen.openlauncher.util.ItemMenu;
import base.lib.core.BaseActivity;
import app.support.FileUtils;
import app.support.Logger;
import com.zallator.apps.dao.BaseConfig;
import com.zallator.apps.dao.BaseTypeface;
import com.trueboxtv.launcher.ios16.free.R;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class AppIconView extends View implements Drawable.Callback, IconCallback {
    /**
     * Static, so every instance writes the same pair. They hold the top-right corner of the icon
     * drawn most recently, and the notification and "AD" badges are centred there.
     */
    public static float badgeX, badgeY;
    private App app;
    private BaseConfig.ads_popup adsPopup;
    private Item itemGroup;
    /**
     * Source of currentIcon, set by the Builder bind methods. onAttachedToWindow starts a load
     * only when it is non-null, so it must be set before the view is attached.
     */
    private IconLoader iconProvider;
    /**
     * Cleared on detach so it is reloaded on the next attach. While it is null, drawCurrentIcon
     * and drawAdaptiveIcon ask iconProvider.getIcon(-1) directly.
     */
    private Drawable currentIcon = null;
    private Drawable uninstallIcon = null;
    /**
     * Assigned only in setApp, for the package at index 6 of AppPackageTable.packages; drawn under
     * the day number when no custom icon file exists.
     */
    private Drawable calendarIcon = null;
    private Typeface typeface;
    private String label;
    /**
     * Its text size and colour are set in the constructor, and the colour again in
     * updateLabelColor; drawLabel measures and draws with it.
     */
    private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Side length in pixels of the square icon. It sizes the view in onMeasure and scales every
     * drawing step, including corner radii, hand lengths and badge offsets.
     */
    private float iconSize;
    private int verticalPadding;
    private boolean showLabel = true;

    /**
     * Chooses between two sets of proportions for corner radii, calendar text and clock hands, and
     * decides whether the second hand is drawn. The constructor sets it from
     * Application.isDarkThemeEnabled().
     */
    private boolean iosStyle = true;
    private int iconMode = -1; // -1: not checked yet, 0: plain, 1: on background, 2: rounded, 3: cropped and rounded
    /**
     * Result cached by modes 2 and 3, already rounded and sized to iconSize, so later draws reuse
     * it instead of scanning pixels again.
     */
    private RoundedBitmapDrawable roundedDrawable;

    /**
     * Width reported by onMeasure when non-zero; at 0 the view is iconSize wide.
     */
    private int fixedWidth;
    /**
     * Top-left corner of the icon inside the view, recomputed at the start of each drawContent.
     */
    public float offsetX;
    public float offsetY;

    public boolean highlighted;

    /**
     * Builder uses this constructor; only it turns off haptic feedback, after the two-argument
     * constructor has done the rest of the setup.
     */
    public AppIconView(Context context) {
        this(context, null);
        setHapticFeedbackEnabled(false);
    }

    public AppIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (typeface == null) {
            typeface = BaseTypeface.getMedium();
        }

        // The getDrawable overload that takes a theme exists only from Lollipop, so older releases
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uninstallIcon = getContext().getResources().getDrawable(R.drawable.ic_unistall_new, null);
        } else uninstallIcon = getContext().getResources().getDrawable(R.drawable.ic_unistall_new);

        // All content comes from onDraw, so drawing and the drawing cache are switched on
        // explicitly.
        setWillNotDraw(false);
        setDrawingCacheEnabled(true);
        setWillNotCacheDrawing(false);
        // The label text size equals desktopCellSize, the same amount reserved for the label in
        // drawContent and onMeasure.
        labelPaint.setTextSize(Application.desktopCellSize);
        // Label colour follows the theme: white when dark, the black label colour otherwise, and
        // white when AppSettings.get() returns null.
        if (AppSettings.get() != null)
            if (AppSettings.get().isDarkTheme()) {
                labelPaint.setColor(Color.WHITE);
            } else labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
        else labelPaint.setColor(Color.WHITE);
        labelPaint.setTypeface(typeface);
        iosStyle = ((Application) context.getApplicationContext()).isDarkThemeEnabled();
    }

    public void setAds_popup(BaseConfig.ads_popup adsPopup) {
        this.adsPopup = adsPopup;
    }

    /**
     * Runnable that bindLongPress posts 1500 ms after a long press outside edit mode. If bindTouch
     * does not remove it first, it turns the still-held press into a drag.
     */
    static class DragStarter implements Runnable {
        private AppIconView iconView;
        private Item item;
        private DragHelper.Callback dragCallback;
        private AppIconView.PressCallback listener;
        private Context context;

        public DragStarter(Context mContext, AppIconView iconView, Item item, DragHelper.Callback dragCallback, AppIconView.PressCallback listener) {
            this.context = mContext;
            this.iconView = iconView;
            this.item = item;
            this.dragCallback = dragCallback;
            this.listener = listener;
        }

        @Override
        public void run() {
            // A locked desktop shows a toast and stops before any state changes.
            if (AppSettings.get().isDesktopLocked()) {
                Toast.makeText(context, context.getString(R.string.desktop_is_locked), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!Application.isReady) return;
            // Closes the item menu that the same long press opened, before the drag begins.
            ItemMenu.dismiss();
            if (Home.instance != null) {
                Home.instance.refreshDesktop();
            }

            if (AppSettings.get() != null) {
                // Counts long presses that reached this point; bindLongPress shows the
                // keep-pressing hint only while this count is below 2.
                AppSettings.get().setPopupCount(AppSettings.get().getPopupCount() + 1);
            }

            // The listener can refuse the drag for this view; a null listener allows it.
            if (listener != null && !listener.canStartDrag(iconView)) return;
            this.iconView.clearAnimation();
            FileUtils.prepareIconCache(context);
            DragHelper.startDrag(this.iconView, item, this.dragCallback, listener);
        }
    }

    /**
     * A non-null group makes drawContent use the folder style and makes onDraw add up the
     * notification counts of the group's items.
     */
    public void setItemGroup(Item itemGroup) {
        this.itemGroup = itemGroup;
    }

    @Override
    public void onIconLoaded(Drawable icon, int requestId) {
        currentIcon = icon;
        super.invalidate();
    }

    public void setIconProvider(IconLoader iconProvider) {
        this.iconProvider = iconProvider;
    }

    /**
     * Read by onMeasure and by every drawing step, so it must be set before the view is measured;
     * Builder sets it at construction.
     */
    public void setIconSize(float size) {
        iconSize = size;
    }

    public float getIconSize() {
        return iconSize;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void onAttachedToWindow() {
        // With no provider, currentIcon stays as it is, and drawCurrentIcon draws nothing while it
        // is null.
        if (iconProvider != null) {
            iconProvider.loadDrawable(this, -1, 0);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Pending loads are cancelled and the icon dropped only when a provider exists; the next
        // attach loads it again.
        if (iconProvider != null) {
            iconProvider.cancelLoad(this);
            currentIcon = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Reapplies the theme colour to the label. A failure, for example a null AppSettings, is
     * logged, and the old colour is kept.
     */
    public void updateLabelColor() {
        try {
            if (AppSettings.get().isDarkTheme()) {
                labelPaint.setColor(Color.WHITE);
            } else labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
        } catch (Exception e) {
            Logger.logError("error change label color: " + e.getMessage());
        }
        super.invalidate();
    }

    /**
     * Finds the text size at which text is exactly specifiedTextWidth wide. It measures at size
     * 48, scales linearly, leaves paint at the new size and returns {width, height} of the new
     * bounds. For example, if "12" is 54 px wide at 48 and the target is 96 / 1.8 ≈ 53.3, the size
     * becomes about 47.4.
     */
    private int[] measureText(Paint paint, float specifiedTextWidth, String text) {
        float minTextSize = 48.0F;
        paint.setTextSize(minTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float desiredTextSize = minTextSize * specifiedTextWidth / bounds.width();

        paint.setTextSize(desiredTextSize);
        paint.getTextBounds(text, 0, text.length(), bounds);

        return new int[]{bounds.width(), bounds.height()};
    }

    /**
     * Fills a rounded square of iconSize at the icon offset. The corner radius is iconSize / 4.8
     * in iosStyle and iconSize / 2.3 otherwise, so a 96 px icon gets 20 px or about 41.7 px
     * corners, the same radii drawAdaptiveIcon uses.
     */
    private void drawBackground(Canvas canvas, int background) {
        canvas.save();
        Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setColor(background);
        canvas.translate(offsetX, offsetY);
        RectF rect_ios = new RectF();
        rect_ios.set(0, 0, iconSize, iconSize);
        if (iosStyle) {
            canvas.drawRoundRect(rect_ios, iconSize / 4.80f, iconSize / 4.80f, itemPaint);
        } else {
            canvas.drawRoundRect(rect_ios, iconSize / 2.30f, iconSize / 2.30f, itemPaint);
        }
        canvas.restore();
    }

    /**
     * Draws today's day of month, and in iosStyle the weekday above it, over the calendar icon.
     * Any package other than the one at index 6 of AppPackageTable.packages returns at once.
     */
    private void drawCalendar(Canvas canvas) {
        try {
            if (!app.getPackageName().equals(AppPackageTable.packages.get(6))) {
                return;
            }
            Calendar cal = Calendar.getInstance();
            String text = cal.get(Calendar.DAY_OF_MONTH) + "";

            canvas.save();
            canvas.translate(offsetX, offsetY);

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.BLACK);

            int[] textBounds;

            if (iosStyle) {
                textPaint.setTypeface(BaseTypeface.getRegular());
                // Single digits, the lone "1", and the values 11, 21 and 31 each get their own
                // target width and x factor. With a 96 px icon the targets are about 26.7, 16,
                // 43.6 and 53.3 px.
                if (text.length() == 1) {
                    if (text.equals("1")) {
                        textBounds = measureText(textPaint, iconSize / 6, text);
                        // The baseline is iconSize / 2 plus height / 1.2, so the digits sit mostly
                        // below the centre; the 1.2 factor moves them further left than 1.1 does.
                        canvas.drawText(text, iconSize / 2 - textBounds[0] / 2f * 1.2f, iconSize / 2 + textBounds[1] / 1.2f, textPaint);
                    } else {
                        textBounds = measureText(textPaint, iconSize / 3.6f, text);
                        canvas.drawText(text, iconSize / 2 - textBounds[0] / 2f * 1.1f, iconSize / 2 + textBounds[1] / 1.2f, textPaint);
                    }
                } else {
                    if (text.equals("11") || text.equals("21") || text.equals("31")) {
                        textBounds = measureText(textPaint, iconSize / 2.2f, text);
                        canvas.drawText(text, iconSize / 2 - textBounds[0] / 2f * 1.2f, iconSize / 2 + textBounds[1] / 1.2f, textPaint);
                    } else {
                        textBounds = measureText(textPaint, iconSize / 1.8f, text);
                        canvas.drawText(text, iconSize / 2 - textBounds[0] / 2f * 1.1f, iconSize / 2 + textBounds[1] / 1.2f, textPaint);
                    }
                }
            } else {
                textPaint.setTypeface(BaseTypeface.getRegular());
                // The other style uses smaller targets (iconSize / 10, / 7 or / 4), centres x
                // exactly, and puts the baseline at height / 1.5 below the centre.
                if (text.length() == 1) {
                    if (text.equals("1"))
                        textBounds = measureText(textPaint, iconSize / 10, text);
                    else
                        textBounds = measureText(textPaint, iconSize / 7, text);
                } else
                    textBounds = measureText(textPaint, iconSize / 4, text);
                canvas.drawText(text, iconSize / 2 - textBounds[0] / 2f, iconSize / 2 + textBounds[1] / 1.5f, textPaint);
            }

            //vẽ màu day of week
            if (iosStyle) {
                Paint dayOfWeekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                dayOfWeekPaint.setColor(Color.parseColor("#D35353"));//red
                dayOfWeekPaint.setTypeface(BaseTypeface.getBold());
                dayOfWeekPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.icon_calendar_text_thu_size));
                // Locale.US keeps the abbreviation English whatever the device locale; Wednesday
                // gives "WED".
                String day_of_week = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US).toUpperCase();

                // iconSize is divided by delta to give each weekday its own target width. Friday
                // has the largest divisor and so gets the narrowest text.
                float delta = 2.2f;
                switch (cal.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY: {
                        delta = 2.2f;
                        break;
                    }
                    case Calendar.TUESDAY: {
                        delta = 2.3f;
                        break;
                    }
                    case Calendar.WEDNESDAY: {
                        delta = 2.2f;
                        break;
                    }
                    case Calendar.THURSDAY: {
                        delta = 2.3f;
                        break;
                    }
                    case Calendar.FRIDAY: {
                        delta = 3.1f;
                        break;
                    }
                    case Calendar.SATURDAY: {
                        delta = 2.5f;
                        break;
                    }
                    case Calendar.SUNDAY: {
                        delta = 2.3f;
                        break;
                    }
                    default: {
                        delta = 2.4f;
                        break;
                    }
                }
                // x centres the measured weekday. With a 96 px icon and a day number 40 px high,
                // the baseline is 48 - 20 = 28 px from the icon top.
                int[] dayBounds = measureText(dayOfWeekPaint, iconSize / delta, day_of_week);
                // placed above the day number, using the number's height
                canvas.drawText(day_of_week, (iconSize - dayBounds[0]) / 2f, iconSize / 2 - (textBounds[1] * 7 / 14f), dayOfWeekPaint);
            }
            canvas.restore();
        } catch (Exception e) {
            Logger.logException("draw calendar", e);
        }
    }

    /**
     * Draws hour and minute hands from the icon centre, plus a red second hand in iosStyle, for
     * the package at index 8 of AppPackageTable.packages; other packages return immediately. The
     * time is read once per draw, so the hands move only when the view is redrawn.
     */
    private void drawClock(Canvas canvas) {
        try {
            if (!app.getPackageName().equals(AppPackageTable.packages.get(8))) {
                return;
            }
            Calendar cal = Calendar.getInstance();
            // Calendar.HOUR runs from 0 to 11, so noon and midnight both give 0 degrees.
            float hour = cal.get(Calendar.HOUR);
            float min = cal.get(Calendar.MINUTE);
            float sec = cal.get(Calendar.SECOND);
            canvas.save();
            canvas.translate(offsetX, offsetY);
            Paint hourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (iosStyle) {
                hourPaint.setStrokeWidth(iconSize / 32);
            } else {
                hourPaint.setStrokeWidth(iconSize / 20);
            }

            hourPaint.setStrokeCap(Paint.Cap.ROUND);
            hourPaint.setStyle(Paint.Style.FILL);
            hourPaint.setColor(Color.BLACK);

            Paint secPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            secPaint.setStrokeWidth(2);
            secPaint.setStrokeCap(Paint.Cap.ROUND);
            secPaint.setStyle(Paint.Style.FILL);
            secPaint.setColor(Color.RED);

            // The hour hand moves 30 degrees per hour plus half a degree per minute. At 3:30 it is
            // at 90 + 15 = 105 degrees and the minute hand at 180.
            float hour_degree = 360 * hour / 12 + (30 * min / 60);
            float min_degree = 360 * min / 60;
            float sec_degree = 360 * sec / 60;

            // Hand lengths are fractions of a quarter of iconSize. With 96 px they are 16.8 px
            // (hour) and 26.4 px (minute) in iosStyle, and 14.4 and 21.6 px otherwise.
            float length_hour = 0.7f * iconSize / 4;
            float length_min = 1.1f * iconSize / 4;
            if (!iosStyle) {
                length_hour = 0.6f * iconSize / 4;
                length_min = 0.9f * iconSize / 4;
            }
            float length_sec = 1.1f * iconSize / 4;

            // The last two arguments are the icon size, so on the translated canvas each hand
            // starts at the icon centre.
            drawClockHand(canvas, hourPaint, hour_degree, length_hour, iconSize, iconSize);
            drawClockHand(canvas, hourPaint, min_degree, length_min, iconSize, iconSize);
            if (iosStyle) {
                drawClockHand(canvas, secPaint, sec_degree, length_sec, iconSize, iconSize);
            }
            canvas.restore();
        } catch (Exception e) {
            Logger.logException("draw clock", e);
        }
    }

    /**
     * Draws currentIcon stretched to iconSize at the offsets. If nothing has loaded yet, it asks
     * the provider synchronously with getIcon(-1) and keeps the result; with no icon at all it
     * draws nothing. Any Throwable is swallowed so one bad drawable cannot stop the rest of
     * onDraw.
     */
    private void drawCurrentIcon(Canvas canvas) {
        try {
            if (currentIcon == null) {
                IconProvider provider = iconProvider;
                if (provider != null)
                    currentIcon = provider.getIcon(-1);
                if (currentIcon == null)
                    return;
            }
            canvas.save();
            canvas.translate(offsetX, offsetY);
            currentIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            currentIcon.draw(canvas);
            canvas.restore();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Places a given drawable exactly as drawCurrentIcon does; null draws nothing.
     */
    private void drawIcon(Canvas canvas, Drawable icon) {
        if (icon != null) {
            try {
                canvas.save();
                canvas.translate(offsetX, offsetY);
                icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
                icon.draw(canvas);
                canvas.restore();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * On first use, classifies the icon into iconMode 1, 2 or 3, or 0 when it cannot be
     * rasterised; later draws go straight to the stored mode. Modes 2 and 3 need roundedDrawable,
     * and without it the method falls through and classifies again.
     */
    private void drawAdaptiveIcon(Canvas canvas) {
        if (iconMode == 0) {
            drawCurrentIcon(canvas);
            return;
        } else if (iconMode == 1) {
            // Mode 1 keeps no bitmap, so each draw repaints the background and insets currentIcon
            // again.
            if (currentIcon == null && iconProvider != null)
                currentIcon = iconProvider.getIcon(-1);
            if (currentIcon == null)
                return;
            canvas.save();
            Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            itemPaint.setColor(AppSettings.get().getIconBackgroundColor());
            canvas.translate(offsetX, offsetY);
            RectF rect_ios = new RectF();
            rect_ios.set(0, 0, iconSize, iconSize);
            if (iosStyle) {
                canvas.drawRoundRect(rect_ios, iconSize / 4.80f, iconSize / 4.80f, itemPaint);
            } else {
                canvas.drawRoundRect(rect_ios, iconSize / 2.30f, iconSize / 2.30f, itemPaint);
            }
            // Padding is one eighth of iconSize on each side, so a 96 px icon is drawn from 12 to
            // 84, i.e. 72 px, on the rounded background.
            float paddingSize = 1 / 4f * iconSize / 2;
            currentIcon.setBounds((int) paddingSize, (int) paddingSize, (int) (iconSize - paddingSize), (int) (iconSize - paddingSize));
            currentIcon.draw(canvas);
            canvas.restore();
            return;
        } else if (iconMode == 2) {
            if (roundedDrawable != null) {
                canvas.save();
                canvas.translate(offsetX, offsetY);
                roundedDrawable.draw(canvas);
                canvas.restore();
                return;
            }
        } else if (iconMode == 3) {
            if (roundedDrawable != null) {
                canvas.save();
                canvas.translate(offsetX, offsetY);
                roundedDrawable.draw(canvas);
                canvas.restore();
                return;
            }
        }

        // The bitmap is rendered at intrinsic size with its mid-edge transparent margin already
        // trimmed, so the gaps measured below refer to the trimmed bitmap.
        Bitmap qBitmap = drawToCroppedBitmap(currentIcon);
        if (qBitmap == null) {
            iconMode = 0;
            drawCurrentIcon(canvas);
        } else {

            // widest transparent margin along the four diagonals
            int cornerGap = 0;

            // maxSize is half the shorter side minus one. It bounds each scan and, in the edge
            // scans, is also the middle row or column; for a 100 px square it is 49.
            int maxSize = qBitmap.getWidth() < qBitmap.getHeight() ? qBitmap.getWidth() : qBitmap.getHeight();
            maxSize = maxSize / 2 - 1;
            // Each loop walks inward from one corner along the diagonal while pixels are fully
            // transparent. cornerGap keeps the largest index that was still transparent, so ten
            // transparent pixels give 9.
            for (int i = 0; i <= maxSize && qBitmap.getPixel(i, i) == Color.TRANSPARENT; i++) {
                if (cornerGap < i)
                    cornerGap = i;
            }

            for (int i = 0; i < maxSize && qBitmap.getPixel(qBitmap.getWidth() - 1 - i, i) == Color.TRANSPARENT; i++) {
                if (cornerGap < i)
                    cornerGap = i;
            }

            for (int i = 0; i < maxSize && qBitmap.getPixel(qBitmap.getWidth() - 1 - i, qBitmap.getHeight() - 1 - i) == Color.TRANSPARENT; i++) {
                if (cornerGap < i)
                    cornerGap = i;
            }

            for (int i = 0; i < maxSize && qBitmap.getPixel(i, qBitmap.getHeight() - 1 - i) == Color.TRANSPARENT; i++) {
                if (cornerGap < i)
                    cornerGap = i;
            }

            // widest transparent margin at the middle of each edge
            int edgeGap = 0;

            // The edge scans start at the middle of the top, right, bottom and left edges and move
            // inward the same way.
            for (int i = 0; i < maxSize && qBitmap.getPixel(maxSize, i) == Color.TRANSPARENT; i++) {
                if (edgeGap < i)
                    edgeGap = i;
            }

            for (int i = 0; i < maxSize && qBitmap.getPixel(qBitmap.getWidth() - 1 - i, maxSize) == Color.TRANSPARENT; i++) {
                if (edgeGap < i)
                    edgeGap = i;
            }

            for (int i = 0; i < maxSize && qBitmap.getPixel(maxSize, qBitmap.getHeight() - 1 - i) == Color.TRANSPARENT; i++) {
                if (edgeGap < i)
                    edgeGap = i;
            }

            for (int i = 0; i < maxSize && qBitmap.getPixel(i, maxSize) == Color.TRANSPARENT; i++) {
                if (edgeGap < i)
                    edgeGap = i;
            }

            // Large transparent margins put the artwork on the coloured background (mode 1). A 100
            // px bitmap with cornerGap 15 gives 15 / 99 ≈ 0.15, which passes the first threshold.
            if ((cornerGap / (qBitmap.getWidth() - 1f)) >= 0.1257485f ||
                    (edgeGap / (qBitmap.getWidth() - 1f) > 0.10526316f)) {
                iconMode = 1;
                canvas.save();
                Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                itemPaint.setColor(AppSettings.get().getIconBackgroundColor());
                canvas.translate(offsetX, offsetY);
                RectF rect_ios = new RectF();
                rect_ios.set(0, 0, iconSize, iconSize);
                if (iosStyle) {
                    canvas.drawRoundRect(rect_ios, iconSize / 4.80f, iconSize / 4.80f, itemPaint);
                } else {
                    canvas.drawRoundRect(rect_ios, iconSize / 2.30f, iconSize / 2.30f, itemPaint);
                }
                float paddingSize = 1 / 4f * iconSize / 2;
                currentIcon.setBounds((int) paddingSize, (int) paddingSize, (int) (iconSize - paddingSize), (int) (iconSize - paddingSize));
                currentIcon.draw(canvas);
                canvas.restore();
            } else {
                try {
                    // Artwork that nearly fills its square (edgeGap at most width / 96, cornerGap
                    // at most 9% of width) is rounded whole as mode 2. A 96 px bitmap with edgeGap
                    // 1 and cornerGap 8 qualifies, since 1 ≤ 1 and 8 ≤ 8.64.
                    if (edgeGap <= qBitmap.getWidth() / 96f && cornerGap <= qBitmap.getWidth() * 0.09f) {
                        iconMode = 2;
                        canvas.save();
                        canvas.translate(offsetX, offsetY);
                        roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), qBitmap);
                        if (iosStyle)
                            roundedDrawable.setCornerRadius((float) iconSize / 4.80f);
                        else
                            roundedDrawable.setCornerRadius((float) iconSize / 2.30f);

                        roundedDrawable.setBounds(0, 0, (int) iconSize, (int) iconSize);
                        roundedDrawable.draw(canvas);
                        canvas.restore();
                    } else {
                        iconMode = 3;
                        canvas.save();
                        canvas.translate(offsetX, offsetY);
                        // Otherwise the margin is cut off before rounding. edgeGap 5 and cornerGap
                        // 10 give (15 × 0.7) = 10.5, truncated to 10 px from each side.
                        int crop = (int) ((edgeGap + cornerGap) * 0.7f);
                        Bitmap cbitmap = Bitmap.createBitmap(qBitmap, crop, crop, qBitmap.getWidth() - crop * 2, qBitmap.getHeight() - crop * 2);
                        roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), cbitmap);
                        if (iosStyle)
                            roundedDrawable.setCornerRadius((float) iconSize / 4.80f);
                        else
                            roundedDrawable.setCornerRadius((float) iconSize / 2.30f);
                        roundedDrawable.setBounds(0, 0, (int) iconSize, (int) iconSize);
                        roundedDrawable.draw(canvas);
                        canvas.restore();
                    }
                } catch (Exception e) {
                    // Any failure here, such as a crop larger than the bitmap, settles the icon in
                    // plain mode 0.
                    Logger.logException("draw icon not default", e);
                    iconMode = 0;
                    drawCurrentIcon(canvas);
                }
            }
        }
    }

    /**
     * Draws a hand from the centre of a desWidth × desHeigth box, at degree measured clockwise
     * from 12 o'clock. Each quadrant branch reduces the angle and sets the signs; the end point
     * works out to x + length·sin(degree), y − length·cos(degree). For 105 degrees the second
     * branch uses 15 and ends 0.966·length right of and 0.259·length below the centre.
     */
    private void drawClockHand(Canvas canvas, Paint paint, float degree, float length, float desWidth, float desHeigth) {
        float h_length_x;
        float h_length_y;
        if (degree >= 0 && degree < 90) {
            h_length_x = length * (float) Math.cos(Math.toRadians(90 - degree));
            h_length_y = length * (float) Math.sin(Math.toRadians(90 - degree));
            canvas.drawLine(desWidth / 2f, desHeigth / 2f, desWidth / 2f + h_length_x, desHeigth / 2 - h_length_y, paint);
        } else if (degree >= 90 && degree < 180) {
            degree = degree - 90;
            h_length_x = length * (float) Math.sin(Math.toRadians(90 - degree));
            h_length_y = length * (float) Math.cos(Math.toRadians(90 - degree));
            canvas.drawLine(desWidth / 2f, desHeigth / 2f, desWidth / 2f + h_length_x, desHeigth / 2 + h_length_y, paint);
        } else if (degree >= 180 && degree < 270) {
            degree = degree - 180;
            h_length_x = length * (float) Math.sin(Math.toRadians(degree));
            h_length_y = length * (float) Math.cos(Math.toRadians(degree));
            canvas.drawLine(desWidth / 2f, desHeigth / 2f, desWidth / 2f - h_length_x, desHeigth / 2 + h_length_y, paint);
        } else {
            degree = degree - 270;
            h_length_x = length * (float) Math.sin(Math.toRadians(90 - degree));
            h_length_y = length * (float) Math.cos(Math.toRadians(90 - degree));
            canvas.drawLine(desWidth / 2f, desHeigth / 2f, desWidth / 2f - h_length_x, desHeigth / 2 - h_length_y, paint);
        }
    }

    /**
     * Draws the label centred under the icon, starting at least 8 px from the left edge, and
     * truncates it with "..." when it is wider than the view.
     */
    private void drawLabel(Canvas canvas) {
        if (!TextUtils.isEmpty(label) && showLabel) {
            Rect bounds = new Rect();
            labelPaint.getTextBounds(label, 0, label.length(), bounds);
            if (bounds.width() > 0 && label.length() != 0) {
                // Overflow in characters is estimated from the average glyph width. A 20-character
                // label 200 px wide has 10 px per character; in a 150 px view, textSize = ceil(50
                // / 10) = 5, so 20 − 3 − 5 = 12 characters are kept plus "...".
                float textWidth = ((float) bounds.width() / label.length());
                int textSize = (int) Math.ceil((textWidth * label.length() - getWidth()) / textWidth);

                // The baseline is 4 dp below getHeight() − offsetY, so it follows the offsetY that
                // drawContent has just computed. For example, a 150 px view with offsetY 12 puts
                // it at 138 px plus 4 dp.
                float x = Math.max(8.0f, (getWidth() - bounds.width()) / 2.0f);
                //draw string
                if (bounds.width() > getWidth() && label.length() - 3 - textSize > 0) {
                    try {
                        canvas.drawText(label.substring(0, label.length() - 3 - textSize) + "...", x, getHeight() - offsetY + FileUtils.dpToPx(this.getContext(), 4), labelPaint);
                    } catch (Exception e) {
                        // If the substring fails, the whole label is drawn instead.
                        canvas.drawText(label, x, getHeight() - offsetY + FileUtils.dpToPx(this.getContext(), 4), labelPaint);
                    }
                } else
                    canvas.drawText(label, x, getHeight() - offsetY + FileUtils.dpToPx(this.getContext(), 4), labelPaint);
            }
        }
    }

    // renders the drawable and trims the transparent margin measured at the middle of each edge
    private Bitmap drawToCroppedBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        try {
            // A drawable without an intrinsic size, or an OutOfMemoryError during rendering, gives
            // null, and drawAdaptiveIcon then falls back to mode 0.
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);

                // crop starts as one less than the first non-transparent index from the top
                // middle, and each other edge can only lower it, so the smallest of the four
                // margins is removed from every side. A 192 px icon (maxSize 95) whose first
                // opaque pixels are at 12, 10, 14 and 11 gives crop 9 and a 174 px result.
                int crop = 0;
                int maxSize = bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
                maxSize = maxSize / 2 - 1;
                for (int i = 0; i < maxSize; i++) {
                    if (bitmap.getPixel(maxSize, i) != Color.TRANSPARENT) {
                        crop = i - 1;
                        break;
                    }
                }
                for (int i = 0; i < maxSize; i++) {
                    if (bitmap.getPixel(bitmap.getWidth() - 1 - i, maxSize) != Color.TRANSPARENT) {
                        if (i - 1 < crop)
                            crop = i - 1;
                        break;
                    }
                }
                for (int i = 0; i < maxSize; i++) {
                    if (bitmap.getPixel(maxSize, bitmap.getHeight() - 1 - i) != Color.TRANSPARENT) {
                        if (i - 1 < crop)
                            crop = i - 1;
                        break;
                    }
                }
                for (int i = 0; i < maxSize; i++) {
                    if (bitmap.getPixel(i, maxSize) != Color.TRANSPARENT) {
                        if (i - 1 < crop)
                            crop = i - 1;
                        break;
                    }
                }
                // A crop of 0, or of -1 when an edge pixel is already opaque, keeps the full
                // bitmap.
                if (crop > 0) {
                    return Bitmap.createBitmap(bitmap, crop, crop, bitmap.getWidth() - crop * 2, bitmap.getHeight() - crop * 2);
                }
                return bitmap;
            }
        } catch (OutOfMemoryError ignored) {
        }
        return null;
    }

    /**
     * Picks the drawing path from the fields that are set, in this order: group, app, ad, then an
     * Item tag for shortcuts, and otherwise the plain current icon. The label is drawn first, so
     * the icon covers any overlap with it.
     */
    private void drawContent(Canvas canvas) {
        // Centres the icon, leaving desktopCellSize at the bottom for the label. A 150 px high
        // view with a 96 px icon and a 30 px cell gives offsetY 12. Every draw helper and the
        // badges in onDraw read these offsets, so they must be set before anything is drawn.
        offsetY = (getHeight() - iconSize - (showLabel ? Application.desktopCellSize : 0f)) / 2;
        offsetX = (getWidth() - iconSize) / 2;

        drawLabel(canvas);

        //Group item
        if (itemGroup != null) {
            // A group gets the folder background colour first, then its GroupIconDrawable over it
            // at full icon size.
            drawBackground(canvas, ContextCompat.getColor(getContext(), R.color.background_folder_icon));
            drawCurrentIcon(canvas);
        }
        //Normal item
        else if (app != null) {
            // Packages listed in AppPackageTable get the special calendar and clock handling only
            // when the view carries an Item tag; any other app goes through drawAdaptiveIcon.
            if (AppPackageTable.packages.contains(app.getPackageName())) {
                if (getTag() != null && getTag() instanceof Item) {
                    Item item = (Item) getTag();
                    // A file at filesDir/icons/<item id>.png holds a custom icon for the item;
                    // when it exists, the built-in calendar and clock drawings are skipped.
                    File file = new File(getContext().getFilesDir() + "/icons/" + item.getId() + ".png");
                    //kiểm tra file icon đã bị xóa chưa
                    if (file.exists()) {
                        drawAdaptiveIcon(canvas);
                    } else {
                        //kiểm tra icon calendar
                        if (app != null && app.getPackageName().equals(AppPackageTable.packages.get(6))) {
                            // Without calendarIcon, a square in the settings background colour is
                            // drawn under the date instead.
                            if (calendarIcon != null)
                                drawIcon(canvas, calendarIcon);
                            else {
                                drawBackground(canvas, AppSettings.get().getIconBackgroundColor());
                            }
                            drawCalendar(canvas);
                        }
                        //kiểm tra icon clock
                        else if (app != null && app.getPackageName().equals(AppPackageTable.packages.get(8))) {
                            // The clock hands are drawn over the regular icon.
                            drawCurrentIcon(canvas);

                            drawClock(canvas);
                        } else {
                            drawCurrentIcon(canvas);
                        }
                    }
                } else {
                    drawCurrentIcon(canvas);
                }
            } else drawAdaptiveIcon(canvas);
        }
        //Ads popup item
        else if (adsPopup != null) {
            drawAdaptiveIcon(canvas);
            try {
                // The AD marker is a red circle centred on the icon's top-right corner, with a
                // radius of 0.8 of the width of "AD" at 8 sp; the text is centred on the same
                // point.
                badgeX = offsetX + iconSize;
                badgeY = offsetY;


                canvas.save();
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextSize(IconUtils.spToPx(getContext(), 8.0F));
                textPaint.setColor(Color.WHITE);
                textPaint.setTypeface(typeface);

                Rect bounds = new Rect();
                textPaint.getTextBounds("AD", 0, 2, bounds);
                //draw circle
                Paint circlePaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                circlePaint1.setColor(Color.RED);
                canvas.translate(badgeX, badgeY);
                canvas.drawCircle(0.0f, 0.0f, bounds.width() * .8f, circlePaint1);
                canvas.restore();

                canvas.save();

                textPaint.getTextBounds("AD", 0, 2, bounds);
                canvas.translate(badgeX - (bounds.width() / 2f), badgeY + (bounds.height() / 2f));
                //draw string
                canvas.drawText("AD", 0, 0, textPaint);
                canvas.restore();
            } catch (Exception e) {
                Logger.logException("error draw badges AD", e);
            }
        }
        //Shortcut item
        else if (getTag() != null && getTag() instanceof Item) {
            Item item = (Item) getTag();

            File file = new File(getContext().getFilesDir() + "/icons/" + item.getId() + ".png");
            //kiểm tra file icon đã bị xóa chưa
            if (file.exists()) {
                drawAdaptiveIcon(canvas);
            } else drawCurrentIcon(canvas);

            // A shortcut also shows its owning app's icon at one third size in the icon's
            // bottom-right corner; for a 96 px icon that is a 32 px square at (64, 64) from the
            // icon origin. If the app is not found nothing extra is drawn, and any error is
            // logged.
            if (item.getType() == Item.Type.SHORTCUT) {
                try {
                    //draw icon cho shortcut
                    App parentApp = AppManager.getInstance(getContext()).findApp(item.getPackageName());
                    if (parentApp != null) {
                        Drawable drawable = parentApp.getIconProvider().getIcon(-1);
                        canvas.save();
                        canvas.translate(offsetX + iconSize - iconSize / 3f, offsetY + iconSize - iconSize / 3f);
                        drawable.setBounds(0, 0, (int) (iconSize / 3f), (int) (iconSize / 3f));
                        drawable.draw(canvas);
                        canvas.restore();
                    }
                } catch (Throwable e) {
                    Logger.logThrowable("vẽ icon parent shortcut", e);
                }
            }
        }
        //if normal empty item
        else {
            drawCurrentIcon(canvas);
        }
    }

    /**
     * Stores the app; for the package at index 6 it also loads the calendar drawable that matches
     * iosStyle. The size check keeps index 6 within the table.
     */
    private void setApp(App app) {
        this.app = app;
        if (app != null && AppPackageTable.packages.size() > 6)
            if (app.getPackageName().equals(AppPackageTable.packages.get(6))) {
                if (iosStyle)
                    calendarIcon = getResources().getDrawable(R.mipmap.ic_ios_calendar_null);
                else
                    calendarIcon = getResources().getDrawable(R.mipmap.ic_android_calendar_null);
            }
    }

    public App getApp() {
        return app;
    }

    public BaseConfig.ads_popup getAds_popup() {
        return adsPopup;
    }

    public Item getItemGroup() {
        return itemGroup;
    }

    public Drawable getCurrentIcon() {
        return currentIcon;
    }

    public IconProvider getIconProvider() {
        return iconProvider;
    }

    public String getLabel() {
        return label;
    }

    /**
     * After the content, draws the notification badge outside edit mode, or the uninstall button
     * in edit mode. Nothing extra is drawn while Home.instance is null.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);


        if (Home.instance != null) {
            if (!Home.instance.editMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Counts come from the notification service's map, keyed by package name. An
                    // app whose class is WeatherDetailNewActivity shows none, and a group shows
                    // the sum over its items.
                    if (NotificationServiceCustom.myService != null && NotificationServiceCustom.myService.getHashMapNotification() != null) {
                        try {
                            badgeX = offsetX + iconSize;
                            badgeY = offsetY;

                            int number_notification = 0;

                            if (app != null) {
                                if (!app.getClassName().equals(WeatherDetailNewActivity.class.getName()))
                                    if (NotificationServiceCustom.myService.getHashMapNotification().get(app.getPackageName()) != null) {
                                        number_notification = NotificationServiceCustom.myService.getHashMapNotification().get(app.getPackageName());
                                    }
                            } else if (itemGroup != null) {
                                for (int i = 0; i < itemGroup.getGroupItems().size(); i++) {
                                    Item item = itemGroup.getGroupItems().get(i);
                                    if (NotificationServiceCustom.myService.getHashMapNotification().get(item.getPackageName()) != null) {
                                        number_notification += NotificationServiceCustom.myService.getHashMapNotification().get(item.getPackageName());
                                    }
                                }
                            }
                            if (number_notification > 0) {
                                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                textPaint.setTextSize(IconUtils.spToPx(getContext(), 13.0F));
                                textPaint.setColor(Color.WHITE);
                                textPaint.setTypeface(typeface);

                                Rect bounds = new Rect();
                                // A count below 10 gets a circle whose radius is 0.7 × the width
                                // of "88" at 13 sp, so the circle size does not depend on the
                                // digit. A lone 1 is shifted left by 0.8 of its width instead of
                                // 0.6.
                                if (number_notification < 10) {
                                    textPaint.getTextBounds("88", 0, 2, bounds);
                                    //draw circle
                                    Paint circlePaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                                    circlePaint1.setColor(Color.RED);
                                    canvas.save();
                                    canvas.translate(badgeX, badgeY);
                                    canvas.drawCircle(0.0f, 0.0f, bounds.width() * .7f, circlePaint1);
                                    canvas.restore();
                                    canvas.save();

                                    String number = String.valueOf(number_notification);
                                    textPaint.getTextBounds(number, 0, number.length(), bounds);
                                    if (number_notification == 1)
                                        canvas.translate(badgeX - (bounds.width() * .8f), badgeY + (bounds.height() * .5f));
                                    else
                                        canvas.translate(badgeX - (bounds.width() * .6f), badgeY + (bounds.height() * .5f));
                                    //draw string
                                    canvas.drawText(number, 0, 0, textPaint);
                                    canvas.restore();

                                } else {
                                    // A count of 10 or more gets a rounded rectangle sized from
                                    // the number's bounds, plus 6 dp on the right and top, with 10
                                    // dp corners. A final digit 1 drops the extra shift of 0.3 ×
                                    // the last digit's width used otherwise.
                                    String str = number_notification + "";
                                    String last_str = str.substring(str.length() - 1);

                                    textPaint.getTextBounds(str, 0, str.length(), bounds);
                                    Rect last_str_bounds = new Rect();
                                    textPaint.getTextBounds(last_str, 0, last_str.length(), last_str_bounds);

                                    //draw rounded background
                                    Paint circlePaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                                    circlePaint1.setColor(Color.RED);
                                    canvas.save();
                                    if (last_str.equals("1"))
                                        canvas.translate(badgeX - bounds.width() + (0 * last_str_bounds.width()) - FileUtils.dpToPx(this.getContext(), 6), badgeY + (bounds.height() / 2f) + FileUtils.dpToPx(getContext(), 6));
                                    else
                                        canvas.translate(badgeX - bounds.width() + (0.3f * last_str_bounds.width()) - FileUtils.dpToPx(this.getContext(), 6), badgeY + (bounds.height() / 2f) + FileUtils.dpToPx(getContext(), 6));
                                    canvas.drawRoundRect(new RectF(bounds.left, bounds.top - FileUtils.dpToPx(this.getContext(), 6) * 2, bounds.right + FileUtils.dpToPx(this.getContext(), 6) * 2, bounds.bottom), FileUtils.dpToPx(this.getContext(), 10), FileUtils.dpToPx(this.getContext(), 10), circlePaint1);
                                    canvas.restore();
                                    canvas.save();
                                    String number = String.valueOf(number_notification);
                                    textPaint.getTextBounds(number, 0, number.length(), bounds);
                                    if (last_str.equals("1"))
                                        canvas.translate(badgeX - bounds.width() + (0 * last_str_bounds.width()), badgeY + (bounds.height() / 2f));
                                    else
                                        canvas.translate(badgeX - bounds.width() + (0.3f * last_str_bounds.width()), badgeY + (bounds.height() / 2f));
                                    //draw string
                                    canvas.drawText(number, 0, 0, textPaint);
                                    canvas.restore();
                                }
                            }
                        } catch (Exception e) {
                            Logger.logException("error draw badge notification icon", e);
                        }
                    }
                }
            }
            if (Home.instance.editMode) {
                // The uninstall button appears on apps and on shortcut items, never on groups.
                if (uninstallIcon != null && itemGroup == null && (app != null || (getTag() != null && getTag() instanceof Item && ((Item) getTag()).getType() == Item.Type.SHORTCUT))) {
                    // The button is iconSize / 2.2 wide and is moved up and left by its size / 2.4
                    // so it hangs over the icon's top-left corner. With a 96 px icon it is about
                    // 43.6 px, moved about 18.2 px.
                    float deleteSize = iconSize / 2.2f;
                    canvas.save();
                    canvas.translate(offsetX - deleteSize / 2.4f, offsetY - deleteSize / 2.4f);
                    uninstallIcon.setBounds(0, 0, (int) deleteSize, (int) deleteSize);
                    uninstallIcon.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The measure specs are ignored. Width is fixedWidth, or iconSize when that is 0; height is
     * iconSize, plus the label cell when shown, plus 2 dp and twice verticalPadding. A 96 px icon
     * with a 30 px cell measures 96 × (126 + 2 dp).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float measuredHeight = iconSize + (showLabel ? Application.desktopCellSize : 0);
        setMeasuredDimension((int) Math.ceil((double) (fixedWidth != 0 ? fixedWidth : iconSize)), ((int) Math.ceil((double) ((int) measuredHeight))) + IconUtils.dpToPx(2, getContext()) + (verticalPadding * 2));
    }

    public View getView() {
        return this;
    }

    /**
     * canStartDrag is consulted both for an immediate drag in edit mode and by DragStarter;
     * returning false cancels the drag.
     */
    public interface PressCallback {
        boolean canStartDrag(View view);

        void onDragFinished(View view);
    }

    /**
     * Wraps a new AppIconView of the given icon size. A bind method sets the item kind and the
     * click action; the label, long-press and touch bindings are optional; build() returns the
     * same view.
     */
    public static class Builder {
        AppIconView view;
        private Context context;
        private DragStarter longPressTask;

        public Builder(Context context, int size) {
            this.context = context;
            view = new AppIconView(context);
            view.setIconSize(size);
        }

        public AppIconView build() {
            return view;
        }

        public Builder withLabel(Item item) {
            view.setLabel(item.getLabel());
            return this;
        }

        /**
         * Chooses the icon source: the app's provider when the item is not in the database, the
         * item's provider when it yields an icon, and the app's provider otherwise or on any
         * exception.
         */
        public Builder bindApp(final Item item, final App app) {
            view.setLabel(item.getLabel());
            view.setApp(app);
            try {
                if (DatabaseManager.getInstance().getItem(item.getId()) == null) {
                    view.setIconProvider(app.getIconProvider());
                } else {
                    if (item.getIconProvider().getIcon(-1) != null)
                        view.setIconProvider(item.getIconProvider());
                    else
                        view.setIconProvider(app.getIconProvider());
                }
            } catch (Exception e) {
                view.setIconProvider(app.getIconProvider());
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Taps are ignored unless the desktop is showing on page 0. An exception
                        // here, such as a null Home.instance, is swallowed and the tap goes on.
                        if (!Home.instance.desktop.isShown() || Home.instance.currentPage != 0)
                            return;
                    } catch (Exception e) {
                    }
                    if (Home.instance != null && Home.instance.editMode) {
                        try
                        {
                            // In edit mode a tap asks to uninstall. System apps, and this
                            // launcher's own activities other than its settings activity, get a
                            // toast instead, and any lookup failure does nothing.
                            int flag = context.getPackageManager().getApplicationInfo(item.getPackageName(), 0).flags;
                            if ((flag & ApplicationInfo.FLAG_SYSTEM) != 0){
                                Toast.makeText(context, context.getString(R.string.do_not_unistall_launcher_app), Toast.LENGTH_SHORT).show();
                            }
                            else {
                                if (app.getPackageName().equals(context.getPackageName()) && !app.getClassName().equals(Application.getInstance2().getSettingsActivityName(true))){
                                    Toast.makeText(context, context.getString(R.string.do_not_unistall_launcher_app), Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    // ACTION_DELETE with a package: URI opens the system uninstall
                                    // prompt; FLAG_ACTIVITY_NEW_TASK lets the intent start from
                                    // any context.
                                    Intent intent = new Intent(Intent.ACTION_DELETE);
                                    intent.setData(Uri.parse("package:" + app.getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // Outside edit mode the tap launches the app; 400 ms later the view is
                        // scaled to 1.3, the desktop container to 0.96, and the view is recorded
                        // in Home.scaledView.
                        IconUtils.launchApp(view.getContext(), app, view);
                        BaseActivity activity = Home.instance;
                        if (activity != null) {
                            activity.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Home.instance.scaledView = view;
                                    Home.instance.scaledView.setScaleX(1.3f);
                                    Home.instance.scaledView.setScaleY(1.3f);
                                    Home.instance.clDesktop.setScaleX(0.96F);
                                    Home.instance.clDesktop.setScaleY(0.96F);
                                }
                            }, 400);
                        }
                    }
                }
            });
            return this;
        }

        public Builder bindGroup(Context context, final ItemInteractionListener listener, final Item item, int order) {
            view.setItemGroup(item);
            view.setLabel(item.getLabel());
            // The group's icon is a GroupIconDrawable wrapped in a DrawableIconProvider. The click
            // handler casts currentIcon back to GroupIconDrawable to refresh it after the popup
            // opens, and swallows any failure.
            view.setIconProvider(new DrawableIconProvider(new GroupIconDrawable(context, item, order)));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!Home.instance.desktop.isShown() || Home.instance.currentPage != 0)
                            return;
                    } catch (Exception e) {
                    }
                    try {
                        if (Home.instance != null && Home.instance.groupPopup.showGroup(item, v, listener))
                            ((GroupIconDrawable) ((AppIconView) v).getCurrentIcon()).refresh();
                    } catch (Exception e) {
                    }
                }
            });
            return this;
        }

        /**
         * Takes effect at the next measure and draw, since onMeasure and drawContent both read
         * showLabel.
         */
        public Builder setLabelVisible(boolean visible) {
            view.showLabel = visible;
            return this;
        }

        /**
         * Storing the item's ads_popup routes drawContent to the ad branch and its AD marker.
         */
        public Builder bindAd(final Item item) {
            view.setAds_popup(item.ads_popup);
            view.setLabel(item.getLabel());
            view.setIconProvider(item.getIconProvider());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Ad items do nothing in edit mode; otherwise the ad popup opens for the
                        // item's ads_popup.
                        if (Home.instance.editMode) return;
                        if (!Home.instance.desktop.isShown() || Home.instance.currentPage != 0)
                            return;
                    } catch (Exception e) {
                    }
                    if (Home.instance != null)
                        Home.instance.showAdsPopup(item.ads_popup);
                }
            });

            return this;
        }

        /**
         * drawContent treats the view as a shortcut only when its tag is an Item, and this method
         * does not set the tag.
         */
        public Builder bindShortcut(final Item item) {
            view.setLabel(item.getLabel());
            view.setIconProvider(item.getIconProvider());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!Home.instance.desktop.isShown() || Home.instance.currentPage != 0)
                            return;
                    } catch (Exception e) {
                    }
                    if (Home.instance != null && Home.instance.editMode) {

                        // In edit mode a tap asks before deleting. The dialog is not cancelable,
                        // so it closes only through Yes or No. Yes removes a SHORTCUT item from
                        // the dock, the desktop and then the database; No does nothing.
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle(context.getString(R.string.shortcut_dialog_delete_title));
                        alert.setMessage(context.getString(R.string.shortcut_dialog_delete_msg) + " " + item.getLabel());
                        alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (item.getType() == Item.Type.SHORTCUT) {
                                    if (Home.instance != null) {
                                        Dock dock = Home.instance.dock;
                                        if (dock != null) {
                                            dock.removeShortcutItem(item);
                                        }
                                        Desktop desktop = Home.instance.desktop;
                                        if (desktop != null)
                                            desktop.removeShortcut(item);
                                    }
                                    DatabaseManager.getInstance().deleteItem(item, false);
                                }
                            }
                        });
                        alert.setCancelable(false);
                        alert.create().show();


                    } else {
                        // Outside edit mode the item is launched through IconUtils.launchItem,
                        // with the same delayed scale-up as in bindApp.
                        IconUtils.launchItem(context, item, view);
                        BaseActivity activity = Home.instance;
                        if (activity != null) {
                            activity.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Home.instance.scaledView = view;
                                    Home.instance.scaledView.setScaleX(1.3f);
                                    Home.instance.scaledView.setScaleY(1.3f);
                                    Home.instance.clDesktop.setScaleX(0.96F);
                                    Home.instance.clDesktop.setScaleY(0.96F);
                                }
                            }, 400);
                        }
                    }
                }
            });
            return this;
        }


        public Builder highlight() {
            view.highlighted = true;
            return this;
        }

        /**
         * A long press has two outcomes. In edit mode a drag starts at once, if
         * listener.canStartDrag allows it. Otherwise the item menu opens and DragStarter is posted
         * 1500 ms later, so a press held that long becomes a drag unless bindTouch removes the
         * task first.
         */
        public Builder bindLongPress(final Item item, final DragHelper.Callback dragCallback, final PressCallback listener) {
            final Context context = view.getContext();
            final AppIconView iconView = view;
            this.longPressTask = new DragStarter(context, iconView, item, dragCallback, listener);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        // Returning false while the desktop is hidden or the application is not
                        // ready leaves the long press unconsumed.
                        if (!Home.instance.desktop.isShown() || !Application.isReady)
                            return false;
                    } catch (Exception e) {
                    }
                    if (Home.instance != null) {
                        Home.instance.hideMenus();
                        if (Home.instance.editMode) {
                            if (listener != null && !listener.canStartDrag(view))
                                return true;
                            view.clearAnimation();
                            DragHelper.startDrag(view, item, dragCallback, listener);
                            return true;
                        }
                    }

                    // The hint toast appears only while the popup count, which each DragStarter
                    // run raises, is below 2.
                    if (AppSettings.get() != null && AppSettings.get().getPopupCount() < 2)
                        Toast.makeText(view.getContext(), view.getContext().getString(R.string.popup_app_item_keep_pressing), Toast.LENGTH_SHORT).show();

                    FileUtils.prepareIconCache(context);
                    ItemMenu.show((Activity) view.getContext(), v, item, new ItemMenu.ItemMenuCallback() {
                        @Override
                        public void onMenuShown() {
                        }

                        @Override
                        public void onMenuCancelled() {
                        }

                        @Override
                        public void onItemAction(Item item) {
                        }

                        @Override
                        public void onMenuDismissed() {
                        }
                    }, false, true);

                    if (longPressTask == null) {
                        longPressTask = new DragStarter(view.getContext(), view, item, dragCallback, listener);
                    }
                    try {
                        // Any earlier pending task is removed first, so at most one drag start is
                        // queued.
                        view.removeCallbacks(longPressTask);
                    } catch (Exception e) {
                    }
                    view.postDelayed(longPressTask, 1500);

                    return true;
                }
            });

            return this;
        }

        /**
         * Removes the queued DragStarter once the finger has moved 50 px or more on either axis
         * from the down point, or when the touch ends or is cancelled. Each event also stores its
         * view-local position in Home.touchX and Home.touchY before being passed to callback; with
         * no callback the event is not consumed.
         */
        public Builder bindTouch(final Item item, final DragTouchHandler.DragTouchCallback callback) {
            view.setOnTouchListener(new View.OnTouchListener() {
                private float downX;
                private float downY;

                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen coordinates do not depend on the view's own position or
                            // scale.
                            downX = ev.getRawX();
                            downY = ev.getRawY();
                            break;

                        case MotionEvent.ACTION_MOVE: {
                            float moveX = ev.getRawX() - downX;
                            float moveY = ev.getRawY() - downY;
                            // A move of (30, 55) removes the task; (49, 49) does not.
                            if (Math.abs(moveX) >= 50 || Math.abs(moveY) >= 50) {
                                try {
                                    view.removeCallbacks(longPressTask);
                                } catch (Exception e) {
                                }
                            }
                            break;
                        }

                        case MotionEvent.ACTION_UP: {
                            try {
                                view.removeCallbacks(longPressTask);
                            } catch (Exception e) {
                            }
                            break;
                        }

                        case MotionEvent.ACTION_CANCEL: {
                            try {
                                view.removeCallbacks(longPressTask);
                            } catch (Exception e) {
                            }
                            break;
                        }
                    }

                    Home.touchX = (int) ev.getX();
                    Home.touchY = (int) ev.getY();

                    if (callback != null) {
                        return callback.handle(ev);
                    }
                    return false;
                }
            });
            return this;
        }

    }
}
