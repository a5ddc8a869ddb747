/*
 * Draggable floating button that lives in its own overlay window and posts tap, double-tap and
 * long-press events on the default EventBus. The constructor adds the view to the WindowManager at
 * once, and it stays on screen until detachFromWindow removes it. Touches are handled in
 * dispatchTouchEvent: they move the window by changing layoutParams, and on release they may snap
 * it to the nearest side edge. refreshBounds keeps the allowed window range in the shared bounds
 * rect and re-fits the position when the size or orientation changes. Delayed runnables share
 * timing state with the touch code: the button dims after a pause, a single tap waits for a
 * possible second tap, and a long press fires after a hold.
 */
package com.ralrefen.openlauncher.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;


import app.support.Logger;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.EventMessage;
import com.trueboxtv.launcher.ios16.free.R;

public class FloatingTouchButton extends AppCompatImageView implements View.OnTouchListener {
    private WindowManager windowManager;
    private DisplayMetrics displayMetrics;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Window position and raw pointer position captured on ACTION_DOWN; each move sets the window
     * to these start values plus the pointer's travel since then.
     */
    private int downWindowX;
    private int downWindowY;
    private float downRawX;
    private float downRawY;

    private ValueAnimator snapAnimator;
    /**
     * Allowed range for layoutParams.x and y, with left and top always 0. It stays empty until
     * refreshBounds first runs.
     */
    private Rect bounds;

    /**
     * Time of the previous tap's ACTION_UP, used to tell a double tap from two single taps.
     */
    private long lastClickTime = 0L;

    /**
     * Set while a fade-out runs, so that fadeIn can stop the fade-out's end from hiding the view.
     */
    private boolean fadingOut = false;

    /**
     * Posted 200 ms after a tap when double-tap detection is on; a second ACTION_DOWN in that
     * window removes it.
     */
    private Runnable singleClickRunnable = new Runnable() {
        @Override
        public void run() {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("action_single_click_touch_button"));
        }
    };

    private boolean longPressTriggered = false;
    /**
     * Fires 600 ms after ACTION_DOWN unless it is removed first. The flag it sets makes the next
     * ACTION_UP skip tap detection.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressTriggered = true;
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("action_long_press_touch_button"));
        }
    };

    /**
     * Dims to 30% of the configured opacity; for example, an opacity setting of 80 gives alpha 80
     * / 100 × 0.3 = 0.24.
     */
    private Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            setAlpha(AppSettings.get().getTouchButtonOpacity() / 100f * 0.3f);
        }
    };

    public FloatingTouchButton(@NonNull Context context) {
        super(context);

        init();
    }

    /**
     * Looks up a platform dimension resource by name and returns its pixel size, or 0 when the
     * platform has no such resource.
     */
    private int getSystemDimen(String id) {
        int resourceId = getResources().getIdentifier(id, "dimen", "android");
        int dimenVal;
        if (resourceId > 0) {
            dimenVal = getResources().getDimensionPixelSize(resourceId);
        } else {
            dimenVal = 0;
        }

        return dimenVal;
    }

    /**
     * Sets up the overlay window: a square the size of the configured button, not focusable, and
     * passing outside touches to the windows beneath. It then adds the view, which makes it
     * visible right away.
     */
    private void init() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        bounds = new Rect();

        setImageResource(R.drawable.ic_touch_default);
        setScaleType(ScaleType.CENTER_CROP);

        // Initialize layout params
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(AppSettings.get().getTouchButtonSize(), AppSettings.get().getTouchButtonSize(), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(AppSettings.get().getTouchButtonSize(), AppSettings.get().getTouchButtonSize(), WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        }

        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Uses the saved position only when position saving is on; otherwise the button starts at
        // (0, 100).
        layoutParams.x = AppSettings.get().isTouchButtonSavePosition() ? AppSettings.get().getTouchButtonX() : 0;
        layoutParams.y = AppSettings.get().isTouchButtonSavePosition() ? AppSettings.get().getTouchButtonY() : 100;

        setAlpha(AppSettings.get().getTouchButtonOpacity() / 100f);

        setLayoutParams(layoutParams);

        windowManager.addView(this, getLayoutParams());

        setOnTouchListener(this);
        // dim the button after a delay
        postDelayed(fadeRunnable, 6000);
    }

    /**
     * Animates the window horizontally to the left or right bound, whichever side of the screen
     * centre the start x is on.
     */
    private void snapToEdge(int initialX) {
        // Centre measured for the button's left edge; for example, a screen 1080 px wide with a
        // 100 px button gives middle 490, so x 600 snaps right and x 400 snaps left.
        int middle = (displayMetrics.widthPixels - getWidth()) / 2;
        int newX = initialX > middle ? bounds.right : bounds.left;

        newX = Math.min(Math.max(bounds.left, newX), bounds.right);

        // The target x is stored at the start, so a cancelled animation still leaves the snapped
        // edge as the saved position.
        if (AppSettings.get().isTouchButtonSavePosition()) {
            AppSettings.get().setTouchButtonX(newX);
        }

        snapAnimator = ValueAnimator.ofInt(initialX, newX);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Animation frames can arrive after the view has left its window; updating a
                // removed view's layout would fail.
                if (!ViewCompat.isAttachedToWindow(FloatingTouchButton.this)) return;

                layoutParams.x = (int) animation.getAnimatedValue();
                if (windowManager == null) return;

                windowManager.updateViewLayout(FloatingTouchButton.this, layoutParams);
            }
        });

        // A duration of 0 jumps straight to the edge. The overshoot interpolator briefly carries x
        // past the bound before settling.
        snapAnimator.setDuration(AppSettings.get().isAnimationEnabled() ? 450 : 0);
        snapAnimator.setInterpolator(new OvershootInterpolator(1.25f));
        snapAnimator.start();
    }

    /**
     * Recomputes bounds from the real display size minus the button size and the system bars. A
     * position inside the old bounds is carried over as a fraction, and any result still outside
     * is clamped. All exceptions are swallowed.
     */
    private void refreshBounds() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }

            // These are the button's own measured size; subtracting them keeps the whole button on
            // screen.
            int screenWidth = getMeasuredWidth();
            int screenHeight = getMeasuredHeight();

            int scrWidth = displayMetrics.widthPixels;
            int scrHeight = displayMetrics.heightPixels;

            int statusBarHeight = getSystemDimen("status_bar_height");

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int landscapeHeight = getSystemDimen("status_bar_height_landscape");
                if (landscapeHeight != 0) {
                    statusBarHeight = landscapeHeight;
                }
            }
            int navBarHeight = getSystemDimen("navigation_bar_height");


            // Fractions are taken against the old bounds before they are replaced. While bounds is
            // still empty, the division is 0/0 or x/0, which gives NaN or Infinity, so the rescale
            // below is skipped.
            float PosX = (float) layoutParams.x / (bounds.right - bounds.left);
            float PosY = (float) layoutParams.y / (bounds.bottom - bounds.top);

            // In portrait, both bars take vertical space. In landscape, the navigation bar is
            // treated as taking width instead.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                bounds.set(0, 0, scrWidth - screenWidth, scrHeight - screenHeight - statusBarHeight - navBarHeight);
            } else {
                bounds.set(0, 0, scrWidth - screenWidth - navBarHeight, scrHeight - screenHeight - statusBarHeight);
            }

            // For example, x 490 in a 980-wide range is 0.5; after rotation to an 1800-wide range
            // it becomes 900.
            if (PosX >= 0 && PosX <= 1 && PosY >= 0 && PosY <= 1) {
                layoutParams.x = (int) (PosX * (bounds.right - bounds.left));
                layoutParams.y = (int) (PosY * (bounds.bottom - bounds.top));
                windowManager.updateViewLayout(this, layoutParams);
            }

            // Clamping is still needed after the rescale, because a restored or saved position may
            // lie outside the new range.
            if (layoutParams.x < bounds.left) {
                layoutParams.x = bounds.left;
                windowManager.updateViewLayout(this, layoutParams);
            } else if (layoutParams.x > bounds.right) {
                layoutParams.x = bounds.right;
                windowManager.updateViewLayout(this, layoutParams);
            }

            if (layoutParams.y < bounds.top) {
                layoutParams.y = bounds.top;
                windowManager.updateViewLayout(this, layoutParams);
            } else if (layoutParams.y > bounds.bottom) {
                layoutParams.y = bounds.bottom;
                windowManager.updateViewLayout(this, layoutParams);
            }

            // A snap still running would keep writing x values computed for the old bounds.
            if (snapAnimator != null && snapAnimator.isRunning()) {
                snapAnimator.cancel();
                snapAnimator = null;
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Bounds depend on the measured size, so they must be recomputed once the size is known.
        super.onSizeChanged(w, h, oldw, oldh);

        refreshBounds();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        refreshBounds();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        try {
            int action = e.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                downWindowX = layoutParams.x;
                downWindowY = layoutParams.y;

                downRawX = e.getRawX();
                downRawY = e.getRawY();

                // Starts the long-press timer. Removing singleClickRunnable here lets a second tap
                // cancel the single click still pending from the first, which is what turns two
                // taps into a double tap.
                postDelayed(longPressRunnable, 600);
                removeCallbacks(fadeRunnable);
                removeCallbacks(singleClickRunnable);
                setAlpha(AppSettings.get().getTouchButtonOpacity() / 100f);
                return true;
            }

            // A cancelled gesture fires no tap, only restarting the dim timer.
            if (action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(longPressRunnable);
                longPressTriggered = false;
                removeCallbacks(fadeRunnable);
                postDelayed(fadeRunnable, 3000);
                return true;
            }

            if (action == MotionEvent.ACTION_UP) {
                // A long press has already been reported, so releasing does not also count as a
                // tap.
                if (longPressTriggered) {
                    longPressTriggered = false;
                } else {
                    int offsetXSinceDown = Math.abs((int) (e.getRawX() - downRawX));
                    int offsetYSinceDown = Math.abs((int) (e.getRawY() - downRawY));

                    // A tap needs less than 12 px of travel on both axes.
                    if (offsetXSinceDown < 12 && offsetYSinceDown < 12) {
                        // When touch action setting 1 is 0, a tap posts a single click at once
                        // with no wait. Otherwise taps go through double-tap timing.
                        if (AppSettings.get().getTouchAction(1) == 0) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("action_single_click_touch_button"));
                        } else {
                            long clickTime = System.currentTimeMillis();
                            // For example, a first up at t=0 posts the single click for t=200; a
                            // down at t=120 removes it, and an up at t=180 is under 200 ms apart,
                            // so a double click is posted instead.
                            if (clickTime - lastClickTime < 200) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("action_double_click_touch_button"));
                            } else {
                                postDelayed(singleClickRunnable, 200);
                            }
                            lastClickTime = clickTime;
                        }
                    }
                }

                // Snapping happens on every release, including after a long press.
                if (AppSettings.get().isTouchMoveToEdge()) {
                    snapToEdge(layoutParams.x);
                }
                removeCallbacks(longPressRunnable);
                removeCallbacks(fadeRunnable);
                postDelayed(fadeRunnable, 3000);
                return true;
            }

            if (action == MotionEvent.ACTION_MOVE) {
                // Window position is the start position plus pointer travel, clamped into bounds
                // on each axis.
                int offsetXSinceDown = (int) (e.getRawX() - downRawX);
                int offsetYSinceDown = (int) (e.getRawY() - downRawY);
                int newX = downWindowX + offsetXSinceDown;
                int newY = downWindowY + offsetYSinceDown;

                int minNewX = bounds.left;
                int maxNewX = bounds.right;

                if (newX < minNewX) {
                    newX = minNewX;
                }
                if (newX > maxNewX) {
                    newX = maxNewX;
                }

                layoutParams.x = newX;

                newY = Math.max(bounds.top, newY);
                newY = Math.min(bounds.bottom, newY);
                layoutParams.y = newY;

                // With position saving on, the position is written on every move event, not only
                // on release.
                if (AppSettings.get().isTouchButtonSavePosition()) {
                    AppSettings.get().setTouchButtonX(layoutParams.x);
                    AppSettings.get().setTouchButtonY(layoutParams.y);
                }
                windowManager.updateViewLayout(this, layoutParams);

                // More than 12 px of travel ends the hold as a long press; the window keeps moving
                // either way.
                if (Math.abs(offsetXSinceDown) > 12 || Math.abs(offsetYSinceDown) > 12) {
                    removeCallbacks(longPressRunnable);
                }

                return true;
            }

        } catch (Exception ex) {
            Logger.logException("error onTouch button", ex);
        }
        return true;
    }

    /**
     * Removes the overlay window and stops the dim and snap callbacks. Nulling windowManager makes
     * a repeat call skip removal; refreshBounds fetches it again if needed.
     */
    public void detachFromWindow() {
        removeCallbacks(fadeRunnable);

        try {
            if (windowManager != null) {
                windowManager.removeView(this);
                windowManager = null;
            }
        } catch (Exception ignored) {
        }

        if (snapAnimator != null) {
            snapAnimator.removeAllUpdateListeners();
            snapAnimator = null;
        }
    }

    /**
     * Reports the window position instead of the view's position inside its window, once layout
     * params exist.
     */
    @Override
    public float getX() {
        return layoutParams != null ? layoutParams.x : super.getX();
    }

    @Override
    public float getY() {
        return layoutParams != null ? layoutParams.y : super.getY();
    }

    /**
     * Fades from full alpha to 0 over 150 ms, then sets GONE unless fadeIn cleared the flag in the
     * meantime. A view that is already GONE is left as it is.
     */
    public void fadeOut() {
        if (getVisibility() == View.GONE) return;

        setAlpha(1);
        setVisibility(View.VISIBLE);
        fadingOut = true;

        animate().alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (fadingOut) {
                    fadingOut = false;
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setDuration(150).start();
    }

    public void fadeIn() {
        // Runs when the view is hidden or still fading out. Clearing the flag keeps a running
        // fade-out from ending in GONE.
        if (getVisibility() == View.VISIBLE && !fadingOut) return;
        fadingOut = false;

        setAlpha(0f);
        setVisibility(View.VISIBLE);

        animate().alpha(1f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setDuration(600).start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Makes sure the window removal and callback cleanup run whenever the view is detached.
        detachFromWindow();
    }
}
