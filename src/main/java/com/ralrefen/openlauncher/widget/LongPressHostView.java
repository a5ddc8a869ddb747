/*
 * App widget host view that adds its own long press and decides which touches reach the hosted
 * widget. The check on the Home page and edit mode comes first: when it applies, every event is
 * intercepted. A press held still for 500 ms, within a 5 dp slop, then calls the stored long-click
 * listener and cancels the desktop's own long press. Setting long-click or touch listeners stores
 * them here instead of on the view.
 */
package com.ralrefen.openlauncher.widget;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.util.IconUtils;

public class LongPressHostView extends AppWidgetHostView {
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean longPressTriggered;
    private View.OnLongClickListener longClickListener;
    private View.OnTouchListener touchListener = null;
    private LongPressRunnable longPressRunnable;

    public LongPressHostView(Context context) {
        super(context);
        touchSlop = IconUtils.dpToPx(5, context);
    }

    /**
     * Skips the long press if the view has been detached and reattached since the press was
     * scheduled, because the window attach count would differ.
     */
    class LongPressRunnable implements Runnable {
        private int attachCount;

        public void recordAttachCount() {
            attachCount = LongPressHostView.this.getWindowAttachCount();
        }

        @Override
        public void run() {
            // longClickListener must have been set by this point, since notifyLongClick calls it
            // directly.
            if (getParent() != null && attachCount == getWindowAttachCount() && !longPressTriggered && notifyLongClick()) {
                longPressTriggered = true;
            }

            // always reset the desktop's touch state
            Home home = Home.instance;
            if (home != null) {
                Desktop desktop = home.desktop;
                if (desktop != null) {
                    desktop.cancelLongPress();
                }
            }
        }
    }

    private boolean notifyLongClick() {
        return longClickListener.onLongClick(this);
    }

    /**
     * Reuses one runnable and records the current attach count before posting it.
     */
    private void scheduleLongPress() {
        longPressTriggered = false;
        if (longPressRunnable == null) {
            longPressRunnable = new LongPressRunnable();
        }
        longPressRunnable.recordAttachCount();
        postDelayed(longPressRunnable, 500);
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        longPressTriggered = false;
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            Home home = Home.instance;
            // Outside page 0 or in edit mode, every event is intercepted and any pending long press
            // dropped; exceptions fall through to normal handling.
            if (!(home.currentPage == 0 && !home.editMode)) {
                // cancel logic
                longPressTriggered = false;
                if (longPressRunnable != null) {
                    removeCallbacks(longPressRunnable);
                }
                return true;
            }
        } catch (Exception ignored) {
        }

        // A stored touch listener that consumes the event takes the whole gesture away from the
        // widget.
        if (touchListener != null && touchListener.onTouch(this, ev)) {
            return true;
        }

        // Once the long press has fired, the next event is intercepted so the widget does not also
        // handle the touch as its own click; the flag is then reset.
        if (longPressTriggered) {
            longPressTriggered = false;
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                scheduleLongPress();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving at least touchSlop on either axis from the down point cancels the pending
                // long press.
                if ((Math.abs(downX - ev.getX()) >= touchSlop) || (Math.abs(downY - ev.getY()) >= touchSlop)) {
                    cancelLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                break;
        }
        return false;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // store the long click listener instead of passing it to super
        longClickListener = listener;
    }

    @Override
    public final void setOnTouchListener(View.OnTouchListener listener) {
        // store the touch listener instead of passing it to super
        touchListener = listener;
    }

    @Override
    public int getDescendantFocusability() {
        return ViewGroup.FOCUS_BLOCK_DESCENDANTS;
    }
}
