// A small working replacement for the PatternLockView library (com.andrognito.patternlockview),
// which isn't served here: a 3x3 grid of dots on which a pattern is drawn by touch.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.util.PatternLockResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.R;

/**
 * Draws the grid, tracks the dots a finger passes through and reports the pattern to its
 * listeners: onStarted on the first dot, onProgress on each new dot, onComplete when the finger
 * lifts, onCleared from clearPattern. The pattern stays shown (in the colour of the view mode)
 * until it is cleared or a new one is started.
 */
public class PatternLockView extends View {

    /** View modes: the pattern drawn in the correct colour, or in the wrong colour. */
    public static final int CORRECT = 0;
    /**
     * The library also has an AUTO_DRAW mode, with the value 1, between these two; this stub has
     * no such mode.
     */
    public static final int WRONG = 2;

    private static final int DOT_COUNT = 3;

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final ArrayList<Dot> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[DOT_COUNT][DOT_COUNT];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int normalColor;
    private final int correctColor;
    private final int wrongColor;
    private final float dotSize;
    private final float dotSelectedSize;
    private int viewMode = CORRECT;
    private boolean inProgress;
    private float touchX = -1, touchY = -1;

    public PatternLockView(Context context) {
        this(context, null);
    }

    /**
     * Here the attributes go only to View, and colours and sizes come from fixed resources; the
     * library reads its own XML attributes, such as dot count, colours and sizes.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = PatternLockResources.getColor(context, R.color.pattern_lock_normal);
        correctColor = PatternLockResources.getColor(context, R.color.pattern_lock_correct);
        wrongColor = PatternLockResources.getColor(context, R.color.pattern_lock_wrong);
        dotSize = PatternLockResources.getDimension(context, R.dimen.pattern_lock_dot_size);
        dotSelectedSize = PatternLockResources.getDimension(context, R.dimen.pattern_lock_dot_selected_size);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(PatternLockResources.getDimension(context, R.dimen.pattern_lock_path_width));
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    public int getDotCount() {
        // Always 3 in this stub; the library returns the dot count set on the view.
        return DOT_COUNT;
    }

    /** Removes the pattern and tells the listeners. */
    public void clearPattern() {
        resetPattern();
        for (PatternLockViewListener listener : listeners) listener.onCleared();
    }

    private void resetPattern() {
        pattern.clear();
        for (boolean[] row : selected) Arrays.fill(row, false);
        viewMode = CORRECT;
        inProgress = false;
        invalidate();
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The dot whose hit area (most of its cell) holds the point, or null. */
    private Dot dotAt(float x, float y) {
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                // Each hit makes a new Dot, so two Dots for one cell are separate objects; the
                // library hands out one cached Dot per cell through Dot.of, which this stub lacks.
                if (dx * dx + dy * dy <= radius * radius) return new Dot(row, column);
            }
        }
        return null;
    }

    /**
     * Adds the dot under the point if it is new, first adding a dot it jumps over (e.g. the
     * middle one between two corners).
     */
    private void addDotAt(float x, float y) {
        Dot dot = dotAt(x, y);
        if (dot == null || selected[dot.row][dot.column]) return;
        if (!pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            int rowDiff = dot.row - last.row;
            int columnDiff = dot.column - last.column;
            if (rowDiff % 2 == 0 && columnDiff % 2 == 0) {
                int row = last.row + rowDiff / 2;
                int column = last.column + columnDiff / 2;
                if (!selected[row][column]) addDot(new Dot(row, column));
            }
        }
        addDot(dot);
    }

    private void addDot(Dot dot) {
        selected[dot.row][dot.column] = true;
        pattern.add(dot);
        for (PatternLockViewListener listener : listeners) listener.onProgress(new ArrayList<>(pattern));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                Dot first = dotAt(x, y);
                if (first != null) {
                    inProgress = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    for (PatternLockViewListener listener : listeners) listener.onStarted();
                    addDotAt(x, y);
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!inProgress && dotAt(x, y) != null) {
                    inProgress = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    for (PatternLockViewListener listener : listeners) listener.onStarted();
                }
                if (inProgress) addDotAt(x, y);
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = -1;
                touchY = -1;
                if (inProgress) {
                    inProgress = false;
                    for (PatternLockViewListener listener : listeners) listener.onComplete(new ArrayList<>(pattern));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchX = -1;
                touchY = -1;
                resetPattern();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int patternColor = viewMode == WRONG ? wrongColor : correctColor;
        if (!pattern.isEmpty()) {
            path.reset();
            for (int i = 0; i < pattern.size(); i++) {
                Dot dot = pattern.get(i);
                if (i == 0) path.moveTo(centerX(dot.column), centerY(dot.row));
                else path.lineTo(centerX(dot.column), centerY(dot.row));
            }
            if (inProgress && touchX >= 0) path.lineTo(touchX, touchY);
            pathPaint.setColor(patternColor);
            canvas.drawPath(path, pathPaint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean on = selected[row][column];
                dotPaint.setColor(on ? patternColor : normalColor);
                canvas.drawCircle(centerX(column), centerY(row), (on ? dotSelectedSize : dotSize) / 2f, dotPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square by default: the smaller of the two sides the parent allows.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                || MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int size = Math.min(width, height);
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) width = size;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) height = size;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * One dot of the grid, by row and column (0 to 2).
     */
    public static class Dot {

        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** The dot's number in the grid, row by row: 0 to 8. */
        public int getId() {
            return row * DOT_COUNT + column;
        }
    }
}
