package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of equal cells: one desktop page, one folder page or the dock. Each child carries a
 * CellLayoutParams with its cell and span and fills that cell area. Cells are counted from the top
 * left, x by column and y by row.
 */
public class CellContainer extends ViewGroup {
    public CellMoveListener onCellMoveListener;

    private int columns = 1;
    private int rows = 1;
    private Point dragPreview;
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface CellMoveListener {
        void onCellMoved(Point fromPosition, Point toPosition);
    }

    public static class CellLayoutParams extends ViewGroup.LayoutParams {
        public int x;
        public int y;
        public int spanX;
        public int spanY;

        public CellLayoutParams(int x, int y, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.x = x;
            this.y = y;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }

    public CellContainer(Context context) {
        this(context, null);
    }

    public CellContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        previewPaint.setColor(0x40FFFFFF);
    }

    public void setGridSize(int columns, int rows) {
        this.columns = Math.max(columns, 1);
        this.rows = Math.max(rows, 1);
        requestLayout();
    }

    /**
     * Grid set-up shared by docks: one row of the dock's column count until the items load.
     */
    public void initDockView() {
        setGridSize(AppSettings.getInstance().getDockSize(), 1);
    }

    public void addViewToGrid(View view, int x, int y, int spanX, int spanY) {
        view.setLayoutParams(new CellLayoutParams(x, y, spanX, spanY));
        addView(view);
    }

    /**
     * A copy of the children, so callers may remove views while iterating.
     */
    public ArrayList<View> getAllCells() {
        ArrayList<View> cells = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) cells.add(getChildAt(i));
        return cells;
    }

    /**
     * True when any cell of the area is outside the grid or covered by a child.
     */
    public boolean isOccupied(Point position, int spanX, int spanY) {
        if (position.x < 0 || position.y < 0 || position.x + spanX > columns || position.y + spanY > rows)
            return true;
        Rect area = new Rect(position.x, position.y, position.x + spanX, position.y + spanY);
        for (int i = 0; i < getChildCount(); i++) {
            CellLayoutParams p = cellParams(getChildAt(i));
            if (p != null && Rect.intersects(area, new Rect(p.x, p.y, p.x + p.spanX, p.y + p.spanY)))
                return true;
        }
        return false;
    }

    /**
     * First free area of the span in reading order, or null when the grid has none.
     */
    public Point findFreeSpace(int spanX, int spanY) {
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                Point point = new Point(x, y);
                if (!isOccupied(point, spanX, spanY)) return point;
            }
        }
        return null;
    }

    public Point findFreeCell() {
        return findFreeSpace(1, 1);
    }

    /**
     * The free area nearest to the pixel point, measured between cell centres, or null when the
     * grid is full.
     */
    public CellLayoutParams findFreeCell(int x, int y, int spanX, int spanY) {
        CellLayoutParams best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int cy = 0; cy < rows; cy++) {
            for (int cx = 0; cx < columns; cx++) {
                if (isOccupied(new Point(cx, cy), spanX, spanY)) continue;
                double distance = Math.hypot((cx + 0.5) * cellWidth() - x, (cy + 0.5) * cellHeight() - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new CellLayoutParams(cx, cy, spanX, spanY);
                }
            }
        }
        return best;
    }

    /**
     * The cell under the pixel point, clamped into the grid. With checkAvailability an occupied
     * area gives null.
     */
    public Point touchPosToCoordinate(int x, int y, int spanX, int spanY, boolean checkAvailability) {
        int cx = Math.min(Math.max((int) (x / cellWidth()), 0), Math.max(columns - spanX, 0));
        int cy = Math.min(Math.max((int) (y / cellHeight()), 0), Math.max(rows - spanY, 0));
        Point point = new Point(cx, cy);
        if (checkAvailability && isOccupied(point, spanX, spanY)) return null;
        return point;
    }

    /**
     * Layout params for the free area under the pixel point, or null when it is taken.
     */
    public CellLayoutParams coordinateToLayoutParams(int x, int y, int spanX, int spanY) {
        Point point = touchPosToCoordinate(x, y, spanX, spanY, true);
        return point == null ? null : new CellLayoutParams(point.x, point.y, spanX, spanY);
    }

    public int[] findNearestCell(int x, int y, int spanX, int spanY, boolean checkAvailability) {
        Point point = touchPosToCoordinate(x, y, spanX, spanY, checkAvailability);
        return point == null ? null : new int[]{point.x, point.y};
    }

    /**
     * The child covering the cell, or null.
     */
    public View coordinateToChildView(Point position) {
        if (position == null) return null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams p = cellParams(child);
            if (p != null && position.x >= p.x && position.x < p.x + p.spanX && position.y >= p.y && position.y < p.y + p.spanY)
                return child;
        }
        return null;
    }

    public View getViewAt(int[] cell) {
        return cell == null ? null : coordinateToChildView(new Point(cell[0], cell[1]));
    }

    /**
     * Marks the cell under a dragged item. The mark goes when a view is added or removed, as
     * every drop ends with one placed somewhere.
     */
    public void updateDragLocation(DragEvent event) {
        Point point = touchPosToCoordinate((int) event.getX(), (int) event.getY(), 1, 1, false);
        if (!point.equals(dragPreview)) {
            dragPreview = point;
            invalidate();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        dragPreview = null;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        dragPreview = null;
    }

    /**
     * Closes the gaps left by removed items: children move in reading order to the first free
     * area, and each moved item is saved on this page of the desktop. Ad icons are never saved.
     */
    public void refreshPage(int page) {
        ArrayList<View> cells = getAllCells();
        Collections.sort(cells, (a, b) -> {
            CellLayoutParams pa = cellParams(a), pb = cellParams(b);
            return pa.y != pb.y ? pa.y - pb.y : pa.x - pb.x;
        });
        // Every area leaves the grid first, then each one takes the first free place in order.
        ArrayList<Point> from = new ArrayList<>();
        for (View view : cells) {
            from.add(new Point(cellParams(view).x, cellParams(view).y));
            cellParams(view).x = -columns - 1;
        }
        for (int i = 0; i < cells.size(); i++) {
            CellLayoutParams p = cellParams(cells.get(i));
            Point to = findFreeSpace(p.spanX, p.spanY);
            if (to == null) to = new Point(0, 0);
            p.x = to.x;
            p.y = to.y;
            if (to.equals(from.get(i))) continue;
            if (onCellMoveListener != null) onCellMoveListener.onCellMoved(from.get(i), to);
            if (cells.get(i).getTag() instanceof Item) {
                Item item = (Item) cells.get(i).getTag();
                item.setX(to.x);
                item.setY(to.y);
                if (item.ads_popup == null)
                    DatabaseManager.getInstance().saveItem(item, page, AppPackageTable.ItemLocation.Desktop);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams p = cellParams(child);
            if (p == null) continue;
            child.measure(MeasureSpec.makeMeasureSpec(width / columns * p.spanX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / rows * p.spanY, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float w = cellWidth(), h = cellHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams p = cellParams(child);
            if (p == null) continue;
            int left = (int) (p.x * w), top = (int) (p.y * h);
            child.layout(left, top, (int) (left + p.spanX * w), (int) (top + p.spanY * h));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (dragPreview != null) {
            float w = cellWidth(), h = cellHeight();
            canvas.drawRoundRect(dragPreview.x * w, dragPreview.y * h, (dragPreview.x + 1) * w, (dragPreview.y + 1) * h, w / 5, w / 5, previewPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CellLayoutParams(0, 0, 1, 1);
    }

    private static CellLayoutParams cellParams(View view) {
        return view.getLayoutParams() instanceof CellLayoutParams ? (CellLayoutParams) view.getLayoutParams() : null;
    }

    private float cellWidth() {
        return Math.max(getWidth(), 1) / (float) columns;
    }

    private float cellHeight() {
        return Math.max(getHeight(), 1) / (float) rows;
    }
}
