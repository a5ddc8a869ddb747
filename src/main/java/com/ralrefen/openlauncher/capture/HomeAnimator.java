/*
 * Static helpers that animate the home screen and route drags to overlay panels. Slide-menu drags
 * move the menu and, by a progress value, fade the blur and shrink the desktop.
 * resetDesktopPosition and restoreDesktop hide and then animate back the desktop, page indicator
 * and dock. handleTouch sends a vertical drag to the notification center or control center held by
 * OverlayService. Two loop animations run on a text and line view. All state is static.
 * handleTouch needs ACTION_DOWN before MOVE and UP, and restoreDesktop only runs after the desktop
 * has been moved off scale 1, as resetDesktopPosition does.
 */
package com.ralrefen.openlauncher.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.customview.SlideMenu;
import com.ralrefen.openlauncher.service.OverlayService;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.Logger;

public class HomeAnimator {
    /**
     * Read once at class load from a fresh ValueAnimator, so it is the framework default duration;
     * handleTouch uses it to return the desktop to full size.
     */
    public static final long animDuration = new ValueAnimator().getDuration();
    /**
     * Resolved when the class is first loaded, through Application.getInstance2, so that instance
     * and its resources must exist before any member of this class is touched.
     */
    public static final float controlCenterThreshold = Application.getInstance2().getResources().getDimensionPixelSize(R.dimen._44sdp);
    public static final float notificationThreshold = Application.getInstance2().getResources().getDimensionPixelSize(R.dimen._66sdp);

    /**
     * Gesture state written on ACTION_DOWN and read by later events; being static, it is shared by
     * all callers, so only one drag is tracked at a time.
     */
    private static float touchDownY;
    private static float maxTouchY;
    private static boolean isLeftSide;
    private static long gestureStartTime;

    /**
     * Shared by resetDesktopPosition and restoreDesktop; true while the desktop fade-in runs,
     * which blocks a second restore.
     */
    private static boolean isAnimating = false;

    /**
     * Moves the menu with a leftward drag and eases the blur and desktop zoom back as it goes; the
     * translation is applied even without Home, only the backdrop updates need it.
     */
    public static void moveSlideMenu(SlideMenu menu, float x) {
        try {
            // the first 36px of the drag do not move the menu
            x = Math.min(0, x);
            // Example: x = -136 gives a translation of -100, x = -20 gives 0.
            if (x < -36) {
                x = x + 36;
            } else {
                x = 0;
            }

            menu.setTranslationX(x);

            if (Home.instance == null) return;

            // Progress is 1.2 with the menu in place and reaches 0 once it has moved 1.2 widths.
            // Example: width 1000, translation -100 gives progress 1.1 and desktop scale 1 - 1.1 *
            // 0.06 = 0.934.
            float progress = Math.max(1.2f - Math.abs(x) / menu.getWidth(), 0);
            Home.instance.blurView.setAlpha(progress);

            float scale = 1 - progress * 0.06f;
            Home.instance.clDesktop.setScaleX(scale);
            Home.instance.clDesktop.setScaleY(scale);

            menu.setRender(false);
        } catch (Exception ignored) {
        }
    }

    /**
     * x is the distance dragged from the left edge: the menu sits at -width + x, so 0 keeps it off
     * screen and width brings it fully in. Example: width 1000, x = 500 gives progress 0.7 and
     * scale 0.958; progress caps at 1 from about x = 714.
     */
    public static void slideHomeMenu(float x) {
        try {
            if (Home.instance == null) return;

            Home.instance.slideMenu.setTranslationX(-Home.instance.slideMenu.getWidth() + x);

            float progress = Math.min(1.4f * x / Home.instance.slideMenu.getWidth(), 1);
            Home.instance.blurView.setAlpha(progress);

            float scale = 1 - progress * 0.06f;
            Home.instance.clDesktop.setScaleX(scale);
            Home.instance.clDesktop.setScaleY(scale);

            if (Home.instance.blurView.getVisibility() != View.VISIBLE) {
                Home.instance.blurView.setVisibility(View.VISIBLE);
            }

            // While the menu is dragged, desktop swiping is turned off and swipeState becomes -1,
            // and Home is told of the change.
            Home.instance.desktop.setSwipeEnable(false);
            Home.instance.swipeState = -1;
            Home.instance.onSwipeStateChanged();

            Home.instance.slideMenu.setRender(false);

            if (Home.instance.dockBlurView != null) {
                Home.instance.dockBlurView.setRender(false);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Puts the home screen into the start pose for restoreDesktop: the indicator, dock backdrop
     * and dock drop by d, and the desktop is scaled tenfold and made transparent.
     */
    public static void resetDesktopPosition() {
        if (Home.instance == null) return;

        // Cleared first, so a restoreDesktop that follows is not blocked by a run still marked as
        // active.
        isAnimating = false;

        try {
            // d is the indicator height plus dock height plus the indicator's bottom margin, and
            // all three views move by that same amount.
            float d = Home.instance.desktopIndicator.getHeight() + Home.instance.dock.getHeight() + Home.instance.getResources().getDimensionPixelSize(R.dimen.desktop_indicator_margin_bottom);

            Home.instance.desktopIndicator.setTranslationY(d);
            Home.instance.dockBlurView.setTranslationY(d);
            Home.instance.dock.setTranslationY(d);

            Home.instance.desktop.setScaleX(10);
            Home.instance.desktop.setScaleY(10);
            Home.instance.desktop.setAlpha(0f);
        } catch (Exception ignored) {
        }
    }

    public static void restoreDesktop() {
        if (Home.instance == null || isAnimating) return;

        try {
            // Exact comparison: any scale other than 1, such as the 10 set by
            // resetDesktopPosition, lets the animation run; if reading the scale throws, it runs
            // anyway.
            if (Home.instance.desktop.getScaleX() == 1 && Home.instance.desktop.getScaleY() == 1) return;
        } catch (Exception ignored) {
        }

        // Set before starting, so a repeat call during the fade returns at once; only the desktop
        // animation's onAnimationEnd clears it.
        isAnimating = true;

        try {
            // Timeline: the desktop fades in and shrinks to scale 1 over 0 to 600 ms. The
            // indicator waits 300 ms, then rises for 400 ms. Its start listener launches the dock
            // and its backdrop, so all three rise together and finish at 700 ms.
            Home.instance.desktopIndicator.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    // setListener(null) clears any listener an earlier call left on these views'
                    // reused animators.
                    Home.instance.dockBlurView.animate().translationY(0).setListener(null).setDuration(400).start();
                    Home.instance.dock.animate().translationY(0).setListener(null).setDuration(400).start();
                }
            }).setDuration(400).setStartDelay(300).start();

            Home.instance.desktop.animate().alpha(1).scaleX(1).scaleY(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    isAnimating = false;
                }
            }).setDuration(600).start();
        } catch (Exception ignored) {
        }
    }

    // Dragging down on the left half pulls the notification center, on the right half the control center
    public static void handleTouch(View view, MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A stream without a DOWN uses the previous gesture's start values.
                    touchDownY = event.getRawY();
                    maxTouchY = touchDownY;
                    gestureStartTime = System.currentTimeMillis();

                    // The side is fixed here for the whole gesture, compared with half of the
                    // view's width.
                    isLeftSide = event.getRawX() <= view.getWidth() / 2f;

                    break;

                case MotionEvent.ACTION_MOVE:
                    float y = event.getRawY() - touchDownY;

                    // maxTouchY tracks the lowest point reached, the largest screen Y; it is
                    // updated even when no overlay service exists.
                    if (maxTouchY < event.getRawY()) {
                        maxTouchY = event.getRawY();
                    }

                    if (OverlayService.overlayService == null) {
                        return;
                    }

                    if (isLeftSide) {
                        if (OverlayService.overlayService.notificationCenter == null)
                            return;

                        if (OverlayService.overlayService.notificationCenter.getVisibility() != View.VISIBLE) {
                            OverlayService.overlayService.notificationCenter.setVisibility(View.VISIBLE);
                        }
                        // The panel's top sits at -height + y, so it is fully shown at y = height
                        // and an upward drag pushes it further off.
                        OverlayService.overlayService.notificationCenter.setTranslationY(-OverlayService.overlayService.notificationCenter.getHeight() + y);
                    } else {
                        if (OverlayService.overlayService.controlCenter == null) return;

                        if (OverlayService.overlayService.controlCenter.getVisibility() != View.VISIBLE) {
                            OverlayService.overlayService.controlCenter.setVisibility(View.VISIBLE);
                        }

                        // Example: threshold 132 px and y = 66 give d = 0.5 and desktop scale
                        // 0.97; upward drags give 0, and drags past the threshold give 1.
                        y = Math.max(0, y);
                        float d = Math.min(y / controlCenterThreshold, 1);

                        OverlayService.overlayService.controlCenter.moveContent(d, y);
                        if (Home.instance != null) {
                            float scale = 1 - d * 0.06f;

                            try {
                                Home.instance.clDesktop.setScaleX(scale);
                                Home.instance.clDesktop.setScaleY(scale);
                            } catch (Exception e) {
                                Logger.logException("setScale", e);
                            }
                        }
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isLeftSide) {
                        if (OverlayService.overlayService == null || OverlayService.overlayService.notificationCenter == null)
                            return;

                        // The start time is reused to hold the elapsed milliseconds, so speed is
                        // in pixels per millisecond. Example: 300 px in 200 ms gives 1.5 and
                        // expands the panel. Zero elapsed time with downward travel gives infinite
                        // speed, which also expands it.
                        gestureStartTime = System.currentTimeMillis() - gestureStartTime;
                        float speed = (event.getRawY() - touchDownY) / gestureStartTime;
                        if (speed > 1) {
                            OverlayService.overlayService.notificationCenter.setExpanded(true);
                        } else if (OverlayService.overlayService.notificationCenter.getTranslationY() > -OverlayService.overlayService.notificationCenter.getHeight() * 1 / 2f
                                && maxTouchY - event.getRawY() < OverlayService.overlayService.notificationCenter.getHeight() / 8f) {
                            OverlayService.overlayService.notificationCenter.setExpanded(true);
                        } else {
                            OverlayService.overlayService.notificationCenter.setExpanded(false);
                        }
                    } else {
                        if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                            // The control center is decided by its alpha, not by distance or
                            // speed: 0.3 or more keeps the panel open.
                            if (OverlayService.overlayService.controlCenter.getAlpha() >= 0.3f) {
                                OverlayService.overlayService.controlCenter.setPanelVisible(true);
                            } else {
                                OverlayService.overlayService.controlCenter.setPanelVisible(false);
                            }
                        }

                        if (Home.instance != null) {
                            // The desktop scale returns to 1 on every right-side release, whether
                            // the panel opens or closes.
                            Home.instance.clDesktop.animate().scaleX(1).scaleY(1).setDuration(HomeAnimator.animDuration).setListener(null).start();
                        }
                    }
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Loops both animations. Each listener restarts its animation from onAnimationEnd, so they
     * repeat with no end set here.
     */
    public static void startBottomLineAnimation(Context context, final TextViewExt tvResult, final View lineAcceptCall) {
        try {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.ls_bottom_line);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lineAcceptCall.startAnimation(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            lineAcceptCall.startAnimation(animation);

            Animation animationTv = AnimationUtils.loadAnimation(context, R.anim.ls_bottom_tv);
            animationTv.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    tvResult.setAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden at the end of each run; the restarted run's onAnimationStart sets
                    // alpha back to 1.
                    tvResult.setAlpha(0);
                    tvResult.startAnimation(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tvResult.startAnimation(animationTv);
        } catch (Exception e) {
            Logger.logException("startBottomLS", e);
        }
    }

    public static void clearBottomLineAnimation(TextViewExt tvResult, View lineAcceptCall) {
        lineAcceptCall.clearAnimation();
        tvResult.clearAnimation();
    }
}
