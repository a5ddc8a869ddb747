/*
 * Keeps process-wide launcher state and keeps the status bar, the overlay screens and the
 * home-screen widgets in step with the device. onCreate publishes the instance through instance2,
 * installs the default EventBus and starts a repeating tick. A background task then opens the
 * database, sets desktop and widget sizing preferences, and registers the system-event receiver
 * and the phone-state listener. Those callbacks write batteryLevel, batteryCharging, headsetState
 * and signalLevel, then ask the status bar, lock screen, control center and notification center to
 * redraw, and those readers take the values from these public fields. The widget methods build
 * RemoteViews for the battery, photo and weather providers. Photo updates load the newest image
 * through Glide and finish in PhotoWidgetTarget and then PhotoWidgetBitmapTarget.
 */
package com.ralrefen.openlauncher;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.WeatherDetailNewActivity;
import com.ralrefen.openlauncher.activity.settings.SettingsActivityNewV2;
import com.ralrefen.openlauncher.capture.WeatherHelper;
import com.ralrefen.openlauncher.database.DatabaseHelper;
import com.ralrefen.openlauncher.model.WeatherData.CurrentData;
import com.ralrefen.openlauncher.model.WeatherData.Daily;
import com.ralrefen.openlauncher.model.WeatherData.Forecast;
import com.ralrefen.openlauncher.model.WeatherData.Hourly;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DefaultLauncherHelper;
import com.ralrefen.openlauncher.util.EventBusIndex;
import com.ralrefen.openlauncher.util.EventMessage;
import com.ralrefen.openlauncher.util.FeedbackUtils;
import com.ralrefen.openlauncher.widgets.receiver.Battery11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Battery21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Battery22Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo22Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather22Provider;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.trueboxtv.launcher.ios16.free.R;

import app.core.App2;
import app.support.BackgroundExecutor;
import app.support.FileUtils;
import app.support.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class Application extends App2 {
    /**
     * Shared widget geometry in pixels, 0 until assigned. updatePhotoWidgets sizes each photo from
     * it: a 4x2 photo widget with widgetScaleX 100, widgetPadLeft 10 and widgetInsetX 5 gets a
     * width of 4*100-10-5 = 185.
     */
    public static int widgetScaleX, widgetScaleY, widgetPadLeft, widgetPadTop, widgetInsetX, widgetInsetY;
    /**
     * Set in onCreate only when the custom cell size setting is on, to the _46ssp dimension
     * divided by 5.
     */
    public static float desktopCellSize;
    public static boolean isReady;
    /**
     * Assigned as the first step of onCreate and read by the widget code and by both photo target
     * classes for the package name, the package manager and a Context, so these must not run
     * before onCreate.
     */
    static Application instance2;
    /**
     * Created on the background task started by onCreate, so it stays null until that task reaches
     * its first line. If initDatabase or openDatabase throws, the object still exists but may not
     * be open.
     */
    public DatabaseHelper database;
    /**
     * Stays 0 until the first signal callback. From API 23 (M) it holds one of 2, 9, 19, 29, 39 or
     * -1. Below that it holds the raw value from getGsmSignalStrength, so readers see a different
     * scale depending on the API level.
     */
    public int signalLevel = 0;
    /**
     * Written only by the ACTION_BATTERY_CHANGED branch of systemEventReceiver. It is -1 when the
     * broadcast carries no level extra.
     */
    public int batteryLevel;
    /**
     * True for both the CHARGING and the FULL status, so a full battery still reports charging.
     * The battery widgets show the thunder icon from this flag.
     */
    public boolean batteryCharging;
    /**
     * -1 until the first headset broadcast arrives. After that it holds that broadcast's "state"
     * extra, or -1 if the extra is missing.
     */
    public int headsetState = -1;
    public Bitmap iconBitmap, shadowBitmap, backgroundBitmap, blurBitmap;
    /**
     * Set when a ringing or answered call hides a visible lock screen. CALL_STATE_IDLE reads it to
     * decide whether to re-add the lock screen, and then clears it.
     */
    public boolean wasCallInterrupted = false;
    /**
     * Created only when the Facebook SDK is already initialized at the time the background task in
     * onCreate runs. Otherwise it stays null.
     */
    private AppEventsLogger analyticsLogger;

    /**
     * Replaced, never reused, by startTikTakTimer, which cancels any earlier pair first so only
     * one tick schedule is active.
     */
    private Timer tikTakTimer;
    private TimerTask tikTakTask;

    /**
     * Receives the four actions registered in onCreate: screen on, screen off, battery changed and
     * headset plug. The action checks below depend on that filter, because any action that is not
     * battery or headset falls into the screen branch.
     */
    private BroadcastReceiver systemEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The work is handed to BackgroundExecutor, so onReceive returns at once. Every field
            // write and redraw call below runs on that executor's thread, not on the main thread.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A broadcast without an action is dropped before any equals call could throw
                    // on the null action.
                    if (intent == null || intent.getAction() == null) {
                        return;
                    }

                    // The fields are written first and the redraws follow, because each consumer
                    // reads batteryLevel and batteryCharging from this instance, not from the
                    // intent.
                    if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                        try {
                            // If the extra is missing, -1 is stored, and the widgets then show
                            // "-1%".
                            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                            batteryCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                        } catch (Exception ex) {
                            Logger.logException("broadcastReceiver", ex);
                        }

                        // Each overlay part is checked on its own, because the service can exist
                        // while any of its lock screen, notification center or control center is
                        // still absent.
                        if (OverlayService.overlayService != null) {
                            if (OverlayService.overlayService.lockScreen != null) {
                                OverlayService.overlayService.lockScreen.updateBattery();
                            }
                            if (OverlayService.overlayService.notificationCenter != null) {
                                OverlayService.overlayService.notificationCenter.updateBatteryInfo();
                            }
                            if (OverlayService.overlayService.controlCenter != null) {
                                OverlayService.overlayService.controlCenter.updateBattery();
                            }
                        }

                        if (Home.instance != null && Home.instance.getStatusBar() != null) {
                            Home.instance.getStatusBar().updateBattery();
                        }

                        // Runs even if reading the extras threw, so the widgets then redraw with
                        // the previous values.
                        updateBatteryWidgets();
                    } else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                        // headsetState is stored before the status bar call, so the value is kept
                        // even if that call throws.
                        try {
                            headsetState = intent.getIntExtra("state", -1);
                            Home.instance.getStatusBar().updateHeadphone();
                        } catch (Exception ignored) {
                        }
                    } else {
                        // Reached for both ACTION_SCREEN_ON and ACTION_SCREEN_OFF, so
                        // FeedbackUtils sees the flag set on either event.
                        FeedbackUtils.screenEventReceived = true;

                        Logger.logDebug("action on/off: " + intent.getAction());
                        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                            // On screen off, the lock screen is added with the argument false.
                            // This happens only when the overlay service is running and the lock
                            // screen setting is on. The call-end path in phoneStateListener passes
                            // true instead.
                            if (OverlayService.overlayService != null && AppSettings.getInstance().isLockScreenEnabled()) {
                                OverlayService.overlayService.addLockScreen(false);
                            }
                        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                            if (OverlayService.overlayService != null && OverlayService.overlayService.lockScreen != null) {
                                // resetScreen is posted to the overlay service's handler instead
                                // of being called here, because this code runs on the background
                                // executor.
                                OverlayService.overlayService.handler.post(OverlayService.overlayService.lockScreen::resetScreen);
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Hides a visible lock screen while a call rings or is answered and brings it back when the
     * call ends. It also turns signal-strength changes into signalLevel and redraws the signal
     * icons. onCreate registers it for both call-state and signal-strength events.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // OFFHOOK and RINGING do the same thing. A lock screen that is visible at either
                // moment is set GONE and the interruption is recorded. One call can pass through
                // both states, and the flag then just stays true.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.logInfo("TelephonyManager.CALL_STATE_OFFHOOK");
                    //A call started
                    if (OverlayService.overlayService == null) {
                        break;
                    }
                    if (OverlayService.overlayService.lockScreen != null && OverlayService.overlayService.lockScreen.getVisibility() == View.VISIBLE) {
                        wasCallInterrupted = true;
                        OverlayService.overlayService.lockScreen.setVisibility(View.GONE);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.logInfo("TelephonyManager.CALL_STATE_IDLE");
                    //A call finished
                    if (wasCallInterrupted && AppSettings.getInstance().isLockScreenEnabled() && OverlayService.overlayService != null) {
                        OverlayService.overlayService.addLockScreen(true);
                    }
                    // Cleared on every IDLE, even when nothing was re-added, so a later call
                    // starts from a clean flag.
                    wasCallInterrupted = false;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.logInfo("TelephonyManager.CALL_STATE_RINGING");
                    if (OverlayService.overlayService == null) {
                        break;
                    }
                    if (OverlayService.overlayService.lockScreen != null && OverlayService.overlayService.lockScreen.getVisibility() == View.VISIBLE) {
                        wasCallInterrupted = true;
                        OverlayService.overlayService.lockScreen.setVisibility(View.GONE);
                    }
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // A final copy of the parameter is captured by the Runnable, which reads it later on
            // the executor thread.
            final SignalStrength ff = signalStrength;
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // From API 23 (M), the 0-4 level bucket from getLevel is turned into a
                        // fixed value. For example, SIGNAL_STRENGTH_GOOD stores 29, and a level
                        // that matches none of the five constants stores -1.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int level = ff.getLevel();

                            // Map the signal level to a GSM-like strength value
                            switch (level) {
                                case CellSignalStrength.SIGNAL_STRENGTH_NONE_OR_UNKNOWN:
                                    signalLevel = 2;
                                    break;
                                case CellSignalStrength.SIGNAL_STRENGTH_POOR:
                                    signalLevel = 9;
                                    break;
                                case CellSignalStrength.SIGNAL_STRENGTH_MODERATE:
                                    signalLevel = 19;
                                    break;
                                case CellSignalStrength.SIGNAL_STRENGTH_GOOD:
                                    signalLevel = 29;
                                    break;
                                case CellSignalStrength.SIGNAL_STRENGTH_GREAT:
                                    signalLevel = 39;
                                    break;
                                default:
                                    signalLevel = -1;
                                    break;
                            }
                        } else {
                            // Below API 23, the raw value is stored unchanged and not mapped.
                            signalLevel = ff.getGsmSignalStrength();
                        }

                        // The redraws run after signalLevel is written, because the status bar,
                        // lock screen, control center and notification center read the field
                        // rather than the SignalStrength object.
                        if (Home.instance != null && Home.instance.getStatusBar() != null) {
                            Home.instance.getStatusBar().updateSignal();
                        }

                        if (OverlayService.overlayService != null) {
                            if (OverlayService.overlayService.lockScreen != null) {
                                OverlayService.overlayService.lockScreen.updateSignalIcon();
                            }
                            if (OverlayService.overlayService.controlCenter != null) {
                                OverlayService.overlayService.controlCenter.updateSignal();
                            }
                            if (OverlayService.overlayService.notificationCenter != null) {
                                OverlayService.overlayService.notificationCenter.updateSignalIcon();
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure, in reading the strength or in any redraw, is logged and
                        // ends this update. signalLevel keeps whatever was stored before the
                        // failure.
                        Logger.logException("onSignalStrengthsChanged", ex);
                    }
                }
            });
        }
    };

    /**
     * Posts an EventMessage "action_tik_tak" to the default EventBus on a java.util.Timer thread.
     * Calling it again cancels the old task and timer, each in its own try, and starts a fresh
     * schedule, so repeated calls never leave two timers ticking.
     */
    private void startTikTakTimer() {
        try {
            if (tikTakTask != null) {
                tikTakTask.cancel();
            }

            tikTakTask = null;
        } catch (Exception ignored) {
        }

        try {
            if (tikTakTimer != null) {
                tikTakTimer.cancel();
            }

            tikTakTimer = null;
        } catch (Exception ignored) {
        }

        // A Timer cannot be rescheduled after cancel, so a new one is created every time.
        tikTakTimer = new Timer();
        if (tikTakTask != null) {
            tikTakTask.cancel();
        }

        tikTakTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // The post happens on the Timer's thread. EventBus subscribers using the
                    // default POSTING mode therefore run on that thread, not on the main thread.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("action_tik_tak"));
                } catch (Exception e) {
                    Logger.logException("post ACTION_TIK_TAK", e);
                }
            }
        };

        // The first tick comes after 1000 ms and then one every 12000 ms, so ticks land at about 1
        // s, 13 s, 25 s and so on after the call.
        tikTakTimer.schedule(tikTakTask, 1000L, 12000L);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Application getInstance2() {
        return instance2;
    }

    /**
     * Reports dark whenever AppSettings has no instance. Otherwise the meaning of theme index 0
     * flips with the base config's theme priority: for the priority string compared below, only
     * index 0 is dark; for any other priority, every index except 0 is dark. Selected theme 1 is
     * therefore not dark in the first case and dark in the second.
     */
    public boolean isDarkThemeEnabled(){
        return AppSettings.getInstance() == null ||
                ((getBaseConfig().getThemes().getPriority().equals("ios")
                        ? AppSettings.getInstance().getSelectedTheme() == 0
                        : AppSettings.getInstance().getSelectedTheme() != 0));
    }

    /**
     * Redraws every placed battery widget of the three sizes from batteryLevel and
     * batteryCharging. Each widget id has its own try, so one failing update does not stop the
     * rest. The 1x1 layout passes true to getBatteryIcon, while the 2x1 and 2x2 layouts pass
     * false.
     */
    public void updateBatteryWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(Application.this, Battery11Provider.class));
        for (int appWidgetId : appWidgetIds) {
            try {
                RemoteViews views = new RemoteViews(instance2.getPackageName(), R.layout.widget_view_battery11);
                views.setViewVisibility(R.id.widget_view_battery_ivThunder, batteryCharging ? View.VISIBLE : View.GONE);
                // With batteryLevel 57, the text reads "57%".
                views.setTextViewText(R.id.widget_view_battery_tvPercent, batteryLevel + "%");
                views.setImageViewResource(R.id.widget_view_battery_ivPercent, DefaultLauncherHelper.getBatteryIcon(batteryLevel, true));

                // Tapping opens the system power usage summary. When no activity resolves that
                // intent, the click gets a null PendingIntent instead, so the tap opens nothing.
                Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Every battery widget uses request code 0 with the same intent, so they all share
                // one PendingIntent.
                views.setOnClickPendingIntent(R.id.widget_view_battery_all, intent.resolveActivity(instance2.getPackageManager()) != null ? PendingIntent.getActivity(instance2, 0, intent, PendingIntent.FLAG_IMMUTABLE) : null);

                appWidgetManager.updateAppWidget(appWidgetId, views);
            } catch (Exception ex) {
                Logger.logException("updateWidgetBatteries", ex);
            }
        }

        // The 2x1 provider repeats the 1x1 steps with its own layout and false for getBatteryIcon.
        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(Application.this, Battery21Provider.class));
        for (int appWidgetId : appWidgetIds) {
            try {
                RemoteViews views = new RemoteViews(instance2.getPackageName(), R.layout.widget_view_battery21);
                views.setViewVisibility(R.id.widget_view_battery_ivThunder, batteryCharging ? View.VISIBLE : View.GONE);
                views.setTextViewText(R.id.widget_view_battery_tvPercent, batteryLevel + "%");
                views.setImageViewResource(R.id.widget_view_battery_ivPercent, DefaultLauncherHelper.getBatteryIcon(batteryLevel, false));

                Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                views.setOnClickPendingIntent(R.id.widget_view_battery_all, intent.resolveActivity(instance2.getPackageManager()) != null ? PendingIntent.getActivity(instance2, 0, intent, PendingIntent.FLAG_IMMUTABLE) : null);

                appWidgetManager.updateAppWidget(appWidgetId, views);
            } catch (Exception ex) {
                Logger.logException("updateWidgetBatteries", ex);
            }
        }

        // The 2x2 provider repeats the same steps with its own layout.
        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(Application.this, Battery22Provider.class));
        for (int appWidgetId : appWidgetIds) {
            try {
                RemoteViews views = new RemoteViews(instance2.getPackageName(), R.layout.widget_view_battery22);
                views.setViewVisibility(R.id.widget_view_battery_ivThunder, batteryCharging ? View.VISIBLE : View.GONE);
                views.setTextViewText(R.id.widget_view_battery_tvPercent, batteryLevel + "%");
                views.setImageViewResource(R.id.widget_view_battery_ivPercent, DefaultLauncherHelper.getBatteryIcon(batteryLevel, false));

                Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                views.setOnClickPendingIntent(R.id.widget_view_battery_all, intent.resolveActivity(instance2.getPackageManager()) != null ? PendingIntent.getActivity(instance2, 0, intent, PendingIntent.FLAG_IMMUTABLE) : null);

                appWidgetManager.updateAppWidget(appWidgetId, views);
            } catch (Exception ex) {
                Logger.logException("updateWidgetBatteries", ex);
            }
        }
    }

    /**
     * Shows the single newest image from external MediaStore storage on every photo widget of the
     * three sizes. Any ids passed in that are not already listed are added, so a caller can
     * include widgets that the manager's provider lists do not return. Each widget gets its own
     * Glide load sized for its cell span. The bitmap then passes through PhotoWidgetTarget and
     * PhotoWidgetBitmapTarget before it reaches the widget.
     */
    public void updatePhotoWidgets(int[] newWidgetIds) {
        try {
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED};
            // Rows are sorted by DATE_ADDED descending, so the first row is the most recently
            // added image.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "", null, MediaStore.Images.Media.DATE_ADDED + " DESC");

            // With a null cursor or no rows, no widget is touched and the old images stay.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws if the _ID column is absent, and the outer
                    // catch then logs it.
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]));
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                    ArrayList<Integer> allWidgetsIds = new ArrayList<>();

                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(Application.this, Photo11Provider.class));
                    for (int appWidgetId : appWidgetIds) {
                        allWidgetsIds.add(appWidgetId);
                    }

                    appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(Application.this, Photo21Provider.class));
                    for (int appWidgetId : appWidgetIds) {
                        allWidgetsIds.add(appWidgetId);
                    }

                    appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(Application.this, Photo22Provider.class));
                    for (int appWidgetId : appWidgetIds) {
                        allWidgetsIds.add(appWidgetId);
                    }

                    // A null or empty array adds nothing. An id already collected is skipped, so
                    // no widget is loaded twice.
                    if (newWidgetIds != null && newWidgetIds.length > 0) {
                        for (int newWidgetsId : newWidgetIds) {
                            if (!allWidgetsIds.contains(newWidgetsId)) {
                                allWidgetsIds.add(newWidgetsId);
                            }
                        }
                    }

                    for (int appWidgetId : allWidgetsIds) {
                        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
                        // Ids that have no provider info, for example a widget that has since been
                        // removed, are skipped.
                        if (info == null) {
                            continue;
                        }

                        int width;
                        int height;
                        try {
                            int cw, ch;
                            // The cell span comes from the provider class: the 1x1 provider uses
                            // 2x2, the 2x1 provider uses 4x2, and anything else, including the 2x2
                            // provider, uses 4x4.
                            if (info.provider.getClassName().equals(Photo11Provider.class.getName())) {
                                cw = 2;
                                ch = 2;
                            } else if (info.provider.getClassName().equals(Photo21Provider.class.getName())) {
                                cw = 4;
                                ch = 2;
                            } else {
                                cw = 4;
                                ch = 4;
                            }

                            width = cw * widgetScaleX - widgetPadLeft - widgetInsetX;
                            height = ch * widgetScaleY - widgetPadTop - widgetInsetY;
                        } catch (Exception e) {
                            // The fallback, used only if the lookup above throws, derives the size
                            // from the provider's minimum size. For example, minWidth 300 with
                            // widgetPadLeft 10 gives 300 - 2*10 = 280.
                            width = info.minWidth - 2 * widgetPadLeft;
                            height = info.minHeight - widgetPadTop - widgetInsetY;
                        }

                        // Glide center-crops the image to exactly width by height. The result goes
                        // to a PhotoWidgetTarget that is bound to this one widget id.
                        Glide.with(instance2)
                                .asBitmap()
                                .load(uri)
                                .apply(new RequestOptions().centerCrop().override(width, height))
                                .into(new PhotoWidgetTarget(Application.this, uri, appWidgetManager, appWidgetId));
                    }
                }

                // Reached whether or not the cursor had a row. The Glide loads started above
                // finish later, on their own.
                cursor.close();
            }
        } catch (Exception ex) {
            Logger.logException("updateWidgetPhotos", ex);
        }
    }

    /**
     * Each size-specific method is given only that provider's ids. Each one also reloads the
     * weather data itself, so one call reads the stored data up to three times.
     */
    public void updateWeatherWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        updateWeather11Widgets(appWidgetManager.getAppWidgetIds(new ComponentName(Application.this, Weather11Provider.class)));
        updateWeather21Widgets(appWidgetManager.getAppWidgetIds(new ComponentName(Application.this, Weather21Provider.class)));
        updateWeather22Widgets(appWidgetManager.getAppWidgetIds(new ComponentName(Application.this, Weather22Provider.class)));
    }

    /**
     * Fills every given 1x1 weather widget from the stored current conditions. With no stored
     * data, the no-data text is shown and the content is hidden. Each id has its own try, so one
     * failure only skips that widget.
     */
    public void updateWeather11Widgets(int[] appWidgetIds) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        CurrentData weatherData = WeatherHelper.loadCurrentData(instance2);

        for (int appWidgetId : appWidgetIds) {
            try {
                RemoteViews views = new RemoteViews(instance2.getPackageName(), R.layout.widget_view_weather11);
                if (weatherData == null) {
                    views.setViewVisibility(R.id.widget_view_weather_tvNoData, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_view_weather_content, View.GONE);
                } else {
                    views.setViewVisibility(R.id.widget_view_weather_tvNoData, View.GONE);
                    views.setViewVisibility(R.id.widget_view_weather_content, View.VISIBLE);
                    views.setTextViewText(R.id.widget_view_weather_tvLocation, weatherData.getName());
                    views.setTextViewText(R.id.widget_view_weather_tvTemp, weatherData.getMain().getTemp() + "°");
                    // Only the first entry of the weather list is shown, and its icon value is
                    // used directly as a drawable resource id.
                    views.setImageViewResource(R.id.widget_view_weather_ivStatus, weatherData.getWeather().get(0).getIcon());

                    // Upper-cases the first letter, so "light rain" becomes "Light rain". An empty
                    // or null description throws here and is ignored, which leaves the status text
                    // unset.
                    try {
                        views.setTextViewText(R.id.widget_view_weather_tvStatus, weatherData.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() + weatherData.getWeather().get(0).getDescription().substring(1));
                    } catch (Exception ignored) {
                    }

                    // Built as, for example, "H:31° L:24°" from the day's maximum and minimum.
                    views.setTextViewText(R.id.widget_view_weather_tvMaxMin, "H:" + weatherData.getMain().getTemp_max() + "° L:" + weatherData.getMain().getTemp_min() + "°");
                }

                // Tapping any weather widget opens WeatherDetailNewActivity. All of them use
                // request code 0 with the same intent.
                Intent intent = new Intent(instance2, WeatherDetailNewActivity.class);
                views.setOnClickPendingIntent(R.id.widget_view_weather_all, PendingIntent.getActivity(instance2, 0, intent, PendingIntent.FLAG_IMMUTABLE));

                appWidgetManager.updateAppWidget(appWidgetId, views);
            } catch (Exception ex) {
                Logger.logException("updateWidgetWeathers11", ex);
            }
        }
    }

    /**
     * Like the 1x1 method, but it also fills six hourly slots from the forecast. The no-data view
     * appears when either the current data or the forecast is missing.
     */
    public void updateWeather21Widgets(int[] appWidgetIds) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        CurrentData weatherData = WeatherHelper.loadCurrentData(instance2);
        Forecast forecast = WeatherHelper.loadForecast(instance2);

        for (int appWidgetId : appWidgetIds) {
            try {
                RemoteViews views = new RemoteViews(instance2.getPackageName(), R.layout.widget_view_weather21);
                if (weatherData == null || forecast == null) {
                    views.setViewVisibility(R.id.widget_view_weather_tvNoData, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_view_weather_content, View.GONE);
                } else {
                    views.setViewVisibility(R.id.widget_view_weather_tvNoData, View.GONE);
                    views.setViewVisibility(R.id.widget_view_weather_content, View.VISIBLE);
                    views.setTextViewText(R.id.widget_view_weather_tvLocation, weatherData.getName());
                    views.setTextViewText(R.id.widget_view_weather_tvTemp, weatherData.getMain().getTemp() + "°");
                    views.setImageViewResource(R.id.widget_view_weather_ivStatus, weatherData.getWeather().get(0).getIcon());

                    try {
                        views.setTextViewText(R.id.widget_view_weather_tvStatus, weatherData.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() + weatherData.getWeather().get(0).getDescription().substring(1));
                    } catch (Exception ignored) {
                    }

                    views.setTextViewText(R.id.widget_view_weather_tvMaxMin, "H:" + weatherData.getMain().getTemp_max() + "° L:" + weatherData.getMain().getTemp_min() + "°");
                    forecast.init();
                    // Slots 0 to 5 take entries 0 to 5 of this list. With fewer than six entries,
                    // the remaining slots are blanked.
                    ArrayList<Hourly> hourlies = forecast.getHourlies();
                    int hourliesLength = hourlies.size();
                    if (hourliesLength > 0) {
                        Hourly hourly = hourlies.get(0);
                        // getTimeZone is multiplied by 1000 and getDt by 1000L, so both are read
                        // as seconds. For example, an offset of 7200 builds a fixed GMT+2 zone.
                        // The hour is formatted with "kk", and "h" is appended.
                        views.setTextViewText(R.id.widget_view_weather_hour0_tvTime, FileUtils.formatDate(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk") + "h");
                        views.setImageViewResource(R.id.widget_view_weather_hour0_ivStatus, hourly.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_hour0_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        // A slot with no entry gets empty texts and image resource -1, so it stays
                        // in the layout but shows nothing.
                        views.setTextViewText(R.id.widget_view_weather_hour0_tvTime, "");
                        views.setImageViewResource(R.id.widget_view_weather_hour0_ivStatus, -1);
                        views.setTextViewText(R.id.widget_view_weather_hour0_tvTemp, "");
                    }

                    // The same fill-or-blank step runs for slots 1 to 5, each guarded by the list
                    // size.
                    if (hourlies.size() > 1) {
                        Hourly hourly = hourlies.get(1);
                        views.setTextViewText(R.id.widget_view_weather_hour1_tvTime, FileUtils.formatDate(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk") + "h");
                        views.setImageViewResource(R.id.widget_view_weather_hour1_ivStatus, hourly.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_hour1_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        views.setTextViewText(R.id.widget_view_weather_hour1_tvTime, "");
                        views.setImageViewResource(R.id.widget_view_weather_hour1_ivStatus, -1);
                        views.setTextViewText(R.id.widget_view_weather_hour1_tvTemp, "");
                    }

                    if (hourlies.size() > 2) {
                        Hourly hourly = hourlies.get(2);
                        views.setTextViewText(R.id.widget_view_weather_hour2_tvTime, FileUtils.formatDate(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk") + "h");
                        views.setImageViewResource(R.id.widget_view_weather_hour2_ivStatus, hourly.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_hour2_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        views.setTextViewText(R.id.widget_view_weather_hour2_tvTime, "");
                        views.setImageViewResource(R.id.widget_view_weather_hour2_ivStatus, -1);
                        views.setTextViewText(R.id.widget_view_weather_hour2_tvTemp, "");
                    }

                    if (hourlies.size() > 3) {
                        Hourly hourly = hourlies.get(3);
                        views.setTextViewText(R.id.widget_view_weather_hour3_tvTime, FileUtils.formatDate(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk") + "h");
                        views.setImageViewResource(R.id.widget_view_weather_hour3_ivStatus, hourly.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_hour3_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        views.setTextViewText(R.id.widget_view_weather_hour3_tvTime, "");
                        views.setImageViewResource(R.id.widget_view_weather_hour3_ivStatus, -1);
                        views.setTextViewText(R.id.widget_view_weather_hour3_tvTemp, "");
                    }

                    if (hourlies.size() > 4) {
                        Hourly hourly = hourlies.get(4);
                        views.setTextViewText(R.id.widget_view_weather_hour4_tvTime, FileUtils.formatDate(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk") + "h");
                        views.setImageViewResource(R.id.widget_view_weather_hour4_ivStatus, hourly.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_hour4_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        views.setTextViewText(R.id.widget_view_weather_hour4_tvTime, "");
                        views.setImageViewResource(R.id.widget_view_weather_hour4_ivStatus, -1);
                        views.setTextViewText(R.id.widget_view_weather_hour4_tvTemp, "");
                    }

                    if (hourlies.size() > 5) {
                        Hourly hourly = hourlies.get(5);
                        views.setTextViewText(R.id.widget_view_weather_hour5_tvTime, FileUtils.formatDate(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk") + "h");
                        views.setImageViewResource(R.id.widget_view_weather_hour5_ivStatus, hourly.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_hour5_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        views.setTextViewText(R.id.widget_view_weather_hour5_tvTime, "");
                        views.setImageViewResource(R.id.widget_view_weather_hour5_ivStatus, -1);
                        views.setTextViewText(R.id.widget_view_weather_hour5_tvTemp, "");
                    }
                }

                Intent intent = new Intent(instance2, WeatherDetailNewActivity.class);
                views.setOnClickPendingIntent(R.id.widget_view_weather_all, PendingIntent.getActivity(instance2, 0, intent, PendingIntent.FLAG_IMMUTABLE));

                appWidgetManager.updateAppWidget(appWidgetId, views);
            } catch (Exception ex) {
                Logger.logException("updateWidgetWeathers21", ex);
            }
        }
    }

    /**
     * Fills every given 2x2 weather widget with the 2x1 content plus up to five daily rows. The
     * no-data view appears unless both the current data and the forecast are stored.
     */
    public void updateWeather22Widgets(int[] appWidgetIds) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        CurrentData weatherData = WeatherHelper.loadCurrentData(instance2);
        Forecast forecast = WeatherHelper.loadForecast(instance2);

        for (int appWidgetId : appWidgetIds) {
            try {
                RemoteViews views = new RemoteViews(instance2.getPackageName(), R.layout.widget_view_weather22);
                if (weatherData == null || forecast == null) {
                    views.setViewVisibility(R.id.widget_view_weather_tvNoData, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_view_weather_content, View.GONE);
                } else {
                    views.setViewVisibility(R.id.widget_view_weather_tvNoData, View.GONE);
                    views.setViewVisibility(R.id.widget_view_weather_content, View.VISIBLE);
                    views.setTextViewText(R.id.widget_view_weather_tvLocation, weatherData.getName());
                    views.setTextViewText(R.id.widget_view_weather_tvTemp, weatherData.getMain().getTemp() + "°");
                    views.setImageViewResource(R.id.widget_view_weather_ivStatus, weatherData.getWeather().get(0).getIcon());

                    try {
                        views.setTextViewText(R.id.widget_view_weather_tvStatus, weatherData.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() + weatherData.getWeather().get(0).getDescription().substring(1));
                    } catch (Exception ignored) {
                    }

                    views.setTextViewText(R.id.widget_view_weather_tvMaxMin, "H:" + weatherData.getMain().getTemp_max() + "° L:" + weatherData.getMain().getTemp_min() + "°");
                    forecast.init();
                    ArrayList<Hourly> hourlies = forecast.getHourlies();
                    // The six hourly slots follow the same rule as in updateWeather21Widgets.
                    if (hourlies.size() > 0) {
                        Hourly hourly = hourlies.get(0);
                        views.setTextViewText(R.id.widget_view_weather_hour0_tvTime, FileUtils.formatDate(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk") + "h");
                        views.setImageViewResource(R.id.widget_view_weather_hour0_ivStatus, hourly.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_hour0_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        views.setTextViewText(R.id.widget_view_weather_hour0_tvTime, "");
                        views.setImageViewResource(R.id.widget_view_weather_hour0_ivStatus, -1);
                        views.setTextViewText(R.id.widget_view_weather_hour0_tvTemp, "");
                    }

                    if (hourlies.size() > 1) {
                        Hourly hourly = hourlies.get(1);
                        views.setTextViewText(R.id.widget_view_weather_hour1_tvTime, FileUtils.formatDate(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk") + "h");
                        views.setImageViewResource(R.id.widget_view_weather_hour1_ivStatus, hourly.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_hour1_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        views.setTextViewText(R.id.widget_view_weather_hour1_tvTime, "");
                        views.setImageViewResource(R.id.widget_view_weather_hour1_ivStatus, -1);
                        views.setTextViewText(R.id.widget_view_weather_hour1_tvTemp, "");
                    }

                    if (hourlies.size() > 2) {
                        Hourly hourly = hourlies.get(2);
                        views.setTextViewText(R.id.widget_view_weather_hour2_tvTime, FileUtils.formatDate(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk") + "h");
                        views.setImageViewResource(R.id.widget_view_weather_hour2_ivStatus, hourly.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_hour2_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        views.setTextViewText(R.id.widget_view_weather_hour2_tvTime, "");
                        views.setImageViewResource(R.id.widget_view_weather_hour2_ivStatus, -1);
                        views.setTextViewText(R.id.widget_view_weather_hour2_tvTemp, "");
                    }

                    if (hourlies.size() > 3) {
                        Hourly hourly = hourlies.get(3);
                        views.setTextViewText(R.id.widget_view_weather_hour3_tvTime, FileUtils.formatDate(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk") + "h");
                        views.setImageViewResource(R.id.widget_view_weather_hour3_ivStatus, hourly.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_hour3_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        views.setTextViewText(R.id.widget_view_weather_hour3_tvTime, "");
                        views.setImageViewResource(R.id.widget_view_weather_hour3_ivStatus, -1);
                        views.setTextViewText(R.id.widget_view_weather_hour3_tvTemp, "");
                    }

                    if (hourlies.size() > 4) {
                        Hourly hourly = hourlies.get(4);
                        views.setTextViewText(R.id.widget_view_weather_hour4_tvTime, FileUtils.formatDate(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk") + "h");
                        views.setImageViewResource(R.id.widget_view_weather_hour4_ivStatus, hourly.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_hour4_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        views.setTextViewText(R.id.widget_view_weather_hour4_tvTime, "");
                        views.setImageViewResource(R.id.widget_view_weather_hour4_ivStatus, -1);
                        views.setTextViewText(R.id.widget_view_weather_hour4_tvTemp, "");
                    }

                    if (hourlies.size() > 5) {
                        Hourly hourly = hourlies.get(5);
                        views.setTextViewText(R.id.widget_view_weather_hour5_tvTime, FileUtils.formatDate(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk") + "h");
                        views.setImageViewResource(R.id.widget_view_weather_hour5_ivStatus, hourly.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_hour5_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        views.setTextViewText(R.id.widget_view_weather_hour5_tvTime, "");
                        views.setImageViewResource(R.id.widget_view_weather_hour5_ivStatus, -1);
                        views.setTextViewText(R.id.widget_view_weather_hour5_tvTemp, "");
                    }

                    ArrayList<Daily> dailies = forecast.getDailies();
                    // One Calendar in the forecast's fixed offset zone is reused for every daily
                    // row. Each row overwrites its time before reading the day name.
                    Calendar calendar = Calendar.getInstance(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"));
                    if (dailies.size() > 0) {
                        Daily daily = dailies.get(0);
                        views.setViewVisibility(R.id.widget_view_weather_daily0, View.VISIBLE);
                        // getDt is in seconds, so a value of 1700000000 becomes 1700000000000 ms.
                        calendar.setTimeInMillis(daily.getDt() * 1000L);
                        // The full weekday name in the device locale, such as "Monday" in an
                        // English locale.
                        views.setTextViewText(R.id.widget_view_weather_daily0_tvDay, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
                        views.setImageViewResource(R.id.widget_view_weather_daily0_ivStatus, daily.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_daily0_tvTmpMax, daily.getTemp().getMax() + "°");
                        views.setTextViewText(R.id.widget_view_weather_daily0_tvTmpMin, daily.getTemp().getMin() + "°");
                    } else {
                        // Unlike the hourly slots, a missing daily row is hidden with GONE instead
                        // of blanked, so the layout shrinks.
                        views.setViewVisibility(R.id.widget_view_weather_daily0, View.GONE);
                    }

                    if (dailies.size() > 1) {
                        Daily daily = dailies.get(1);
                        views.setViewVisibility(R.id.widget_view_weather_daily1, View.VISIBLE);
                        calendar.setTimeInMillis(daily.getDt() * 1000L);
                        views.setTextViewText(R.id.widget_view_weather_daily1_tvDay, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
                        views.setImageViewResource(R.id.widget_view_weather_daily1_ivStatus, daily.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_daily1_tvTmpMax, daily.getTemp().getMax() + "°");
                        views.setTextViewText(R.id.widget_view_weather_daily1_tvTmpMin, daily.getTemp().getMin() + "°");
                    } else {
                        views.setViewVisibility(R.id.widget_view_weather_daily1, View.GONE);
                    }

                    if (dailies.size() > 2) {
                        Daily daily = dailies.get(2);
                        views.setViewVisibility(R.id.widget_view_weather_daily2, View.VISIBLE);
                        calendar.setTimeInMillis(daily.getDt() * 1000L);
                        views.setTextViewText(R.id.widget_view_weather_daily2_tvDay, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
                        views.setImageViewResource(R.id.widget_view_weather_daily2_ivStatus, daily.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_daily2_tvTmpMax, daily.getTemp().getMax() + "°");
                        views.setTextViewText(R.id.widget_view_weather_daily2_tvTmpMin, daily.getTemp().getMin() + "°");
                    } else {
                        views.setViewVisibility(R.id.widget_view_weather_daily2, View.GONE);
                    }

                    if (dailies.size() > 3) {
                        Daily daily = dailies.get(3);
                        views.setViewVisibility(R.id.widget_view_weather_daily3, View.VISIBLE);
                        calendar.setTimeInMillis(daily.getDt() * 1000L);
                        views.setTextViewText(R.id.widget_view_weather_daily3_tvDay, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
                        views.setImageViewResource(R.id.widget_view_weather_daily3_ivStatus, daily.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_daily3_tvTmpMax, daily.getTemp().getMax() + "°");
                        views.setTextViewText(R.id.widget_view_weather_daily3_tvTmpMin, daily.getTemp().getMin() + "°");
                    } else {
                        views.setViewVisibility(R.id.widget_view_weather_daily3, View.GONE);
                    }

                    if (dailies.size() > 4) {
                        Daily daily = dailies.get(4);
                        views.setViewVisibility(R.id.widget_view_weather_daily4, View.VISIBLE);
                        calendar.setTimeInMillis(daily.getDt() * 1000L);
                        views.setTextViewText(R.id.widget_view_weather_daily4_tvDay, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
                        views.setImageViewResource(R.id.widget_view_weather_daily4_ivStatus, daily.getWeather().get(0).getIcon());
                        views.setTextViewText(R.id.widget_view_weather_daily4_tvTmpMax, daily.getTemp().getMax() + "°");
                        views.setTextViewText(R.id.widget_view_weather_daily4_tvTmpMin, daily.getTemp().getMin() + "°");
                    } else {
                        views.setViewVisibility(R.id.widget_view_weather_daily4, View.GONE);
                    }
                }

                Intent intent = new Intent(instance2, WeatherDetailNewActivity.class);
                views.setOnClickPendingIntent(R.id.widget_view_weather_all, PendingIntent.getActivity(instance2, 0, intent, PendingIntent.FLAG_IMMUTABLE));

                appWidgetManager.updateAppWidget(appWidgetId, views);
            } catch (Exception ex) {
                Logger.logException("updateWidgetWeathers22", ex);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, before anything in
        // onCreate can load classes from the secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onAdsPause() {
        super.onAdsPause();
        // Tells EventBus subscribers, with the flag false, that ads paused.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage("action_visible_or_gone_ccext", false));
    }

    @Override
    public void onAdsResume() {
        // Clears the slide menu banner's loaded flag when ads resume. Nothing happens if Home, its
        // slide menu or the banner is absent.
        if (Home.instance != null && Home.instance.slideMenu != null && Home.instance.slideMenu.getBanner() != null)
            Home.instance.slideMenu.getBanner().setSuccessLoadAds(false);
    }

    /**
     * The order matters. instance2 is set before anything can call getInstance2, and the EventBus
     * default is installed before the tick timer posts to it. The database, the sizing preferences
     * and the broadcast and phone registrations all run later on a background thread. The battery,
     * signal and headset fields keep their defaults until that thread registers the receivers.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Application.instance2 = this;
        // Runs synchronously on the main thread, before the background task is even queued.
        AppManager.getInstance(getApplicationContext()).loadApps();

        // installDefaultEventBus only succeeds if nothing has called EventBus.getDefault() yet.
        // Any failure is logged and execution goes on, after which getDefault falls back to a bus
        // without the index.
        try {
            org.greenrobot.eventbus.EventBusBuilder builder = org.greenrobot.eventbus.EventBus.builder();
            builder.addIndex(new EventBusIndex());
            builder.installDefaultEventBus();
        } catch (Exception ex) {
            Logger.logException("installDefaultEventBus", ex);
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The helper is assigned before initialization, so other code can see a non-null
                // database that is not yet open.
                database = new DatabaseHelper(getApplicationContext());
                try {
                    database.initDatabase();
                    database.openDatabase();
                } catch (Exception ex) {
                    Logger.logException("creat, open db", ex);
                }

                if (FacebookSdk.isInitialized()) {
                    AppEventsLogger.activateApp(getApplicationContext());
                    analyticsLogger = AppEventsLogger.newLogger(getApplicationContext());
                }

                // Row count is decided once, only while the preference is still unset (-1). A
                // height-to-width ratio of 2 or more gives 6 rows: 2400/1080 = 2.22 gives 6, while
                // 1920/1080 = 1.78 gives 5.
                if (AppSettings.getInstance().getIntPreference(R.string.pref_key__desktop_rows, -1) == -1) {
                    float ratio = ((float) getInstance().getScreenHeight() / getInstance().getScreenWidth());
                    if (ratio >= 2f) {
                        AppSettings.getInstance().setDesktopRows(6);
                    } else {
                        AppSettings.getInstance().setDesktopRows(5);
                    }
                }

                if (AppSettings.getInstance().isCustomCellSize()) {
                    desktopCellSize = getResources().getDimension(R.dimen._46ssp) / 5f;
                }

                // The widget width percent is half a column's width scaled by the widget scale
                // percent. With screen width 1080, 4 columns and scale 100, it comes to
                // 1080/4/2*100/100 = 135.
                AppSettings.getInstance().setWidgetWidthPercent((getScreenWidth() / AppSettings.getInstance().getDesktopColumnCount() / 2) * AppSettings.getInstance().getWidgetScalePercent() / 100);
                AppSettings.getInstance().setWidgetHeightPercent((getScreenWidth() / AppSettings.getInstance().getDesktopRowCount() / 2) * AppSettings.getInstance().getWidgetScalePercent() / 100);
                // The filter lists exactly the four actions that systemEventReceiver branches on.
                // Because ACTION_BATTERY_CHANGED is sticky, registering it also delivers the
                // current battery state at once. The line after registration subscribes
                // phoneStateListener to both signal-strength and call-state changes.
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                filter.addAction(Intent.ACTION_HEADSET_PLUG);

                registerReceiver(systemEventReceiver, filter);

                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CALL_STATE);
            }
        });

        // Called on the main thread right after the background task is queued, so the first tick
        // can arrive before that task has finished.
        startTikTakTimer();
    }

    /**
     * Returned as Object. getSettingsActivityName casts it to Class.
     */
    public Object getSettingsActivityClass(){
        return SettingsActivityNewV2.class;
    }

    /**
     * Returns the string "null" when there is no class. With fullName false, only the part after
     * the last dot is kept, so "com.ralrefen.openlauncher.activity.settings.SettingsActivityNewV2"
     * becomes "SettingsActivityNewV2".
     */
    public String getSettingsActivityName(boolean fullName) {
        if (getSettingsActivityClass() == null) return "null";
        if (getSettingsActivityClass() == null) return "null";
        String className = "null";
        Class<?> ActivityClass = (Class<?>) getSettingsActivityClass();
        if (ActivityClass != null) {
            className = ActivityClass.getName();
            // split takes a regular expression, so the dot is escaped. Without the escape, every
            // character would match and the last segment would not be found.
            if (!fullName) className = className.split("\\.")[className.split("\\.").length - 1];
        }
        return className;
    }
}
