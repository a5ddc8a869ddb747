/*
 * Draws and manages the launcher's overlay windows through WindowManager: a floating touch button
 * and panel, the taithoView strip, a thin transparent touch strip with the control center and
 * notification center, the home bar, and a lock screen. onStartCommand either runs the one routine
 * named by the intent action, or, with no action, removes everything and redraws it all. Each draw
 * routine first removes its old views and checks its setting, then builds the views and posts a
 * delayed runnable on the shared handler that attaches them. Main-thread EventBus messages drive
 * the touch button and panel and the periodic "action_tik_tak" status refresh. The running
 * instance is published in the static overlayService field.
 */
package com.ralrefen.openlauncher.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.ScreenRecorderActivity;
import com.ralrefen.openlauncher.capture.FloatingViewManager;
import com.ralrefen.openlauncher.capture.HomeAnimator;
import com.ralrefen.openlauncher.customview.ControlCenter;
import com.ralrefen.openlauncher.customview.HomeBarNew;
import com.ralrefen.openlauncher.customview.LockScreen;
import com.ralrefen.openlauncher.customview.NotificationCenter;
import com.ralrefen.openlauncher.customview.UnlockListener;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.IconUtils;
import com.ralrefen.openlauncher.util.DefaultLauncherHelper;
import com.ralrefen.openlauncher.util.EventMessage;
import com.ralrefen.openlauncher.util.TimeTickHelper;
import com.ralrefen.openlauncher.widget.TouchPanel;
import com.ralrefen.openlauncher.widget.FloatingTouchButton;
import com.trueboxtv.launcher.ios16.free.R;

import app.core.App2;
import app.support.BackgroundExecutor;
import app.support.FileUtils;
import app.support.Logger;
import app.support.Prefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OverlayService extends Service {
    /**
     * Senders must use these constants and not their names as literals, because several values are
     * spelled differently from their field names: ACTION_DRAW_WATERMARK holds
     * "ACION_DRAW_WATERMARK", and ACION_DRAW_TOUCH holds "ACTION_DRAW_TOUCH".
     */
    public static final String ACION_REMOVE_ALL_EXT = "ACION_REMOVE_ALL_EXT";
    public static final String ACION_SHOW_HELP_EXT1 = "ACION_SHOW_HELP_EXT1";
    public static final String ACION_SHOW_HELP_EXT2 = "ACION_SHOW_HELP_EXT2";
    public static final String ACION_SHOW_HELP_EXT = "ACION_SHOW_HELP_EXT";
    public static final String ACION_SHOW_HELP = "ACION_SHOW_HELP";
    public static final String ACTION_REMOVE_WATERMARK = "ACTION_REMOVE_WATERMARK";
    /**
     * Set in both onCreate and onStartCommand and set back to null in onDestroy, so every reader,
     * including processAction here, must null-check it before use.
     */
    @SuppressLint("StaticFieldLeak")
    public static OverlayService overlayService;
    public static final String ACION_DRAW_TOUCH = "ACTION_DRAW_TOUCH";
    public static final String ACION_DRAW_HOME_BAR = "ACTION_DRAW_HOME_BAR";
    public static final String ACION_DRAW_CONTROL_CENTER = "ACTION_DRAW_CONTROL_CENTER";
    public static final String ACION_DRAW_TAI_THO = "ACTION_DRAW_TAI_THO";
    public static final String ACTION_DRAW_WATERMARK = "ACION_DRAW_WATERMARK";
    public static final String ACION_REQUEST_DEFAULT_LAUNCHER = "ACTION_REQUEST_DEFAULT_LAUNCHER";
    public static final String ACTION_NOTIFICATION = "ACION_NOTIFICATION";
    public static final String ACION_DRAW_DIALOG = "ACION_DRAW_DIALOG";
    /**
     * Created while the service is constructed on the main thread, so every runnable posted here
     * (window attaches, lock screen changes, time ticks) runs on the main thread. Each one can
     * also be cancelled with removeCallbacks before it is posted again.
     */
    public Handler handler = new Handler();
    /**
     * Built lazily by addLockScreen and only hidden by unLockScreen, so later locks reuse the same
     * view; only onDestroy removes it from the window.
     */
    public LockScreen lockScreen = null;
    private WindowManager windowManager;
    public ControlCenter controlCenter;
    public NotificationCenter notificationCenter;
    /**
     * A transparent full-width strip, 12 dp tall, at the top of the screen that passes every touch
     * to HomeAnimator.handleTouch. onResume, onStop and the "action_visible_or_gone_ccext" event
     * change its visibility, and the skip-hide branch of runnableAddHomeBar reads it.
     */
    private View centerExt;
    /**
     * drawTouch creates this button and the panel below only when Prefs.isEnabled() is true;
     * otherwise both stay null and every touch event is ignored.
     */
    private FloatingTouchButton touchButton;
    private TouchPanel touchPanel;

    /**
     * Kept as one shared instance so that onStop can cancel a pending hide with removeCallbacks
     * before it schedules a new one; a fresh Runnable each time could never be cancelled.
     */
    private Runnable runnableHideHomeBar = new Runnable() {
        @Override
        public void run() {
            if (homeBar != null)
                homeBar.hideContent();
        }
    };


    private View taithoView = null;
    /**
     * Posted 800 ms after drawTaiTho. It removes the view first because addView throws for a view
     * that is already attached; both failures are swallowed, so the view can end up not attached
     * at all.
     */
    private Runnable runnableAddTaiThoView = new Runnable() {
        @Override
        public void run() {
            if (taithoView == null) return;
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            try {
                windowManager.removeView(taithoView);
            } catch (Exception ignored) {
            }
            try {
                windowManager.addView(taithoView, taithoView.getLayoutParams());
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Posted 1200 ms after drawCenter. It re-attaches the touch strip and then calls show and
     * attachToWindow on whichever centers exist; those calls run even when attaching the strip
     * failed and was logged.
     */
    private Runnable runnableAddCenter = new Runnable() {
        @Override
        public void run() {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (centerExt != null) {
                try {
                    windowManager.removeView(centerExt);
                } catch (Exception ignored) {
                }
                try {
                    windowManager.addView(centerExt, centerExt.getLayoutParams());
                } catch (Exception e) {
                    Logger.logException("windowManager", e);
                }
            }

            if (controlCenter != null)
                controlCenter.show();
            if (notificationCenter != null)
                notificationCenter.attachToWindow();
        }
    };
    public HomeBarNew homeBar;
    /**
     * Applies the home-bar visibility policy once the bar window exists. In landscape it always
     * hides after 3 s. In portrait, a pending skip-hide flag is used up once: the bar hides after
     * 6 s only if the top strip is GONE, and the flag is then cleared so the next draw follows the
     * mode. Otherwise the mode decides: 0 hides now, 4 stays shown, 3 hides after 15 s, 2 after 10
     * s, and any other value after 5 s.
     */
    private Runnable runnableAddHomeBar = new Runnable() {
        @Override
        public void run() {
            if (homeBar == null) return;
            // refreshWindow runs before any show or hide below, so the visibility policy applies
            // to the bar's current window.
            homeBar.refreshWindow();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                homeBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (homeBar != null)
                            homeBar.hideContent();
                    }
                }, 3000);
            } else {
                if (AppSettings.getInstance().shouldSkipHide()) {
                    homeBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // centerExt is null when drawCenter returned early (landscape, or both
                            // centers disabled). The exception is swallowed, and in that case the
                            // bar stays shown.
                            try {
                                if (centerExt.getVisibility() == View.GONE)
                                    homeBar.hideContent();
                            } catch (Exception ignored) {
                            }
                        }
                    }, 6000);
                    // The flag is cleared right away, not when the 6 s hide fires, so a redraw
                    // within those 6 s already follows the configured mode.
                    AppSettings.getInstance().setSkipHide(false);
                } else {
                    if (AppSettings.getInstance().getHomeBarShowTime() != 0) {
                        homeBar.showContent();
                        if (AppSettings.getInstance().getHomeBarShowTime() != 4) {
                            // This delay table is repeated in onStop; change both together or the
                            // two paths will use different timeouts. Mode 1 is the "5 seconds"
                            // choice of SettingsHomeBarSelectTime.
                            int delay = 5000;
                            switch (AppSettings.getInstance().getHomeBarShowTime()) {
                                case 3:
                                    delay = 15000;
                                    break;
                                case 2:
                                    delay = 10000;
                            }
                            // Uses the shared runnableHideHomeBar so that onStop can cancel it.
                            // Example: mode 2 gives delay 10000, and the bar hides 10 s after it
                            // is drawn unless onStop reschedules it first.
                            homeBar.postDelayed(runnableHideHomeBar, delay);
                        }
                    } else
                        homeBar.hideContent();
                }
            }

        }
    };
    /**
     * When true, the next onResume brings the lock screen back. addLockScreen's posted runnable
     * sets it back to false.
     */
    public boolean isWaittingCamera = false;

    public interface isScreenOnResult {
        void onResult(boolean isOn);
    }

    /**
     * Static so the background tick can call it. It returns false when there is no PowerManager or
     * when the query throws, which means callers then skip their screen-on-only updates.
     */
    public static boolean isScreenOn(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
            if (powerManager == null) return false;
            // Below API 20 it uses the older isScreenOn; from API 20 it uses isInteractive.
            return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isScreenOn() : powerManager.isInteractive();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Shows the button by posting the show event instead of calling fadeIn directly, so the show
     * goes through onMessageEvent, which cancels any duplicate pending show.
     */
    private Runnable runnableShowTouchButton = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new EventMessage("action_show_touch_button"));
        }
    };

    /**
     * Started-only service: clients reach it through intents, EventBus messages and the static
     * overlayService field, never through binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the permission that FileUtils.hasPermission checks, the service stops, and
        // START_NOT_STICKY keeps the system from recreating it for this start.
        if (!FileUtils.hasPermission(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // The instance is published again here because the system can deliver a start command to
        // an instance that was restarted.
        overlayService = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Each action runs exactly one routine. Nothing is torn down first except what that
        // routine itself removes.
        if (intent.getAction() != null) {
            if (intent.getAction().equals(ACION_REMOVE_ALL_EXT)) {
                FloatingViewManager.getInstance(this).hideAll();
                if (Home.instance != null)
                    Home.instance.onOverlayHidden();
            } else if (intent.getAction().equals(ACION_SHOW_HELP)) {
                FloatingViewManager.getInstance(this).showHelp();
            } else if (intent.getAction().equals(ACION_SHOW_HELP_EXT)) {
                // The numbers are shifted by one from the suffixes: ACION_SHOW_HELP_EXT passes 1,
                // EXT1 passes 2, and EXT2 passes 3.
                FloatingViewManager.getInstance(this).showHelpExt(1);
            } else if (intent.getAction().equals(ACION_SHOW_HELP_EXT1)) {
                FloatingViewManager.getInstance(this).showHelpExt(2);
            } else if (intent.getAction().equals(ACION_SHOW_HELP_EXT2)) {
                FloatingViewManager.getInstance(this).showHelpExt(3);
            } else if (intent.getAction().equals(ACION_DRAW_TAI_THO)) {
                drawTaiTho();
            } else if (intent.getAction().equals(ACION_DRAW_CONTROL_CENTER)) {
                drawCenter(true);
            } else if (intent.getAction().equals(ACION_DRAW_HOME_BAR)) {
                drawHomeBar();
            } else if (intent.getAction().equals(ACION_REQUEST_DEFAULT_LAUNCHER)) {
                FloatingViewManager.getInstance(this).showRequestDefault();
            } else if (intent.getAction().equals(ACION_DRAW_DIALOG)) {
                // The "title" and "msg" extras must be present in the intent; "style" defaults to
                // 1. processAction sends style 2 for its accessibility permission prompts.
                FloatingViewManager.getInstance(this).showDialog(
                        intent.getExtras().getString("title")
                        , intent.getExtras().getString("msg")
                        , intent.getExtras().getInt("style", 1));
            } else if (intent.getAction().equals(ACION_DRAW_TOUCH)) {
                drawTouch();
            } else if (intent.getAction().equals(ACTION_NOTIFICATION)) {
                // The "icon" extra is a drawable resource id; when it is missing,
                // screen_capture_ic_notification is used.
                FloatingViewManager.getInstance(this).showNotification(
                                intent.getExtras().getInt("icon", R.drawable.screen_capture_ic_notification)
                                , intent.getExtras().getString("title")
                                , intent.getExtras().getString("msg"));
            } else if (intent.getAction().equals(ACTION_DRAW_WATERMARK)) {
                // The draw-watermark action calls release() on FloatingViewManager, and the
                // remove-watermark action below calls hideFloatingView().
                FloatingViewManager.getInstance(this).release();
            } else if (intent.getAction().equals(ACTION_REMOVE_WATERMARK)) {
                FloatingViewManager.getInstance(this).hideFloatingView();
            }
        } else {
            // Full rebuild: everything, including the touch button, is removed first so the
            // redraws never stack a second copy of a window.
            removeAll(true);
            drawTouch();
            drawTaiTho();
            // false starts the touch strip as GONE; an explicit ACION_DRAW_CONTROL_CENTER or a
            // rotation to portrait passes true instead.
            drawCenter(false);
            drawHomeBar();
        }


        // If the process is killed, the system restarts the service and delivers the last intent
        // again, so that action or full redraw runs once more.
        return START_REDELIVER_INTENT;
    }

    /**
     * A public method, not a Service callback, called from outside this class. It undoes onStop:
     * the touch strip becomes GONE, so it stops taking touches, and the home bar content is
     * hidden.
     */
    public void onResume() {
        // Back from the camera opened on a code-locked screen: the lock comes back.
        if (isWaittingCamera) addLockScreen(false);
        if (centerExt != null)
            if (centerExt.getVisibility() != View.GONE) {
                centerExt.setVisibility(View.GONE);
            }
        if (homeBar != null) {
            homeBar.hideContent();
        }
    }

    /**
     * A public counterpart of onResume: it makes the touch strip visible, shows the home bar and
     * schedules its hide by mode, then closes the control center panel and collapses the
     * notification center.
     */
    public void onStop() {
        if (centerExt != null)
            if (centerExt.getVisibility() != View.VISIBLE) {
                centerExt.setVisibility(View.VISIBLE);
            }

        if (homeBar != null) {
            // Cancels any pending hide first so that only one timer is left. Example: with mode 3,
            // the bar hides 15 s after this call, however many times onStop runs.
            homeBar.removeCallbacks(runnableHideHomeBar);
            if (AppSettings.getInstance().getHomeBarShowTime() != 0) {
                homeBar.showContent();
                if (AppSettings.getInstance().getHomeBarShowTime() != 4) {
                    int delay = 5000;
                    switch (AppSettings.getInstance().getHomeBarShowTime()) {
                        case 3:
                            delay = 15000;
                            break;
                        case 2:
                            delay = 10000;
                    }
                    homeBar.postDelayed(runnableHideHomeBar, delay);
                }
            } else
                homeBar.hideContent();
        }
        // Both panels are closed so that they do not stay open over whatever becomes visible next.
        if (controlCenter != null)
            controlCenter.setPanelVisible(false);
        if (notificationCenter != null)
            notificationCenter.setExpanded(false);
    }

    /**
     * Reads the Wi-Fi network's state from ConnectivityManager. A missing manager or a null
     * NetworkInfo throws inside the try, and the method then returns false.
     */
    private boolean isConnectedViaWifi() {
        boolean isWifi = false;
        try {
            ConnectivityManager cManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            isWifi = nInfo.isConnected();
        } catch (Exception ignored) {
        }
        return isWifi;
    }

    /**
     * Same as isConnectedViaWifi but for the mobile network; any failure yields false.
     */
    private boolean isConnectedViaMobile() {
        boolean isMobile = false;
        try {
            ConnectivityManager cManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            isMobile = nInfo.isConnected();
        } catch (Exception ignored) {
        }
        return isMobile;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        overlayService = this;
        try {
            // The isRegistered guard keeps a second register call from throwing when onCreate runs
            // on an instance that is already registered; onDestroy unregisters it.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception e) {
            Logger.logException("register eventBus", e);
        }
    }

    ///////////Event Bus///////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventMessage eventBusEventItem) {
        // Delivered on the main thread because of ThreadMode.MAIN, so view calls here are on the
        // UI thread. Action strings that no case matches are ignored.
        switch (eventBusEventItem.getAction()) {
            case "action_show_touch_panel":
                if (touchPanel != null) {
                    // A delay of 0 shows or hides the panel at once. Otherwise the change is
                    // posted on the panel, and touchPanel is checked again when it runs because
                    // removeTouch may have cleared it in the meantime.
                    if(eventBusEventItem.getDelay()==0) {
                        touchPanel.showPanel(eventBusEventItem.isShow());
                    } else {
                        touchPanel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(touchPanel!=null) {
                                    touchPanel.showPanel(eventBusEventItem.isShow());
                                }
                            }
                        }, eventBusEventItem.getDelay());
                    }
                }
                break;
            case "action_resume_touch_panel":
                if (touchPanel != null) {
                    touchPanel.refreshChildIcons();
                }
                break;
            // The numbers passed to processAction are the gesture types: 0 single click, 1 double
            // click, 2 long press.
            case "action_double_click_touch_button":
                Logger.logVerbose("double click");
                processAction(1);
                break;
            case "action_single_click_touch_button":
                Logger.logVerbose("single click");
                processAction(0);
                break;
            case "action_long_press_touch_button":
                Logger.logVerbose("long press");
                processAction(2);
                break;
            case "action_hide_touch_button":
                // Any pending delayed show is cancelled first so that the button does not fade
                // back in after an explicit hide.
                if (touchButton != null) {
                    touchButton.removeCallbacks(runnableShowTouchButton);
                    touchButton.fadeOut();
                }
                break;
            case "action_show_touch_button":
                // fadeIn does nothing when the button is already shown; the pending delayed show
                // is cancelled so it does not run twice.
                if (touchButton != null) {
                    touchButton.removeCallbacks(runnableShowTouchButton);
                    touchButton.fadeIn();
                }
                break;
            // Fades out now and schedules a show event after the delay. Example: a delay of 3000
            // brings the button back after 3 s unless a later hide or show event cancels the
            // runnable.
            case "action_hide_touch_button_delay":
                if (touchButton != null) {
                    touchButton.removeCallbacks(runnableShowTouchButton);
                    touchButton.fadeOut();
                    touchButton.postDelayed(runnableShowTouchButton, eventBusEventItem.getDelay());
                }
                break;
            // Only the visibility changes; the strip stays attached to the window.
            case "action_visible_or_gone_ccext":
                if (centerExt != null)
                    if (eventBusEventItem.isShow()) {
                        centerExt.setVisibility(View.VISIBLE);
                    } else {
                        centerExt.setVisibility(View.GONE);
                    }
                break;

            case "action_tik_tak":
                // Runs on BackgroundExecutor because it queries several system services. The
                // main-thread work it needs, TimeTickHelper.onTimeTick, is posted back through
                // handler.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String time = FileUtils.formatDate(System.currentTimeMillis(), AppSettings.getInstance().is24HourFormat() ? "kk:mm" : "hh:mm");
                            // connectionType is -1 for no connection, 0 for Wi-Fi and 1 for mobile.
                            // signalLevel is set only for Wi-Fi and operator only for mobile;
                            // otherwise they stay 0 and "".
                            int connectionType = -1;
                            int signalLevel = 0;
                            String operator = "";
                            if (isConnectedViaWifi()) {
                                connectionType = 0;
                                WifiManager wifiManager = (WifiManager) getApplicationContext()
                                        .getApplicationContext().getSystemService(WIFI_SERVICE);
                                // rssi holds the RSSI in dBm. calculateSignalLevel with 4
                                // levels maps it to 0 (weakest) through 3 (strongest).
                                int rssi = wifiManager.getConnectionInfo().getRssi();
                                // Example with 4 levels: an RSSI of -55 dBm or stronger gives 3,
                                // and -100 dBm or weaker gives 0.
                                signalLevel = WifiManager.calculateSignalLevel(rssi, 4);
                            } else if (isConnectedViaMobile()) {
                                connectionType = 1;
                                operator = DefaultLauncherHelper.getMobileOperator(getApplicationContext());
                            }

                            // airplaneMode stays false below API 17. The
                            // default of 1 means a missing setting is read as airplane mode on.
                            boolean airplaneMode = false;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                airplaneMode = (Settings.Global.getInt(getApplicationContext().getContentResolver()
                                        , Settings.Global.AIRPLANE_MODE_ON, 1) == 1);
                            // The home status bar is updated only while the Home activity instance
                            // and its status bar exist. GPS is read as off when isProviderEnabled
                            // throws, and Bluetooth is read as off when the device has no adapter.
                            if(Home.instance!=null&&Home.instance.getStatusBar()!=null) {
                                LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                                boolean gps_enabled = false;
                                try {
                                    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                } catch (Exception ignored) {
                                }
                                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                boolean bluetoothEnabled = false;
                                if (bluetoothAdapter != null) {
                                    bluetoothEnabled = bluetoothAdapter.isEnabled();
                                }
                                Home.instance.getStatusBar().updateStatusIcons(time, connectionType, signalLevel, operator, gps_enabled, bluetoothEnabled,airplaneMode);
                            }
                            // Assembled as the day of week, a comma and space, the day of month, a
                            // space, and the month name, using the DefaultLauncherHelper getters.
                            String date = DefaultLauncherHelper.getDayOfWeek() + ", " + DefaultLauncherHelper.getDayOfMonth() + " " + DefaultLauncherHelper.getMonthName();
                            // The lock screen is updated only while it is VISIBLE; a hidden lock
                            // screen gets fresh values at its next tick after it is shown.
                            if(lockScreen!=null&&lockScreen.getVisibility()==View.VISIBLE)
                                lockScreen.updateNetworkStatus(time, date, connectionType, signalLevel, operator,airplaneMode);
                            // While the screen is off, the notification center and control center
                            // updates and the time tick are skipped, so a screen-off tick updates
                            // at most the home status bar and the lock screen.
                            if(isScreenOn(getApplicationContext())) {
                                if(notificationCenter!=null)
                                    notificationCenter.updateStatusIcons(time, date, connectionType, signalLevel, operator,airplaneMode);
                                if(controlCenter!=null&&controlCenter.getVisibility()==View.VISIBLE)
                                    controlCenter.updateWifi(connectionType, signalLevel);
                                // This if has no braces, so it guards only the handler.post: the
                                // time tick runs on the main thread and only while the lock screen
                                // is absent or not VISIBLE.
                                if(lockScreen==null||lockScreen.getVisibility()!=View.VISIBLE)
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TimeTickHelper.onTimeTick(OverlayService.this,false);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any failure is logged and that tick is dropped; later ticks start
                            // over from scratch.
                            Logger.logException("tik tak overlay service", e);
                        }
                    }
                });
                break;
            case "action_hide_touch_panel":
                // true and the event's delay are passed straight to hidePanel. The next case
                // cancels the panel's own pending auto-hide.
                if (touchPanel != null) {
                    touchPanel.hidePanel(true, eventBusEventItem.getDelay());
                }
                break;
            case "action_touch_panel_remove_runnable_gone":
                if (touchPanel != null)
                    touchPanel.cancelAutoHide();
                break;

        }
    }

    /**
     * Always removes the old button and panel first, so with the setting off this call leaves no
     * touch views at all.
     */
    private void drawTouch() {
        try {
            removeTouch();
            if (!Prefs.isEnabled())
                return;
            touchButton = new FloatingTouchButton(this);
            touchPanel = new TouchPanel(this);
        } catch (Exception e) {
            Logger.logError("error draw touch: " + e.getMessage());
        }
    }

    /**
     * removeAll does not touch the lock screen, so it is removed here separately. EventBus is then
     * unregistered and the static instance is cleared, so no event or caller reaches a destroyed
     * service.
     */
    @Override
    public void onDestroy() {
        removeAll(true);
        // removeView throws if the lock screen was never attached; that is ignored, and the field
        // is cleared either way.
        if (lockScreen != null) {
            try {
                if (windowManager == null) {
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                }
                windowManager.removeView(lockScreen);
            } catch (Exception ignored) {
            }
            lockScreen = null;
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        overlayService = null;
        super.onDestroy();
    }

    /**
     * Removes the old bar and, when the setting allows, builds a new one. Its visibility policy
     * runs 800 ms later in runnableAddHomeBar; a pending run is cancelled first, so rapid redraws
     * apply the policy only once. Exceptions are ignored and leave homeBar as it was at the
     * failing step.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void drawHomeBar() {
        try {
            removeHomeBar();
            if (!AppSettings.getInstance().isHomeBarEnabled())
                return;
            homeBar = new HomeBarNew(this);
            handler.removeCallbacks(runnableAddHomeBar);
            handler.postDelayed(runnableAddHomeBar, 800);
        } catch (Exception ignored) {
        }

    }

    /**
     * Clearing homeBar makes runnableHideHomeBar and the posted hide runnables, which all check
     * for null, do nothing after removal.
     */
    private void removeHomeBar() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (homeBar != null) {
                homeBar.setVisibility(View.GONE);
                homeBar.hideFromWindow();
                homeBar = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The view is set GONE before removeView. If removeView throws, for example because the 800 ms
     * attach has not run yet, taithoView stays set until the next drawTaiTho replaces it.
     */
    private void removeTaiTho() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (taithoView != null) {
                taithoView.setVisibility(View.GONE);
                windowManager.removeView(taithoView);
                taithoView = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * removeTouch is false on rotation so the floating button survives orientation changes. The
     * lock screen is never removed here.
     */
    private void removeAll(boolean removeTouch) {
        if (removeTouch)
            removeTouch();
        removeTaiTho();
        removeCenter();
        removeHomeBar();
        FloatingViewManager.getInstance(this).hideAll();
    }

    /**
     * Everything runs in one try, so an exception while removing an early view skips the removals
     * after it.
     */
    private void removeCenter() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (controlCenter != null) {
                controlCenter.setVisibility(View.GONE);
                controlCenter.removeFromWindow();
                controlCenter = null;
            }
            if (notificationCenter != null) {
                notificationCenter.setVisibility(View.GONE);
                notificationCenter.detachFromWindow();
                notificationCenter = null;
            }
            if (centerExt != null) {
                centerExt.setVisibility(View.GONE);
                windowManager.removeView(centerExt);
                centerExt = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Button and panel are detached through their own methods, detachFromWindow and
     * removeWindowView, not through windowManager.
     */
    private void removeTouch() {
        try {
            if (touchButton != null) {
                touchButton.setVisibility(View.GONE);
                touchButton.detachFromWindow();
                touchButton = null;
            }
            if (touchPanel != null) {
                touchPanel.setVisibility(View.GONE);
                touchPanel.removeWindowView();
                touchPanel = null;
            }
        } catch (Exception ignored) {
        }
    }

    // type: 0 single click, 1 double click, 2 long press
    private void processAction(int type) {
        // Maps the configured code for the gesture: 1 shows the touch panel, 2 goes home, 3 back,
        // 4 recents, 5 notifications, 6 control center, 7 power dialog (API 21+), 8 screen
        // recording (API 21+), 9 lock screen (API 28+). Any other code does nothing.
        switch (AppSettings.getInstance().getTouchAction(type)) {
            case 1:
                EventBus.getDefault().post(new EventMessage("action_show_touch_panel"));
                break;
            case 2:
                IconUtils.goHome(this);
                break;
            case 3:
                if (AccessibilityServiceExt.instance != null) {
                    // The global action runs only in accessibility mode 0, but the control center
                    // and notification center panels are closed in every mode.
                    if (AppSettings.getInstance().getAccessibilityMode() == 0) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    }
                    if (OverlayService.overlayService != null) {
                        if (OverlayService.overlayService.controlCenter != null) {
                            OverlayService.overlayService.controlCenter.setPanelVisible(false);
                        }
                        if (OverlayService.overlayService.notificationCenter != null)
                            OverlayService.overlayService.notificationCenter.setExpanded(false);
                    }
                } else {
                    // Without the accessibility service, the service sends itself an
                    // ACION_DRAW_DIALOG intent with style 2 asking for the permission; "xxxxxx" in
                    // the message is replaced by the touch settings title.
                    Intent intent = new Intent(this, OverlayService.class);
                    intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                    intent.putExtra("title", getString(R.string.request_permission_title));
                    intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                    intent.putExtra("style", 2);
                    startService(intent);
                }
                break;
            case 4:
                if (AccessibilityServiceExt.instance != null) {
                    if (AppSettings.getInstance().getAccessibilityMode() == 0) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                    }
                    if (OverlayService.overlayService != null) {
                        if (OverlayService.overlayService.controlCenter != null) {
                            OverlayService.overlayService.controlCenter.setPanelVisible(false);
                        }
                        if (OverlayService.overlayService.notificationCenter != null)
                            OverlayService.overlayService.notificationCenter.setExpanded(false);
                    }
                } else {
                    Intent intent = new Intent(this, OverlayService.class);
                    intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                    intent.putExtra("title", getString(R.string.request_permission_title));
                    intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                    intent.putExtra("style", 2);
                    startService(intent);
                }
                break;
            case 5:
                // The app's own notification center is preferred, then the system shade through
                // accessibility, and only then the permission dialog.
                if (overlayService != null && overlayService.notificationCenter != null) {
                    overlayService.notificationCenter.setVisibility(View.VISIBLE);
                    overlayService.notificationCenter.setExpanded(true);
                } else if (AccessibilityServiceExt.instance != null) {
                    AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                } else {
                    Intent intent = new Intent(this, OverlayService.class);
                    intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                    intent.putExtra("title", getString(R.string.request_permission_title));
                    intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                    intent.putExtra("style", 2);
                    startService(intent);
                }
                break;
            case 6:
                // Only the app's own control center is used; when it is disabled, this action does
                // nothing.
                if (overlayService != null && overlayService.controlCenter != null) {
                    overlayService.controlCenter.setVisibility(View.VISIBLE);
                    overlayService.controlCenter.setPanelVisible(true);
                }
                break;
            case 7:
                // Below API 21 the user gets a short toast saying the action is not supported, and
                // no permission dialog is shown.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                    } else {
                        Intent intent = new Intent(this, OverlayService.class);
                        intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                        intent.putExtra("title", getString(R.string.request_permission_title));
                        intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                        intent.putExtra("style", 2);
                        startService(intent);
                    }
                } else
                    Toast.makeText(this, getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                break;
            case 8:
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                    // context; "type" 0 is passed as the recorder mode.
                    Intent intent = new Intent(this, ScreenRecorderActivity.class);
                    intent.putExtra("type", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else
                    Toast.makeText(this, getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                break;
            case 9:
                // Same pattern as the power dialog, but for the lock screen action and from API
                // 28.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                    } else {
                        Intent intent = new Intent(this, OverlayService.class);
                        intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                        intent.putExtra("title", getString(R.string.request_permission_title));
                        intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                        intent.putExtra("style", 2);
                        startService(intent);
                    }
                } else
                    Toast.makeText(this, getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Posted on the handler so that it runs on the main thread even when called from the unlock
     * listener or a configuration change. The lock screen is only set to GONE so addLockScreen can
     * reuse it.
     */
    private void unLockScreen() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (homeBar != null)
                    homeBar.setVisibility(View.VISIBLE);
                if (lockScreen != null) {
                    lockScreen.setVisibility(View.GONE);
                }
                // The call-interrupted flag on the application instance is cleared on every
                // unlock.
                Application.getInstance2().wasCallInterrupted = false;
                if (Home.instance != null)
                    Home.instance.onOverlayHidden();
                HomeAnimator.restoreDesktop();
            }
        });
    }

    /**
     * Work is posted on the handler so that it runs on the main thread. The first call builds and
     * attaches a full-screen lock view; later calls refresh and reset the same view. Both paths
     * end with HomeAnimator.resetDesktopPosition and Home.onOverlayShown, the counterparts of what
     * unLockScreen restores.
     */
    public void addLockScreen(final boolean borderDrawOnly) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared first so that a pending return from the camera does not add the lock
                // screen a second time on the next onResume.
                isWaittingCamera = false;
                if (!FileUtils.hasPermission(OverlayService.this)) {
                    stopSelf();
                    return;
                }
                if (homeBar != null)
                    homeBar.setVisibility(View.GONE);
                // The unlock listener below cancels fingerprint listening before unLockScreen
                // hides the view.
                if (lockScreen == null) {
                    lockScreen = new LockScreen(getApplicationContext(), new UnlockListener() {
                        @Override
                        public void unLock() {
                            lockScreen.cancelFingerprint();
                            unLockScreen();
                        }
                    });
                    // TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ERROR below it. The
                    // flags leave out FLAG_NOT_FOCUSABLE, so the lock screen takes focus and
                    // receives touches.
                    int param = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            param,
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                            PixelFormat.TRANSLUCENT);
                    // Short-edges cutout mode lets the full-screen lock cover the display cutout
                    // area on API 28 and up.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    if (windowManager == null) {
                        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    }
                    lockScreen.setLayoutParams(params);
                    if (windowManager == null) {
                        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    }
                    // A stale attachment is removed first so addView does not throw for a view
                    // that is already attached.
                    try {
                        windowManager.removeView(lockScreen);
                    } catch (Exception ignored) {
                    }
                    try {
                        windowManager.addView(lockScreen, lockScreen.getLayoutParams());
                    } catch (Exception ignored) {
                    }
                    // refreshStatus gets true only when the view was just built; reuse passes
                    // false and also calls resetScreen.
                    lockScreen.refreshStatus(true);
                    lockScreen.cancelFingerprint();
                } else {
                    lockScreen.refreshStatus(false);
                    lockScreen.cancelFingerprint();
                    lockScreen.resetScreen();
                }
                HomeAnimator.resetDesktopPosition();
                if (Home.instance != null)
                    Home.instance.onOverlayShown();
            }
        });
    }

    //Notification Center
    public void addNotification(Object sbn) {
        // The notification object is passed on unchanged, to the lock screen only while it is
        // VISIBLE and to the notification center whenever it exists; failures are logged.
        try {
            if (lockScreen != null && lockScreen.getVisibility() == View.VISIBLE)
                lockScreen.addNotification(sbn);
            if (notificationCenter != null)
                notificationCenter.addNotification(sbn);
        } catch (Exception e) {
            Logger.logError("error chatheadservice addNotification: " + e.getMessage());
        }

    }

    /**
     * Mirrors addNotification for removal, with the same visibility rule for the lock screen.
     */
    public void removeNotification(Object sbn) {
        try {
            if (lockScreen != null && lockScreen.getVisibility() == View.VISIBLE)
                lockScreen.removeNotification(sbn);
            if (notificationCenter != null)
                notificationCenter.removeNotification(sbn);
        } catch (Exception e) {
            Logger.logError("error chatheadservice removeNotification: " + e.getMessage());
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // false keeps the touch button and panel across rotation; the other overlays are rebuilt
        // for the new orientation.
        removeAll(false);
        // In landscape only the home bar is drawn, and the lock screen is hidden through
        // unLockScreen. In portrait the home bar, taithoView and the centers come back, with the
        // touch strip visible.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            drawHomeBar();
            unLockScreen();
        } else {
            drawHomeBar();
            drawTaiTho();
            drawCenter(true);
        }
    }

    /**
     * Runs only when isAnnoyingEnabled() is true and the device is in portrait. The view is a
     * top-centered, half-screen-wide overlay attached 800 ms later by runnableAddTaiThoView; a
     * pending attach is cancelled first.
     */
    private void drawTaiTho() {
        try {
            removeTaiTho();

            if (!AppSettings.getInstance().isAnnoyingEnabled()) {
                return;
            }
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                return;
            }
            // Example width: with a screen width of 1080 px, the window is 540 px wide and wraps
            // its content height.
            taithoView = View.inflate(getApplicationContext(), R.layout.ip_ox11, null);

            WindowManager.LayoutParams params1;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The window type depends on the API level: TYPE_APPLICATION_OVERLAY from 26,
                // TYPE_PHONE from 21 to 25, TYPE_SYSTEM_OVERLAY below 21. FLAG_NOT_FOCUSABLE with
                // FLAG_NOT_TOUCH_MODAL lets touches outside the view reach the windows beneath.
                params1 = new WindowManager.LayoutParams(
                        (int) (App2.getInstance().getScreenWidth() / 2f), WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                params1 = new WindowManager.LayoutParams(
                        (int) (App2.getInstance().getScreenWidth() / 2f), WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
            } else {
                params1 = new WindowManager.LayoutParams(
                        (int) (App2.getInstance().getScreenWidth() / 2f), WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
            }
            // Pinned to the top center; from API 28 the short-edges cutout mode lets it sit in the
            // cutout area.
            params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                params1.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            taithoView.setLayoutParams(params1);
            handler.removeCallbacks(runnableAddTaiThoView);
            handler.postDelayed(runnableAddTaiThoView, 800);
        } catch (Exception e) {
            Logger.logError("error draw tai tho: " + e.getMessage());
        }
    }

    /**
     * Runs only in portrait and only when at least one of the control center or notification
     * center is enabled. It builds the enabled centers and the 12 dp touch strip, then attaches
     * them 1200 ms later through runnableAddCenter; a pending attach is cancelled first.
     */
    private void drawCenter(boolean showDrawCenter) {
        try {
            removeCenter();
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                return;
            if (!AppSettings.getInstance().isControlCenterEnabled() && !AppSettings.getInstance().isNotificationCenterEnabled())
                return;

            if (AppSettings.getInstance().isControlCenterEnabled()) {
                controlCenter = new ControlCenter(getApplicationContext());
            }
            if (AppSettings.getInstance().isNotificationCenterEnabled()) {
                notificationCenter = new NotificationCenter(getApplicationContext());
            }
            // A plain transparent View is used as the strip; its only job is to catch touches at
            // the top edge.
            centerExt = new View(this);
            WindowManager.LayoutParams params;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 TYPE_APPLICATION_OVERLAY is used, otherwise TYPE_PHONE.
                // FLAG_NOT_FOCUSABLE keeps key input going to the app below.
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, FileUtils.dpToPx(this, 12),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, FileUtils.dpToPx(this, 12),
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            centerExt.setBackgroundColor(Color.TRANSPARENT);
            // Returning true consumes every touch on the strip, so nothing under its 12 dp area is
            // touchable while it is VISIBLE.
            centerExt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    HomeAnimator.handleTouch(v, event);
                    return true;
                }
            });
            centerExt.setLayoutParams(params);
            // The strip is attached even when GONE, so onStop or an event can later show it with
            // setVisibility alone, without another addView.
            if (showDrawCenter) {
                centerExt.setVisibility(View.VISIBLE);
            } else {
                centerExt.setVisibility(View.GONE);
            }
            handler.removeCallbacks(runnableAddCenter);
            handler.postDelayed(runnableAddCenter, 1200);
        } catch (Exception e) {
            Logger.logError("error draw CC NC: " + e.getMessage());
        }


    }
}
