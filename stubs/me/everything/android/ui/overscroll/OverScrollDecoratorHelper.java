// A small working replacement for the over-scroll decor library (me.everything.android.ui.overscroll),
// which isn't served here: a list dragged past its end follows the finger, damped, and springs back.
package me.everything.android.ui.overscroll;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /** The share of the finger's travel past the end that the list follows. */
    private static final float DAMPING = 0.4f;
    private static final long BOUNCE_BACK_MS = 200;

    /**
     * Here the method returns nothing, whereas in the library it returns the over-scroll decor
     * object, which callers use to add listeners or detach the effect.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setUpOverScroll(final RecyclerView recyclerView, final int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float start;
            private boolean overScrolling;
            private float sign;

            private float position(MotionEvent event) {
                return orientation == ORIENTATION_HORIZONTAL ? event.getRawX() : event.getRawY();
            }

            /** Whether the list can't scroll further the way the finger pulls (delta > 0: back). */
            private boolean atEnd(float delta) {
                int direction = delta > 0 ? -1 : 1;
                return orientation == ORIENTATION_HORIZONTAL
                        ? !recyclerView.canScrollHorizontally(direction)
                        : !recyclerView.canScrollVertically(direction);
            }

            private void setOffset(float offset) {
                if (orientation == ORIENTATION_HORIZONTAL) recyclerView.setTranslationX(offset);
                else recyclerView.setTranslationY(offset);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        start = position(event);
                        overScrolling = false;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float delta = position(event) - start;
                        if (!overScrolling && delta != 0 && atEnd(delta)) {
                            overScrolling = true;
                            sign = Math.signum(delta);
                            start = position(event);
                            delta = 0;
                        }
                        if (overScrolling) {
                            // Pulled back past where it began: the list scrolls normally again.
                            if (delta * sign < 0) {
                                overScrolling = false;
                                setOffset(0);
                                start = position(event);
                                return false;
                            }
                            setOffset(delta * DAMPING);
                            return true;
                        }
                        start = position(event);
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (overScrolling) {
                            overScrolling = false;
                            // The spring-back here is a fixed 200 ms linear-free default animation
                            // with a fixed 0.4 drag ratio, whereas the library lets these be
                            // tuned.
                            recyclerView.animate().translationX(0).translationY(0).setDuration(BOUNCE_BACK_MS).start();
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }
}
