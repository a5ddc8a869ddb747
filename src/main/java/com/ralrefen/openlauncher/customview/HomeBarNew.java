/*
 * An overlay bar pinned to the bottom of the screen with three drag handles, in slots 0, 1 and 2.
 * Dragging a handle upward past a threshold fires a navigation action. Slot 1 goes home. Slots 0
 * and 2 perform recents or back through the accessibility service, depending on the bar style;
 * when that service is not running, they ask OverlayService to show a permission dialog instead.
 * initView inflates and binds the layout, applies the shadow and style settings, and builds the
 * overlay window parameters that refreshWindow and hideFromWindow use with WindowManager. onTouch
 * carries state across the events of one touch in dragging, draggedView, shadowView, downX and
 * downY. Spring-back animations clear the view references when they end.
 */
package com.ralrefen.openlauncher.customview;

import android.accessibilityservice.AccessibilityService;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.service.AccessibilityServiceExt;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.IconUtils;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.FileUtils;

public class HomeBarNew extends RelativeLayout implements View.OnTouchListener {

    @BindView(R.id.view_home_bar_all)
    LinearLayout llAll;

    @BindView(R.id.view_home_bar_rl0)
    RelativeLayout rl0;
    @BindView(R.id.view_home_bar_rl0_ivContent)
    View ivContent0;
    @BindView(R.id.view_home_bar_rl0_ivShadow)
    View ivShadow0;
    @BindView(R.id.view_home_bar_rl1)
    RelativeLayout rl1;
    @BindView(R.id.view_home_bar_rl1_ivContent)
    View ivContent1;
    @BindView(R.id.view_home_bar_rl1_ivShadow)
    View ivShadow1;
    @BindView(R.id.view_home_bar_rl2)
    RelativeLayout rl2;
    @BindView(R.id.view_home_bar_rl2_ivContent)
    View ivContent2;
    @BindView(R.id.view_home_bar_rl2_ivShadow)
    View ivShadow2;

    /**
     * Set on ACTION_DOWN and cleared only once the gesture fires. After that, later MOVE events of
     * the same touch are ignored and UP does nothing.
     */
    private boolean dragging = false;
    /**
     * The content view that the current touch moves. It is set on DOWN and nulled when its
     * spring-back animation finishes.
     */
    private View draggedView;
    /**
     * Follows draggedView, but is assigned only when the shadow setting is on, so it can stay null
     * while a handle is dragged.
     */
    private View shadowView;
    /**
     * Position of ACTION_DOWN in the touched slot's own coordinates. Each MOVE translates the
     * handle by the current position minus these values.
     */
    private float downX = 0, downY = 0;
    /**
     * hideFromWindow sets this to null and fetches it again when it is called while null.
     */
    private WindowManager windowManager;

    public HomeBarNew(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        View v = inflate(getContext(), R.layout.view_home_bar, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ButterKnife.bind(this, v);

        // GONE frees the shadows' space in the layout. onTouch checks the same setting, so
        // shadowView is never set while they are hidden.
        if (!AppSettings.get().isHomeBarShadow()) {
            ivShadow0.setVisibility(GONE);
            ivShadow1.setVisibility(GONE);
            ivShadow2.setVisibility(GONE);
        }

        // Style 2 keeps only the middle handle. The side handles become INVISIBLE, so they still
        // take up space, only rl1 listens for touches, and its layout weight is raised to 4 so it
        // takes a larger share of the row.
        if (AppSettings.get().getHomeBarStyle() == 2) {
            ivContent0.setVisibility(INVISIBLE);
            ivContent2.setVisibility(INVISIBLE);
            ivShadow0.setVisibility(INVISIBLE);
            ivShadow2.setVisibility(INVISIBLE);

            rl1.setOnTouchListener(this);
            // The cast requires rl1's parent to be a LinearLayout; any other parent throws
            // ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl1.getLayoutParams();
            params.weight = 4;
            rl1.setLayoutParams(params);
        } else {
            rl0.setOnTouchListener(this);
            rl1.setOnTouchListener(this);
            rl2.setOnTouchListener(this);
        }

        WindowManager.LayoutParams lpChild;
        // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY, and earlier versions
        // use TYPE_SYSTEM_ALERT. FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lpChild = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            lpChild = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        lpChild.gravity = Gravity.BOTTOM;

        // These params are stored on the view and passed to WindowManager.addView by
        // refreshWindow.
        setLayoutParams(lpChild);
    }

    /**
     * Removes, then adds, so the window is rebuilt with the current layout params. The removal
     * fails when the view is not yet in the window, and that failure is ignored, so a first call
     * just adds the bar.
     */
    public void refreshWindow() {
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
        }
        try {
            windowManager.addView(this, getLayoutParams());
        } catch (Exception e) {
        }
    }

    public void hideFromWindow() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.removeView(this);
            // Nulling the manager here makes a later hideFromWindow fetch the service again.
            windowManager = null;
        } catch (Exception e) {

        }
    }

    /**
     * Only the alpha changes. The bar stays in its window and still receives touches.
     */
    public void hideContent() {
        if (llAll != null) {
            llAll.setAlpha(0f);
        }
    }

    public void showContent() {
        if (llAll != null) {
            llAll.setAlpha(1f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the bar from WindowManager when it detaches; hideFromWindow swallows any
        // failure.
        hideFromWindow();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // A spring-back still running would clear the new handle when it ends.
                if (draggedView != null) {
                    draggedView.animate().cancel();
                }
                if (shadowView != null) {
                    shadowView.animate().cancel();
                }
                downX = event.getX();
                downY = event.getY();
                // Slots are matched by id. Any touched view other than rl0 or rl1 is treated as
                // slot 2.
                if (v.getId() == rl0.getId()) {
                    draggedView = ivContent0;
                    if (AppSettings.get().isHomeBarShadow()) {
                        shadowView = ivShadow0;
                    }
                } else if (v.getId() == rl1.getId()) {
                    draggedView = ivContent1;
                    if (AppSettings.get().isHomeBarShadow()) {
                        shadowView = ivShadow1;
                    }
                } else {
                    draggedView = ivContent2;
                    if (AppSettings.get().isHomeBarShadow()) {
                        shadowView = ivShadow2;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // An UP or CANCEL arriving after the gesture already fired (dragging false) is
                // ignored, because that path started its own spring-back.
                if (!dragging) {
                    return false;
                }
                if (draggedView != null) {
                    // Animates the handle back to its rest position. The reference is cleared only
                    // in onAnimationEnd, so it stays set while the animation runs.
                    draggedView.animate().translationX(0).translationY(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            draggedView = null;
                        }
                    }).start();
                }
                if (shadowView != null) {
                    shadowView.animate().translationX(0).translationY(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            shadowView = null;
                        }
                    }).start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                if (draggedView == null) {
                    return false;
                }

                // The touch listener sits on the slot container, and only its content child moves.
                // Event coordinates are therefore not shifted by the drag, and the offset equals
                // the finger's travel.
                draggedView.setTranslationX(event.getX() - downX);
                draggedView.setTranslationY(event.getY() - downY);

                if (shadowView != null) {
                    shadowView.setTranslationX(event.getX() - downX);
                    shadowView.setTranslationY(event.getY() - downY);
                }

                // The threshold is the dimension truncated to int and multiplied by -7. If the
                // dimension were 8 px, the gesture would fire once translationY drops below -56,
                // meaning more than 56 px of upward drag. Sideways motion does not count.
                if (draggedView.getTranslationY() < ((int) getResources().getDimension(R.dimen.home_bar_margin_bottom_top) * -7)) {
                    if (Home.instance != null) {
                        Home.instance.onHomeBarGesture();
                    }

                    if (AppSettings.get().isHomeBarVibrate()) {
                        FileUtils.vibrate(getContext(), 100);
                    }

                    // Slot 0 performs recents in style 0 and back in any other style; slot 2 does
                    // the opposite. Both also collapse the control center and the notification
                    // center.
                    if (draggedView.getId() == ivContent0.getId()) {
                        if (AccessibilityServiceExt.instance != null) {
                            if (AppSettings.get().getHomeBarStyle() == 0) {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                            } else {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                            }
                            if (OverlayService.overlayService != null) {
                                if (OverlayService.overlayService.controlCenter != null) {
                                    OverlayService.overlayService.controlCenter.setPanelVisible(false);
                                }
                                if (OverlayService.overlayService.notificationCenter != null) {
                                    OverlayService.overlayService.notificationCenter.setExpanded(false);
                                }
                            }
                        } else {
                            // Without the accessibility service there is no way to perform the
                            // global action, so OverlayService is asked to draw a dialog with
                            // style 3 requesting that permission.
                            Intent intent = new Intent(getContext(), OverlayService.class);
                            intent.setAction("ACION_DRAW_DIALOG");
                            intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                            intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg));
                            intent.putExtra("style", 3);
                            getContext().startService(intent);
                        }
                    } else if (draggedView.getId() == ivContent1.getId()) {
                        // The middle slot goes home whether or not the accessibility service is
                        // running.
                        IconUtils.goHome(getContext());
                    } else {
                        if (AccessibilityServiceExt.instance != null) {
                            if (AppSettings.get().getHomeBarStyle() == 0) {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                            } else {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                            }
                            if (OverlayService.overlayService != null) {
                                if (OverlayService.overlayService.controlCenter != null) {
                                    OverlayService.overlayService.controlCenter.setPanelVisible(false);
                                }
                                if (OverlayService.overlayService.notificationCenter != null) {
                                    OverlayService.overlayService.notificationCenter.setExpanded(false);
                                }
                            }
                        } else {
                            Intent intent = new Intent(getContext(), OverlayService.class);
                            intent.setAction("ACION_DRAW_DIALOG");
                            intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                            intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg));
                            intent.putExtra("style", 3);
                            getContext().startService(intent);
                        }
                    }

                    // reset animation
                    dragging = false;
                    draggedView.animate().translationX(0).translationY(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            draggedView = null;
                        }
                    }).start();

                    if (shadowView != null) {
                        shadowView.animate().translationX(0).translationY(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                shadowView = null;
                            }
                        }).start();
                    }
                    // Returns false once the gesture has fired. Since dragging is now false,
                    // further MOVE events of this touch also return false and trigger nothing.
                    return false;
                }
        }
        // Reached for DOWN, for UP or CANCEL while dragging, and for MOVE events that stay below
        // the threshold.
        return true;
    }
}
