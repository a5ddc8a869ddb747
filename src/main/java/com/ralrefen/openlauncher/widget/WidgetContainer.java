/*
 * Frame around a home-screen widget. While Home is in edit mode, it draws an uninstall badge at
 * the widget's top-left padding and takes taps on that badge to uninstall the Item stored in its
 * tag. The drawing and the hit test use the same size and offset formula.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppSettings;
import com.trueboxtv.launcher.ios16.free.R;

public class WidgetContainer extends FrameLayout {


    private Drawable uninstallIcon = null;

    public WidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (Home.instance != null && Home.instance.editMode) {
            // Loaded once on first draw in edit mode and reused afterwards.
            if (uninstallIcon == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    uninstallIcon = getContext().getResources().getDrawable(R.drawable.ic_unistall_new, null);
                } else {
                    uninstallIcon = getContext().getResources().getDrawable(R.drawable.ic_unistall_new);
                }
            }

            // For an icon size of 44, the badge is 20 px wide and is shifted about 8.3 px up and
            // left of the widget padding origin.
            final float iconSize = AppSettings.get().getIconSize() / 2.2f;

            canvas.save();
            canvas.translate(Application.widgetPadLeft - iconSize / 2.4f, Application.widgetPadTop - iconSize / 2.4f);
            uninstallIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            uninstallIcon.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (Home.instance != null && Home.instance.editMode) {
                float iconSize = AppSettings.get().getIconSize() / 2.2f;
                // Only the badge's lower-right edge is tested, so any down-touch above and left of
                // it counts as a hit. It is consumed even when the tag is not an Item.
                if (ev.getX() <= (Application.widgetPadLeft - iconSize / 2.4f) + iconSize && ev.getY() <= (Application.widgetPadTop - iconSize / 2.4f) + iconSize) {
                    if (getTag() != null && getTag() instanceof Item) {
                        Home.instance.uninstallItem((Item) getTag());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Any requested padding is replaced by zero.
        super.setPadding(0, 0, 0, 0);
    }
}
