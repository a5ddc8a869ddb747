/*
 * Shows a floating overlay panel that opens out of the floating touch button and offers shortcuts:
 * notifications, control center, home, recents, a devices sub-panel (volume, quick settings,
 * power, screenshot, lock) and an apps sub-panel of eight configurable app slots. The panel is
 * added to the WindowManager once, hidden, when it is built. After that, showPanel and hidePanel
 * only change visibility and animate the rlAll card between the button's center and its resting
 * place. A hide can carry an option that performAction runs once the panel is gone, and one shared
 * animating flag makes the show and hide entry points drop requests while any of their animations
 * runs. App slots are stored in AppSettings by position 0 to 7 as keys of the form package-class,
 * which the icon refresh, badge refresh, click and long-click paths all parse the same way.
 */
package com.ralrefen.openlauncher.widget;

import android.accessibilityservice.AccessibilityService;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.ScreenRecorderActivity;
import com.ralrefen.openlauncher.activity.settings.TouchChooseAppActivity;
import com.ralrefen.openlauncher.callback.IconProvider;
import com.ralrefen.openlauncher.capture.CaptureCallback;
import com.ralrefen.openlauncher.capture.ScreenCapture;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.service.AccessibilityServiceExt;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.EventMessage;
import com.ralrefen.openlauncher.util.IconUtils;
import com.trueboxtv.launcher.ios16.free.R;

import org.greenrobot.eventbus.EventBus;

import app.support.Logger;

public class TouchPanel extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Outer card that showPanel and hidePanel move and scale. Its resting X and Y are read just
     * before each animation and restored afterwards, so it must not be moved elsewhere while
     * hidden.
     */
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    /**
     * Main shortcut area. It gets an empty click listener in initViews so taps inside it are
     * consumed and never reach the root listener that closes the panel.
     */
    @BindView(R.id.touch_panel_cl_content)
    ConstraintLayout clContent;
    /**
     * Apps sub-panel. It is revealed as a growing circle from the favorite button's center and
     * shrinks back toward the most recent reveal center.
     */
    @BindView(R.id.touch_panel_cl_apps)
    ConstraintLayout clApps;
    ///////////////////////////////////////////////////////////////////////////
    // Apps
    ///////////////////////////////////////////////////////////////////////////
    @BindView(R.id.touch_panel_apps_tv_back)
    ImageView ivBackApps;
    /**
     * Slot views child0 to child7 match stored positions 0 to 7. The match is made by view id in
     * onClick and onLongClick, where child0 falls into the default branch.
     */
    @BindView(R.id.touch_panel_apps_iv0)
    ImageView child0;
    @BindView(R.id.touch_panel_apps_iv1)
    ImageView child1;
    @BindView(R.id.touch_panel_apps_iv2)
    ImageView child2;
    @BindView(R.id.touch_panel_apps_iv3)
    ImageView child3;
    @BindView(R.id.touch_panel_apps_iv4)
    ImageView child4;
    @BindView(R.id.touch_panel_apps_iv5)
    ImageView child5;
    @BindView(R.id.touch_panel_apps_iv6)
    ImageView child6;
    @BindView(R.id.touch_panel_apps_iv7)
    ImageView child7;
    /**
     * Delete badge for slot 0; each badge pairs with the slot of the same index.
     * refreshDeleteIcons alone sets their visibility.
     */
    @BindView(R.id.touch_panel_apps_image_1_delete)
    ImageView delete0;
    @BindView(R.id.touch_panel_apps_image_2_delete)
    ImageView delete1;
    @BindView(R.id.touch_panel_apps_image_3_delete)
    ImageView delete2;
    @BindView(R.id.touch_panel_apps_image_4_delete)
    ImageView delete3;
    @BindView(R.id.touch_panel_apps_image_5_delete)
    ImageView delete4;
    @BindView(R.id.touch_panel_apps_image_6_delete)
    ImageView delete5;
    @BindView(R.id.touch_panel_apps_image_7_delete)
    ImageView delete6;
    @BindView(R.id.touch_panel_apps_image_8_delete)
    ImageView delete7;
    /**
     * is edit mode
     */
    private boolean editMode = false;
    ///////////////////////////////////////////////////////////////////////////
    // Devices
    ///////////////////////////////////////////////////////////////////////////
    @BindView(R.id.touch_panel_cl_devices)
    ConstraintLayout clDevices;
    /**
     * Back button of the devices sub-panel; it closes only that sub-panel, with animation.
     */
    @BindView(R.id.touch_panel_devices_tv_back)
    ImageView ivBackDevices;
    /**
     * Device action buttons. Quick settings, power and lock try an accessibility global action
     * first and fall back to a permission dialog request, screenshot uses media projection, and
     * the two volume buttons call AudioManager.
     */
    @BindView(R.id.touch_panel_devices_image_volume_up)
    TouchPanelChild devicesVolumeUp;
    @BindView(R.id.touch_panel_devices_image_volume_down)
    TouchPanelChild devicesVolumeDown;
    @BindView(R.id.touch_panel_devices_image_quick_settings)
    TouchPanelChild devicesQuickSettings;
    @BindView(R.id.touch_panel_devices_image_power)
    TouchPanelChild devicesPower;
    @BindView(R.id.touch_panel_devices_image_screen_shot)
    TouchPanelChild devicesScreenShot;
    @BindView(R.id.touch_panel_devices_image_lock)
    TouchPanelChild devicesLock;
    /**
     * Most recent circular-reveal animator, shared by both sub-panels. Each show or hide of a
     * sub-panel replaces it with a new one.
     */
    private Animator animator;
    /**
     * Reveal center, written by showAppsPanel or showDevicesPanel and reused by the next sub-panel
     * hide. That way the panel collapses toward the button that last opened one.
     */
    private int revealCenterX = 0;
    private int revealCenterY = 0;
    /**
     * Radius pair of the current reveal. On show it runs from 0 to the diagonal of rlAll; on hide
     * it runs from the larger side of the sub-panel down to 0.
     */
    private int revealStartRadius = 0;
    private int revealEndRadius = 0;
    /**
     * True between an animator's start and end callbacks. While it is set, showPanel, an animated
     * hidePanel and all four sub-panel show and hide methods return without doing anything.
     */
    private boolean animating = false;
    ///////////////////////////////////////////////////////////////////////////
    // Normal with devices & apps
    ///////////////////////////////////////////////////////////////////////////
    @BindView(R.id.touch_panel_child_notification)
    TouchPanelChild childNotification;
    /**
     * Opens the devices sub-panel instead of closing the main panel.
     */
    @BindView(R.id.touch_panel_child_device)
    TouchPanelChild childDevice;
    @BindView(R.id.touch_panel_child_control_center)
    TouchPanelChild childControlCenter;
    @BindView(R.id.touch_panel_child_home)
    TouchPanelChild childHome;
    @BindView(R.id.touch_panel_child_recent)
    TouchPanelChild childRecent;
    /**
     * Opens the apps sub-panel instead of closing the main panel.
     */
    @BindView(R.id.touch_panel_child_favorite)
    TouchPanelChild childFavorite;

    /**
     * Set in initViews and set to null by removeWindowView, so a second removal finds null and is
     * skipped.
     */
    private WindowManager windowManager;
    /**
     * Full-screen overlay parameters: not focusable and not touch-modal. The window type depends
     * on the API level.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Building the panel also adds it to the window, hidden, so a later showPanel call only has to
     * animate it in.
     */
    public TouchPanel(Context context) {
        super(context);
        initViews();
    }

    /**
     * perform touch action after touch panel gone.
     *
     * @param action action type
     *               0 - nothing
     *               1 - open settings
     *               2 - {@link IconUtils#openLauncherSettings}
     */
    private void performAction(int action) {
        // Option 0, and any value other than 1 or 2, matches neither branch and does nothing.
        if (action == 1) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // Settings is opened only when some activity resolves the intent; otherwise the
            // request is dropped with no message.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                // Starting an activity from a context that is not an activity requires NEW_TASK,
                // so the flag is set whatever kind of context built the panel.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } else if (action == 2) {
            IconUtils.openLauncherSettings(getContext());
        }
    }

    /**
     * Hides the apps sub-panel. Every path that actually hides it also turns edit mode off and
     * refreshes the delete badges, so the badges never stay visible on a closed panel.
     */
    private void hideAppsPanel(boolean animate) {
        // A request made while any animation runs is dropped, not queued. The caller must wait for
        // animating to clear, as hidePanel does before calling this.
        if (animating) {
            return;
        }
        if (clApps.getVisibility() == GONE) {
            return;
        }

        // Circular reveal needs API 21. When animate is false, when animations are off in
        // settings, or on older devices, the panel hides at once in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && animate && AppSettings.getInstance().isAnimationEnabled()) {
            animator = null;
            // The circle starts at the panel's larger side. Example: a 600 by 900 panel starts at
            // radius 900 and shrinks to 0 around the saved center.
            revealStartRadius = Math.max(clApps.getWidth(), clApps.getHeight());
            revealEndRadius = 0;

            // Uses the center saved by the last show, so the panel closes back toward the button
            // that opened it.
            animator = ViewAnimationUtils.createCircularReveal(clApps, revealCenterX, revealCenterY, revealStartRadius, revealEndRadius);
            animator.setDuration(400);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The panel is set GONE only after the animation ends, because the view must
                    // stay visible for the shrinking circle to be drawn.
                    clApps.setVisibility(GONE);
                    animating = false;
                    // Leaving the apps panel ends edit mode, so the delete badges start hidden the
                    // next time it opens.
                    editMode = false;
                    refreshDeleteIcons();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();

        } else {
            // Instant path: it applies the same end state as the animated branch, without a
            // reveal.
            clApps.setVisibility(GONE);
            editMode = false;
            refreshDeleteIcons();
        }
    }

    /**
     * Same flow as hideAppsPanel, applied to the devices sub-panel, which has no edit-mode state
     * to reset.
     */
    private void hideDevicesPanel(boolean animate) {
        if (animating) {
            return;
        }
        if (clDevices.getVisibility() == GONE) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && animate && AppSettings.getInstance().isAnimationEnabled()) {
            animator = null;
            revealStartRadius = Math.max(clDevices.getWidth(), clDevices.getHeight());
            revealEndRadius = 0;

            animator = ViewAnimationUtils.createCircularReveal(clDevices, revealCenterX, revealCenterY, revealStartRadius, revealEndRadius);
            animator.setDuration(400);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    clDevices.setVisibility(GONE);
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();

        } else {
            clDevices.setVisibility(GONE);
        }
    }

    /**
     * Inflates and binds the layout, creates and adds the overlay window, then wires every button.
     * The order matters: the bound fields must exist before listeners are set and before
     * refreshChildIcons runs.
     */
    private void initViews() {
        // The layout is inflated with a null root, so its own root layout params are not applied;
        // the next line adds it to this view with MATCH_PARENT in both directions.
        View view = RelativeLayout.inflate(getContext(), R.layout.touch_panel, null);
        this.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Fills every @BindView field from the inflated view. Every later line that touches a
        // bound view depends on this call running first.
        ButterKnife.bind(this, view);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Transparent background, so only the rlAll card is visible over other apps.
        setBackgroundColor(0);
        // TYPE_APPLICATION_OVERLAY is required from API 26; older versions use TYPE_PHONE with the
        // same size, flags and pixel format.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        }
        // The origin is placed at 0,0 and the window fills the screen, so the stored touch-button
        // X and Y can be used directly as rlAll positions.
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Taps on the transparent area outside the content reach this root listener and close the
        // panel with animation and no follow-up action.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanel(true, 0);
            }
        });

        // The empty listener makes the content area consume taps, so they never reach the root
        // listener above.
        clContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Same purpose for the apps sub-panel: taps on its empty area must not close the whole
        // panel.
        clApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The alpha setting is stored as a percent. Example: 80 becomes 0.8f.
        setAlpha((float) AppSettings.getInstance().getTouchPanelAlpha() / 100);
        // The view is added to the window once. From here it is hidden and shown only through
        // visibility, and removed only through removeWindowView.
        windowManager.addView(this, layoutParams);

        // rlAll starts INVISIBLE rather than GONE so that it keeps its laid-out position, which
        // showPanel reads as its animation target.
        rlAll.setVisibility(INVISIBLE);
        setVisibility(GONE);

        ///////////////////////////////////////////////////////////////////////////
        // set up functions
        ///////////////////////////////////////////////////////////////////////////
        {
            // notification button
            childNotification.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tries the overlay notification center first, then the system shade through
                    // the accessibility service. If neither is there, it asks OverlayService to
                    // show a permission dialog.
                    if (OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null) {
                        OverlayService.overlayService.notificationCenter.setVisibility(VISIBLE);
                        OverlayService.overlayService.notificationCenter.setExpanded(true);
                    } else if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                    } else {
                        Intent intent = new Intent(getContext(), OverlayService.class);
                        // The dialog message has its xxxxxx token replaced with the text of the
                        // settings label string. Style 2 is passed to the service unchanged.
                        intent.setAction("ACION_DRAW_DIALOG");
                        intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                        intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch)));
                        intent.putExtra("style", 2);
                        getContext().startService(intent);
                    }
                    // Closes at once with no deferred action, whichever of the three branches ran.
                    hidePanel(false, 0);

                    // Posted after each shortcut tap, including taps that only open a sub-panel
                    // and leave the main panel showing.
                    EventBus.getDefault().post(new EventMessage("action_touch_panel_remove_runnable_gone"));
                }
            });

            // device button
            childDevice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel stays open and the devices panel grows from this button's center.
                    showDevicesPanel();

                    EventBus.getDefault().post(new EventMessage("action_touch_panel_remove_runnable_gone"));
                }
            });

            // control center
            childControlCenter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no fallback here: if the control center overlay doesn't exist, the
                    // tap only closes the panel.
                    if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                        OverlayService.overlayService.controlCenter.setVisibility(VISIBLE);
                        OverlayService.overlayService.controlCenter.setPanelVisible(true);
                    }
                    hidePanel(false, 0);

                    EventBus.getDefault().post(new EventMessage("action_touch_panel_remove_runnable_gone"));
                }
            });

            // Home
            childHome.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Animated close with option 2, so launcher settings open only after the
                    // shrink animation has ended and the panel is gone.
                    hidePanel(true, 2);

                    EventBus.getDefault().post(new EventMessage("action_touch_panel_remove_runnable_gone"));
                }
            });

            // Recent
            childRecent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recents works only through the accessibility service; without it, the same
                    // permission dialog request used by the other shortcuts is sent.
                    if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                    } else {
                        Intent intent = new Intent(getContext(), OverlayService.class);
                        intent.setAction("ACION_DRAW_DIALOG");
                        intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                        intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch)));
                        intent.putExtra("style", 2);
                        getContext().startService(intent);
                    }
                    hidePanel(false, 0);

                    EventBus.getDefault().post(new EventMessage("action_touch_panel_remove_runnable_gone"));
                }
            });

            // Favorite
            childFavorite.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAppsPanel();

                    EventBus.getDefault().post(new EventMessage("action_touch_panel_remove_runnable_gone"));
                }
            });

            ///////////////////////////////////////////////////////////////////////////
            // Back buttons & devices
            ///////////////////////////////////////////////////////////////////////////
            {
                // Back buttons close just their own sub-panel, animated, and leave the main panel
                // open.
                ivBackApps.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideAppsPanel(true);
                    }
                });

                ivBackDevices.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideDevicesPanel(true);
                    }
                });

                devicesQuickSettings.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quick settings is guarded at API 17. Below that only a toast is shown
                        // and the panel stays open.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (AccessibilityServiceExt.instance != null) {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
                            } else {
                                Intent intent = new Intent(getContext(), OverlayService.class);
                                intent.setAction("ACION_DRAW_DIALOG");
                                intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                                intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch)));
                                intent.putExtra("style", 2);
                                getContext().startService(intent);
                            }
                            hidePanel(false, 0);
                        } else {
                            Toast.makeText(getContext(), getContext().getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                devicesPower.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The power dialog path is guarded at API 21, with the same accessibility
                        // fallback and toast as quick settings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (AccessibilityServiceExt.instance != null) {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                            } else {
                                Intent intent = new Intent(getContext(), OverlayService.class);
                                intent.setAction("ACION_DRAW_DIALOG");
                                intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                                intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch)));
                                intent.putExtra("style", 2);
                                getContext().startService(intent);
                            }
                            hidePanel(false, 0);
                        } else {
                            Toast.makeText(getContext(), getContext().getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                devicesScreenShot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Screenshots go through media projection and are limited to API 21 and
                        // above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The result arrives through the callback. On success it posts a
                            // hide-touch-button event carrying 4000 and then takes the screenshot.
                            // On failure it opens ScreenRecorderActivity with type 0 in a new
                            // task.
                            ScreenCapture.requestProjection(getContext(), 0, new CaptureCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        EventBus.getDefault().post(new EventMessage("action_hide_touch_button_delay", 4000));
                                        ScreenCapture.takeScreenshot(getContext());
                                    } else {
                                        Intent intent = new Intent(getContext(), ScreenRecorderActivity.class);
                                        intent.putExtra("type", 0);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getContext().startActivity(intent);
                                    }
                                }
                            });
                            // The panel is hidden as soon as requestProjection returns, whether or
                            // not the callback has already run.
                            hidePanel(false, 0);
                        } else {
                            Toast.makeText(getContext(), getContext().getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                devicesLock.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Locking the screen by global action is guarded at API 28; older versions
                        // get the unsupported toast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            if (AccessibilityServiceExt.instance != null) {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                            } else {
                                Intent intent = new Intent(getContext(), OverlayService.class);
                                intent.setAction("ACION_DRAW_DIALOG");
                                intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                                intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch)));
                                intent.putExtra("style", 2);
                                getContext().startService(intent);
                            }
                            hidePanel(false, 0);
                        } else {
                            Toast.makeText(getContext(), getContext().getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                devicesVolumeUp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raises the volume with the system volume UI and a sound. The panel stays
                        // open, so repeated taps keep adjusting the volume.
                        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                        if (mAudioManager != null) {
                            mAudioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                        }
                    }
                });

                devicesVolumeDown.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same as volume up, but lowers the volume; a null AudioManager is
                        // skipped.
                        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                        if (mAudioManager != null) {
                            mAudioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                        }
                    }
                });

                ///////////////////////////////////////////////////////////////////////////
                // Apps
                ///////////////////////////////////////////////////////////////////////////
                child0.setOnClickListener(this);
                // All eight slots share this class's onClick and onLongClick, which tell the slots
                // apart by view id.
                child0.setOnLongClickListener(this);
                child1.setOnClickListener(this);
                child1.setOnLongClickListener(this);
                child2.setOnClickListener(this);
                child2.setOnLongClickListener(this);
                child3.setOnClickListener(this);
                child3.setOnLongClickListener(this);
                child4.setOnClickListener(this);
                child4.setOnLongClickListener(this);
                child5.setOnClickListener(this);
                child5.setOnLongClickListener(this);
                child6.setOnClickListener(this);
                child6.setOnLongClickListener(this);
                child7.setOnClickListener(this);
                child7.setOnLongClickListener(this);
            }
        }

        // Draws the slot icons from the stored keys once at build time. The click paths refresh
        // them again whenever a slot is cleared.
        refreshChildIcons();
    }

    /**
     * Reveals the apps panel as a circle growing from the favorite button's center. Example: the
     * button at X 300 with width 80 gives a center X of 340.
     */
    private void showAppsPanel() {
        if (animating) {
            return;
        }
        if (clApps.getVisibility() == VISIBLE) {
            return;
        }
        // With animations off, or below API 21, the panel is simply made visible and animating is
        // never set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppSettings.getInstance().isAnimationEnabled()) {
            revealCenterX = (int) childFavorite.getX() + childFavorite.getWidth() / 2;
            revealCenterY = (int) childFavorite.getY() + childFavorite.getHeight() / 2;
            Logger.logVerbose(revealCenterX + " - " + revealCenterY);

            animator = null;
            revealStartRadius = 0;
            // The end radius is the diagonal of rlAll, so the circle covers the card from any
            // center inside it. Example: 600 by 800 gives 1000.
            revealEndRadius = (int) Math.hypot(rlAll.getWidth(), rlAll.getHeight());

            animator = ViewAnimationUtils.createCircularReveal(clApps, revealCenterX, revealCenterY, revealStartRadius, revealEndRadius);
            // The panel is made visible after the animator is created and before it starts, so the
            // growing circle is what gets drawn.
            clApps.setVisibility(VISIBLE);
            animator.setDuration(400);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cleared only when the reveal ends; a second show or hide in between is
                    // ignored.
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            clApps.setVisibility(VISIBLE);
        }
    }

    /**
     * Same as showAppsPanel, except the reveal is centered on the device button.
     */
    private void showDevicesPanel() {
        if (animating) {
            return;
        }
        if (clDevices.getVisibility() == VISIBLE) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppSettings.getInstance().isAnimationEnabled()) {
            // Example: the device button at Y 120 with height 80 gives a center Y of 160.
            revealCenterX = (int) childDevice.getX() + childDevice.getWidth() / 2;
            revealCenterY = (int) childDevice.getY() + childDevice.getHeight() / 2;

            animator = null;
            revealStartRadius = 0;
            revealEndRadius = (int) Math.hypot(rlAll.getWidth(), rlAll.getHeight());

            animator = ViewAnimationUtils.createCircularReveal(clDevices, revealCenterX, revealCenterY, revealStartRadius, revealEndRadius);
            clDevices.setVisibility(VISIBLE);
            animator.setDuration(400);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            clDevices.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the eight delete badges from edit mode and the stored keys. A badge shows only in edit
     * mode, and only for a slot whose key is non-empty and contains a dash.
     */
    private void refreshDeleteIcons() {
        if (editMode) {
            {
                String key = AppSettings.getInstance().getTouchAppKey(0);
                // A key without a dash can't be split into package and class, so it is treated as
                // an empty slot, the same way onClick and refreshChildIcons treat it.
                if (TextUtils.isEmpty(key) || !key.contains("-")) {
                    delete0.setVisibility(View.GONE);
                } else {
                    delete0.setVisibility(View.VISIBLE);
                }
            }
            {
                String key = AppSettings.getInstance().getTouchAppKey(1);
                if (TextUtils.isEmpty(key) || !key.contains("-")) {
                    delete1.setVisibility(View.GONE);
                } else {
                    delete1.setVisibility(View.VISIBLE);
                }
            }
            {
                String key = AppSettings.getInstance().getTouchAppKey(2);
                if (TextUtils.isEmpty(key) || !key.contains("-")) {
                    delete2.setVisibility(View.GONE);
                } else {
                    delete2.setVisibility(View.VISIBLE);
                }
            }
            {
                String key = AppSettings.getInstance().getTouchAppKey(3);
                if (TextUtils.isEmpty(key) || !key.contains("-")) {
                    delete3.setVisibility(View.GONE);
                } else {
                    delete3.setVisibility(View.VISIBLE);
                }
            }
            {
                String key = AppSettings.getInstance().getTouchAppKey(4);
                if (TextUtils.isEmpty(key) || !key.contains("-")) {
                    delete4.setVisibility(View.GONE);
                } else {
                    delete4.setVisibility(View.VISIBLE);
                }
            }
            {
                String key = AppSettings.getInstance().getTouchAppKey(5);
                if (TextUtils.isEmpty(key) || !key.contains("-")) {
                    delete5.setVisibility(View.GONE);
                } else {
                    delete5.setVisibility(View.VISIBLE);
                }
            }
            {
                String key = AppSettings.getInstance().getTouchAppKey(6);
                if (TextUtils.isEmpty(key) || !key.contains("-")) {
                    delete6.setVisibility(View.GONE);
                } else {
                    delete6.setVisibility(View.VISIBLE);
                }
            }
            {
                String key = AppSettings.getInstance().getTouchAppKey(7);
                if (TextUtils.isEmpty(key) || !key.contains("-")) {
                    delete7.setVisibility(View.GONE);
                } else {
                    delete7.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Outside edit mode all eight badges are hidden, whatever the slots hold.
            delete0.setVisibility(View.GONE);
            delete1.setVisibility(View.GONE);
            delete2.setVisibility(View.GONE);
            delete3.setVisibility(View.GONE);
            delete4.setVisibility(View.GONE);
            delete5.setVisibility(View.GONE);
            delete6.setVisibility(View.GONE);
            delete7.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the overlay from the window and sets the manager to null, so a repeat call does
     * nothing.
     */
    public void removeWindowView() {
        if (windowManager != null) {
            windowManager.removeView(this);
            windowManager = null;
        }
    }

    /**
     * option is handed to performAction after the panel is hidden. With animations off in settings
     * the shrink runs with duration 0, so the same end callback and cleanup still run.
     */
    public void hidePanel(boolean animate, int option) {
        // Only animated hides check animating and visibility; the instant path below runs
        // unconditionally.
        if (animate) {
            if (animating) {
                return;
            }
            if (getVisibility() == GONE) {
                return;
            }

            // Saves rlAll's resting position to restore after the shrink. Which stored coordinate
            // goes to x and which to y depends on the orientation.
            float x = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? rlAll.getX() : rlAll.getY();
            float y = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? rlAll.getY() : rlAll.getX();
            rlAll.setVisibility(VISIBLE);
            // With the pivot at 0,0, scaling shrinks the card toward its top-left corner, and that
            // corner is what moves onto the button center.
            rlAll.setPivotX(0);
            rlAll.setPivotY(0);
            rlAll.setScaleX(1);
            rlAll.setScaleY(1);
            rlAll.setAlpha(1);
            // The pivot is 0,0, so scaling to 0 collapses the top-left corner onto the button
            // center. Example: button X 100 and button size 60 give a target X of 130.
            rlAll.animate()
                    .withLayer()
                    .x(AppSettings.getInstance().getTouchButtonX() + AppSettings.getInstance().getTouchButtonSize() / 2)
                    .y(AppSettings.getInstance().getTouchButtonY() + AppSettings.getInstance().getTouchButtonSize() / 2)
                    .scaleX(0)
                    .scaleY(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            animating = true;

                            // The touch button is shown as soon as the panel starts shrinking
                            // toward it.
                            EventBus.getDefault().post(new EventMessage("action_show_touch_button"));
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Resting position and scale are restored while the card is INVISIBLE,
                            // so the next showPanel reads the correct target.
                            rlAll.setX(x);
                            rlAll.setY(y);
                            rlAll.setVisibility(INVISIBLE);
                            rlAll.setScaleX(1);
                            rlAll.setScaleY(1);
                            rlAll.setAlpha(1);
                            setVisibility(GONE);

                            // animating has to be false before the sub-panel hides run, otherwise
                            // their guards would return early and leave a sub-panel open.
                            animating = false;

                            hideAppsPanel(false);
                            hideDevicesPanel(false);

                            // The deferred action runs last, once the panel and both sub-panels
                            // are gone.
                            performAction(option);
                        }
                    })
                    .setDuration(AppSettings.getInstance().isAnimationEnabled() ? 300 : 0)
                    .start();
        } else {
            // Instant path: it applies the same end state with no animation and without reading or
            // restoring a position.
            rlAll.setVisibility(INVISIBLE);
            rlAll.setScaleX(1);
            rlAll.setScaleY(1);
            rlAll.setAlpha(1);
            setVisibility(GONE);

            // The touch button is shown directly here, because no start callback fires on this
            // path.
            EventBus.getDefault().post(new EventMessage("action_show_touch_button"));

            hideAppsPanel(false);
            hideDevicesPanel(false);

            performAction(option);
        }
    }

    /**
     * Maps the tapped slot view to its position. child0, and any id not listed, gets position 0.
     */
    @Override
    public void onClick(View v) {
        int position;
        switch (v.getId()) {
            case R.id.touch_panel_apps_iv1:
                position = 1;
                break;
            case R.id.touch_panel_apps_iv2:
                position = 2;
                break;
            case R.id.touch_panel_apps_iv3:
                position = 3;
                break;
            case R.id.touch_panel_apps_iv4:
                position = 4;
                break;
            case R.id.touch_panel_apps_iv5:
                position = 5;
                break;
            case R.id.touch_panel_apps_iv6:
                position = 6;
                break;
            case R.id.touch_panel_apps_iv7:
                position = 7;
                break;
            default:
                position = 0;
                break;
        }

        // In edit mode, a tap on an empty slot opens the app picker. A tap on a filled slot clears
        // its key and refreshes icons and badges, and the panel stays open.
        if (editMode) {
            String key = AppSettings.getInstance().getTouchAppKey(position);
            if (TextUtils.isEmpty(key) || !key.contains("-")) {
                hidePanel(false, 0);
                Intent intent = new Intent(getContext(), TouchChooseAppActivity.class);
                intent.putExtra("position", position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } else {
                // Clearing stores an empty string, which every reader treats as an empty slot.
                AppSettings.getInstance().setTouchAppKey(position, "");
                refreshChildIcons();
                refreshDeleteIcons();
            }
        } else {
            String key = AppSettings.getInstance().getTouchAppKey(position);
            // The key is read before the panel closes; the panel then closes before the picker
            // opens or the app launches.
            hidePanel(false, 0);

            if (TextUtils.isEmpty(key) || !key.contains("-")) {
                Intent intent = new Intent(getContext(), TouchChooseAppActivity.class);
                intent.putExtra("position", position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } else {
                // The key is split at dashes and only the first two pieces are used. Example:
                // "a.b-a.b.Main" gives package "a.b" and class "a.b.Main".
                App app = AppManager.getInstance(getContext()).findApp(key.split("-")[0], key.split("-")[1]);
                // If the app can no longer be found, the slot is cleared and the icons are redrawn
                // instead of launching anything.
                if (app == null) {
                    AppSettings.getInstance().setTouchAppKey(position, "");
                    refreshChildIcons();
                } else {
                    IconUtils.launchApp(getContext(), app, null);
                }
            }
        }

    }

    /**
     * Leaving the window also drops the stored window manager reference through removeWindowView.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeWindowView();
    }

    /**
     * A long press on an empty slot opens the picker. On a filled slot it turns on edit mode and
     * shows the delete badges. It returns true so that no click follows the long press.
     */
    @Override
    public boolean onLongClick(View v) {
        int position;
        switch (v.getId()) {
            case R.id.touch_panel_apps_iv1:
                position = 1;
                break;
            case R.id.touch_panel_apps_iv2:
                position = 2;
                break;
            case R.id.touch_panel_apps_iv3:
                position = 3;
                break;
            case R.id.touch_panel_apps_iv4:
                position = 4;
                break;
            case R.id.touch_panel_apps_iv5:
                position = 5;
                break;
            case R.id.touch_panel_apps_iv6:
                position = 6;
                break;
            case R.id.touch_panel_apps_iv7:
                position = 7;
                break;
            default:
                position = 0;
                break;
        }

        String key = AppSettings.getInstance().getTouchAppKey(position);
        if (TextUtils.isEmpty(key) || !key.contains("-")) {
            hidePanel(false, 0);
            Intent intent = new Intent(getContext(), TouchChooseAppActivity.class);
            intent.putExtra("position", position);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else {
            editMode = true;
            refreshDeleteIcons();
        }
        return true;
    }

    /**
     * Posted by showPanel 30 seconds after the open animation ends. It runs an animated hide with
     * no follow-up action, so it does nothing if the panel is already hidden or an animation is
     * running.
     */
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hidePanel(true, 0);
        }
    };

    /**
     * Removes any pending auto-hide, so the panel stays until it is closed another way.
     */
    public void cancelAutoHide() {
        removeCallbacks(autoHideRunnable);
    }

    /**
     * When showAppPanel is true, the apps sub-panel opens once the main panel has finished
     * growing.
     */
    public void showPanel(boolean showAppPanel) {
        if (animating) {
            return;
        }
        if (getVisibility() == VISIBLE) {
            return;
        }

        // Reads the resting position before rlAll is moved onto the button. As in hidePanel, the
        // orientation decides which coordinate goes to x and which to y.
        float x = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? rlAll.getX() : rlAll.getY();
        float y = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? rlAll.getY() : rlAll.getX();
        // The card starts at the button center, at scale 0 with pivot 0,0. Example: button Y 500
        // and size 60 give a start Y of 530.
        rlAll.setX(AppSettings.getInstance().getTouchButtonX() + AppSettings.getInstance().getTouchButtonSize() / 2);
        rlAll.setY(AppSettings.getInstance().getTouchButtonY() + AppSettings.getInstance().getTouchButtonSize() / 2);
        rlAll.setPivotX(0);
        rlAll.setPivotY(0);
        rlAll.setScaleX(0);
        rlAll.setScaleY(0);
        rlAll.setVisibility(VISIBLE);
        // The root view has to be visible before the animator runs, otherwise nothing would be
        // drawn.
        setVisibility(VISIBLE);
        rlAll
                .animate()
                .withLayer()
                .x(x)
                .y(y)
                .scaleX(1)
                .scaleY(1)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;

                        // The touch button is hidden as soon as the panel starts growing.
                        EventBus.getDefault().post(new EventMessage("action_hide_touch_button"));
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;

                        // The apps reveal starts only after animating is cleared; otherwise
                        // showAppsPanel would return at once.
                        if (showAppPanel) {
                            showAppsPanel();
                        }

                        // prepare auto hide panel
                        TouchPanel.this.removeCallbacks(TouchPanel.this.autoHideRunnable);
                        // The pending hide is removed first, so reopening the panel restarts a
                        // full 30 * 1000 = 30000 ms timer.
                        TouchPanel.this.postDelayed(TouchPanel.this.autoHideRunnable, 30 * 1000);
                    }
                })
                .setDuration(AppSettings.getInstance().isAnimationEnabled() ? 300 : 0)
                .start();
    }

    /**
     * For each of the eight slots, it parses the stored key and asks the app's icon provider to
     * draw into the slot. Empty, dashless, unknown-app and icon-less slots all get the add
     * drawable.
     */
    public void refreshChildIcons() {
        String key;
        {
            key = AppSettings.getInstance().getTouchAppKey(0);
            if (TextUtils.isEmpty(key) || !key.contains("-")) {
                child0.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                String pkg = key.split("-")[0];
                String className = key.split("-")[1];
                App app = AppManager.getInstance(getContext()).findApp(pkg, className);
                // A missing app or icon provider only changes the image. Unlike onClick, this path
                // leaves the stored key in place.
                if (app == null || app.getIconProvider() == null) {
                    child0.setImageResource(R.drawable.touch_child_apps_add);
                } else {
                    // The icon provider draws into child0 itself, so the image may be set by the
                    // provider rather than in this call.
                    app.getIconProvider().setIconTargetAt(IconProvider.IconViewType.ImageView, -1, child0, 0);
                }
            }
        }

        {
            key = AppSettings.getInstance().getTouchAppKey(1);
            if (TextUtils.isEmpty(key) || !key.contains("-")) {
                child1.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                String pkg = key.split("-")[0];
                String className = key.split("-")[1];
                App app = AppManager.getInstance(getContext()).findApp(pkg, className);
                if (app == null || app.getIconProvider() == null) {
                    child1.setImageResource(R.drawable.touch_child_apps_add);
                } else {
                    app.getIconProvider().setIconTargetAt(IconProvider.IconViewType.ImageView, -1, child1, 0);
                }
            }
        }

        {
            key = AppSettings.getInstance().getTouchAppKey(2);
            if (TextUtils.isEmpty(key) || !key.contains("-")) {
                child2.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                String pkg = key.split("-")[0];
                String className = key.split("-")[1];
                App app = AppManager.getInstance(getContext()).findApp(pkg, className);
                if (app == null || app.getIconProvider() == null) {
                    child2.setImageResource(R.drawable.touch_child_apps_add);
                } else {
                    app.getIconProvider().setIconTargetAt(IconProvider.IconViewType.ImageView, -1, child2, 0);
                }
            }
        }

        {
            key = AppSettings.getInstance().getTouchAppKey(3);
            if (TextUtils.isEmpty(key) || !key.contains("-")) {
                child3.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                String pkg = key.split("-")[0];
                String className = key.split("-")[1];
                App app = AppManager.getInstance(getContext()).findApp(pkg, className);
                if (app == null || app.getIconProvider() == null) {
                    child3.setImageResource(R.drawable.touch_child_apps_add);
                } else {
                    app.getIconProvider().setIconTargetAt(IconProvider.IconViewType.ImageView, -1, child3, 0);
                }
            }
        }

        {
            key = AppSettings.getInstance().getTouchAppKey(4);
            if (TextUtils.isEmpty(key) || !key.contains("-")) {
                child4.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                String pkg = key.split("-")[0];
                String className = key.split("-")[1];
                App app = AppManager.getInstance(getContext()).findApp(pkg, className);
                if (app == null || app.getIconProvider() == null) {
                    child4.setImageResource(R.drawable.touch_child_apps_add);
                } else {
                    app.getIconProvider().setIconTargetAt(IconProvider.IconViewType.ImageView, -1, child4, 0);
                }
            }
        }

        {
            key = AppSettings.getInstance().getTouchAppKey(5);
            if (TextUtils.isEmpty(key) || !key.contains("-")) {
                child5.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                String pkg = key.split("-")[0];
                String className = key.split("-")[1];
                App app = AppManager.getInstance(getContext()).findApp(pkg, className);
                if (app == null || app.getIconProvider() == null) {
                    child5.setImageResource(R.drawable.touch_child_apps_add);
                } else {
                    app.getIconProvider().setIconTargetAt(IconProvider.IconViewType.ImageView, -1, child5, 0);
                }
            }
        }

        {
            key = AppSettings.getInstance().getTouchAppKey(6);
            if (TextUtils.isEmpty(key) || !key.contains("-")) {
                child6.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                String pkg = key.split("-")[0];
                String className = key.split("-")[1];
                App app = AppManager.getInstance(getContext()).findApp(pkg, className);
                if (app == null || app.getIconProvider() == null) {
                    child6.setImageResource(R.drawable.touch_child_apps_add);
                } else {
                    app.getIconProvider().setIconTargetAt(IconProvider.IconViewType.ImageView, -1, child6, 0);
                }
            }
        }

        {
            key = AppSettings.getInstance().getTouchAppKey(7);
            if (TextUtils.isEmpty(key) || !key.contains("-")) {
                child7.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                String pkg = key.split("-")[0];
                String className = key.split("-")[1];
                App app = AppManager.getInstance(getContext()).findApp(pkg, className);
                if (app == null || app.getIconProvider() == null) {
                    child7.setImageResource(R.drawable.touch_child_apps_add);
                } else {
                    app.getIconProvider().setIconTargetAt(IconProvider.IconViewType.ImageView, -1, child7, 0);
                }
            }
        }
    }
}
