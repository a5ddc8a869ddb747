/*
 * Shows and removes app overlay windows: a full-screen dialog, a top banner, a bottom banner, a
 * full-screen request prompt and a notification banner. Each show method first calls hideAll, so
 * at most one of these views is held at a time. It then builds the view and its LayoutParams,
 * using TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before it. It posts a per-view
 * Runnable on the Handler, and that Runnable removes the view and adds it again. Banners schedule
 * a delayed hideAll that acts only if the same view instance is still current. hideAll nulls every
 * field, which makes queued attaches and timeouts fall through.
 */
package com.ralrefen.openlauncher.capture;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.customview.DialogActionListener;
import com.ralrefen.openlauncher.customview.FLoatingViewRequestDefault;
import com.ralrefen.openlauncher.customview.FloatingViewBase;
import com.ralrefen.openlauncher.customview.FloatingViewDialog;
import com.ralrefen.openlauncher.customview.FloatingViewHelp;
import com.ralrefen.openlauncher.customview.FloatingViewHelpExt;
import com.ralrefen.openlauncher.customview.FloatingViewNotification;
import com.ralrefen.openlauncher.util.AppSettings;

import app.support.Logger;

public class FloatingViewManager {
    /**
     * Created on the first getInstance call and then kept; later calls return it and ignore their
     * context argument, so the first caller's context is the one used for every overlay and
     * started activity.
     */
    private static FloatingViewManager instance;
    private Context context;
    private FloatingViewBase floatingView;
    private WindowManager windowManager;
    private Handler handler;

    public static FloatingViewManager getInstance(Context context) {
        if (instance == null)
            instance = new FloatingViewManager(context);
        return instance;
    }

    /**
     * Public, so a directly built instance has its own fields and handler, while showDialog's
     * positive action still calls getInstance and shows its banner on the shared instance.
     */
    public FloatingViewManager(Context context) {
        this.context = context;
        // Handler() binds to the Looper of the constructing thread, so every attach runnable
        // posted here runs on that thread, which must have a Looper.
        this.handler = new Handler();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private FloatingViewHelp helpView;
    /**
     * Removing first lets a repeat run attach the same view again, since addView on an already
     * attached view throws; both failures are swallowed, so a failed add simply leaves no banner
     * on screen.
     */
    private Runnable helpRunnable = new Runnable() {
        @Override
        public void run() {
            if (helpView == null) return;
            try {
                windowManager.removeView(helpView);
            } catch (Exception ignored) {
            }
            try {
                windowManager.addView(helpView, helpView.getLayoutParams());
            } catch (Exception ignored) {
            }

            // The timeout calls hideAll 4 s after this banner, but only while this banner is
            // still the one shown.
            final FloatingViewHelp shown = helpView;
            helpView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (helpView == shown) hideAll();
                }
            }, 4000);
        }
    };

    private FloatingViewHelpExt helpExtView;
    private Runnable helpExtRunnable = new Runnable() {
        @Override
        public void run() {
            if (helpExtView == null) return;
            try {
                windowManager.removeView(helpExtView);
            } catch (Exception ignored) {
            }
            try {
                windowManager.addView(helpExtView, helpExtView.getLayoutParams());
            } catch (Exception ignored) {
            }

            // Same identity guard as the top banner, but 8 s: if hideAll or another show call has
            // replaced helpExtView by then, the check fails and the newer overlay stays.
            final FloatingViewHelpExt shown = helpExtView;
            helpExtView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (helpExtView == shown) hideAll();
                }
            }, 8000);
        }
    };

    private FLoatingViewRequestDefault requestDefaultView = null;
    /**
     * No timeout is scheduled here, so this prompt stays until hideAll runs, for example from
     * another show call.
     */
    private Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            if (requestDefaultView == null) return;
            try {
                windowManager.removeView(requestDefaultView);
            } catch (Exception ignored) {
            }
            try {
                windowManager.addView(requestDefaultView, requestDefaultView.getLayoutParams());
            } catch (Exception ignored) {
            }
        }
    };

    private FloatingViewDialog dialogView = null;
    /**
     * Attach step for the dialog; like the prompt it has no timeout and leaves only through
     * hideAll, which each of its buttons calls.
     */
    private Runnable dialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (dialogView == null) return;
            try {
                windowManager.removeView(dialogView);
            } catch (Exception ignored) {
            }
            try {
                windowManager.addView(dialogView, dialogView.getLayoutParams());
            } catch (Exception ignored) {
            }
        }
    };

    private FloatingViewNotification notificationView = null;
    private Runnable notificationRunnable = new Runnable() {
        @Override
        public void run() {
            if (notificationView == null) return;
            try {
                windowManager.removeView(notificationView);
            } catch (Exception ignored) {
            }
            try {
                windowManager.addView(notificationView, notificationView.getLayoutParams());
            } catch (Exception ignored) {
            }

            // Example: showNotification at t = 0 attaches at once; if showHelp runs at t = 1 s,
            // hideAll nulls notificationView, so at t = 4 s this check fails and the new banner is
            // left alone.
            final FloatingViewNotification shown = notificationView;
            notificationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (notificationView == shown) hideAll();
                }
            }, 4000);
        }
    };

    /**
     * type picks the button behaviour. With 1, the positive button opens this package's
     * write-settings screen. Any other value sends it to accessibility settings and then shows the
     * bottom banner with setUp(3). Only type 3 gives the neutral button an action: it opens the
     * settings activity with the xHomeBar extra. The negative button only closes the dialog.
     */
    public void showDialog(String title, String desc, final int type) {
        try {
            hideAll();

            dialogView = new FloatingViewDialog(context, type);
            dialogView.setTitleAndMessage(title, desc);
            dialogView.setDialogTextListener(new DialogActionListener() {
                @Override
                public void onPositiveClick() {
                    // Each button calls hideAll first, so the full-screen overlay is gone before
                    // another screen or banner appears.
                    hideAll();

                    if (type == 1) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                        // Needed because context need not be an Activity, and starting an activity
                        // from a non-Activity context without NEW_TASK throws.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Skips the launch when no activity handles the intent, so a device
                        // without that screen gets no action instead of an
                        // ActivityNotFoundException.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }

                        // showHelpExt attaches 400 ms later, so the bottom banner lands over the
                        // accessibility screen just started.
                        getInstance(context).showHelpExt(3);
                    }
                }

                @Override
                public void onNegativeClick() {
                    hideAll();
                }

                @Override
                public void onNeutralClick() {
                    hideAll();

                    if (type == 3) {
                        Intent intent = new Intent(context, (Class<?>) Application.getInstance2().getSettingsActivityClass());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("xHomeBar", true);

                        context.startActivity(intent);
                    }
                }
            });

            WindowManager.LayoutParams params;
            // From Android O apps must use TYPE_APPLICATION_OVERLAY for such windows; older
            // releases use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Fills the screen; the flags argument is the literal 256, where the other
                // overlays pass FLAG_NOT_FOCUSABLE.
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        256,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                        256,
                        PixelFormat.TRANSLUCENT);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From Android P, lets the window extend into a display cutout on the short edges.
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            dialogView.setLayoutParams(params);
            // Drops an attach still queued from an earlier call, so only the newest dialog is
            // added; it is posted, not run inline, so the add happens on the handler's thread
            // after this method returns.
            handler.removeCallbacks(dialogRunnable);
            handler.post(dialogRunnable);

        } catch (Exception ignored) {
        }
    }

    /**
     * The banner attaches 400 ms after the call and removes itself 4 s after attaching, unless
     * another overlay has replaced it by then.
     */
    public void showHelp() {
        // Any failure while building, including in the view's constructor, is swallowed and
        // nothing is shown.
        try {
            hideAll();

            helpView = new FloatingViewHelp(context);

            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            // Full width, content height, pinned to the top edge; FLAG_NOT_FOCUSABLE keeps key
            // input going to the window below.
            params.gravity = Gravity.TOP | Gravity.CENTER;
            helpView.setLayoutParams(params);
            handler.removeCallbacks(helpRunnable);
            // Cancelling the earlier post means repeated calls within 400 ms attach only once,
            // with the newest helpView.
            handler.postDelayed(helpRunnable, 400);
        } catch (Exception ignored) {
        }
    }

    /**
     * type is passed straight to setUp. The banner sits at the bottom and removes itself 8 s
     * after it attaches, unless another overlay has replaced it by then.
     */
    public void showHelpExt(int type) {
        Logger.logDebug("drawHelpExt " + type);
        try {
            hideAll();
            helpExtView = new FloatingViewHelpExt(context);
            helpExtView.setUp(type);

            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            // Same window shape as the top banner but anchored to the bottom edge.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            helpExtView.setLayoutParams(params);
            handler.removeCallbacks(helpExtRunnable);
            handler.postDelayed(helpExtRunnable, 400);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the prompt at most three times in total. The stored count is checked before building
     * and raised right after scheduling: counts 0, 1 and 2 each show it and raise the count, and
     * at 3 the call returns. hideAll runs before the check, so even a refused call clears the
     * overlay on screen. A call whose queued attach is later cancelled by hideAll still counts.
     */
    public void showRequestDefault() {
        Logger.logDebug("drawRequestDefault -----------------");
        try {
            hideAll();

            if (AppSettings.get().getRequestDefaultCount() >= 3) {
                return;
            }

            requestDefaultView = new FLoatingViewRequestDefault(context);

            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }

            requestDefaultView.setLayoutParams(params);

            handler.removeCallbacks(requestRunnable);
            // Attaches 2 s after the call; a second call within that window replaces the pending
            // attach but still raises the count again.
            handler.postDelayed(requestRunnable, 2000);

            AppSettings.get().increaseRequestDefaultCount();
        } catch (Exception ignored) {
        }
    }

    /**
     * This is the only show method that logs its failure instead of dropping it. The banner removes
     * itself 4 s after attaching, unless another overlay has replaced it by then.
     */
    public void showNotification(int icon, String title, String desc) {
        try {
            hideAll();

            notificationView = new FloatingViewNotification(context);
            notificationView.setContent(icon, title, desc);
            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.TOP | Gravity.CENTER;
            notificationView.setLayoutParams(params);
            handler.removeCallbacks(notificationRunnable);
            // Posted with no delay, unlike the two help banners, so it attaches on the next
            // handler turn.
            handler.post(notificationRunnable);
        } catch (Exception e) {
            Logger.logException("notification", e);
        }
    }

    public void release() {
    }

    /**
     * removeView throws when the view is not attached, as when hideAll runs before a queued
     * attach; swallowing it lets hideAll go on to the remaining views.
     */
    private void removeQuietly(View view) {
        try {
            windowManager.removeView(view);
        } catch (Exception ignored) {
        }
    }

    /**
     * Nulls every overlay field, so any still queued attach runnable returns at its null check and
     * any pending timeout fails its identity check; the queued callbacks are never removed from
     * the handler. With nothing shown it does nothing.
     */
    public void hideAll() {
        try {
            if (helpView != null) {
                // Set to GONE before removal, so the view is hidden even if removeView fails.
                helpView.setVisibility(View.GONE);
                removeQuietly(helpView);
                helpView = null;
            }
            if (helpExtView != null) {
                helpExtView.setVisibility(View.GONE);
                removeQuietly(helpExtView);
                helpExtView = null;
            }
            if (requestDefaultView != null) {
                requestDefaultView.setVisibility(View.GONE);
                removeQuietly(requestDefaultView);
                requestDefaultView = null;
            }
            if (dialogView != null) {
                dialogView.setVisibility(View.GONE);
                removeQuietly(dialogView);
                dialogView = null;
            }
            if (notificationView != null) {
                notificationView.setVisibility(View.GONE);
                removeQuietly(notificationView);
                notificationView = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike hideAll, leaves floatingView set, so a second call tries the removal again and its
     * exception is swallowed.
     */
    public void hideFloatingView() {
        try {
            if (floatingView != null) {
                floatingView.setVisibility(View.GONE);
                windowManager.removeView(floatingView);
            }
        } catch (Exception ignored) {
        }
    }
}
