package com.ralrefen.openlauncher.viewutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Face of a folder icon: the icons of its first nine members in a 3x3 grid. AppIconView draws the
 * folder background under it.
 */
public class GroupIconDrawable extends Drawable {
    private final Context context;
    private final Item folder;
    private final int iconSize;
    private final List<Drawable> icons = new ArrayList<>();

    public GroupIconDrawable(Context context, Item folder, int iconSize) {
        this.context = context;
        this.folder = folder;
        this.iconSize = iconSize;
        refresh();
    }

    /**
     * Reads the member icons again, as members may have been added or dragged out.
     */
    public void refresh() {
        icons.clear();
        for (Item item : folder.getGroupItems()) {
            if (icons.size() == 9) break;
            Drawable icon = null;
            if (item.getIconProvider() != null) icon = item.getIconProvider().getIcon(-1);
            if (icon == null) {
                App app = AppManager.getInstance(context).findApp(item);
                if (app != null) icon = app.getIconProvider().getIcon(-1);
            }
            if (icon != null) icons.add(icon);
        }
        invalidateSelf();
    }

    public void onPopupDismissed() {
        refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = bounds.width() > 0 ? bounds.width() : iconSize;
        // A margin of a tenth on each side and a twentieth between the minis.
        float margin = size / 10f, gap = size / 20f;
        float mini = (size - 2 * margin - 2 * gap) / 3f;
        for (int i = 0; i < icons.size(); i++) {
            int left = (int) (bounds.left + margin + (i % 3) * (mini + gap));
            int top = (int) (bounds.top + margin + (i / 3) * (mini + gap));
            Drawable icon = icons.get(i);
            icon.setBounds(left, top, (int) (left + mini), (int) (top + mini));
            icon.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return iconSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return iconSize;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
