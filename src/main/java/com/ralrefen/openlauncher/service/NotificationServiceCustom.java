/*
 * A notification listener service that passes posted and removed notifications to the overlay
 * service, keeps a per-package count of active notifications and tracks one media session
 * controller for the overlay's control center, notification center and lock screen. Most state is
 * static (the current service instance, the chosen MediaController, its one shared callback and a
 * progress timer), and the overlay reaches it through myService. When the listener connects it
 * registers an active-sessions listener, and each session change is handled a second later by
 * updateMpController, which picks a controller, attaches the callback and calls
 * notifyNotificationMedia to refresh the views. checkMpController runs a one-second progress timer
 * while a controller is present and stops it otherwise.
 */
package com.ralrefen.openlauncher.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.ralrefen.openlauncher.customview.ControlCenter;
import com.ralrefen.openlauncher.customview.LockScreen;
import com.ralrefen.openlauncher.customview.NotificationCenter;
import com.ralrefen.openlauncher.util.DefaultLauncherHelper;

import app.support.BackgroundExecutor;
import app.support.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationServiceCustom extends NotificationListenerService {
    private static MediaController.Callback callback;
    public static NotificationServiceCustom myService;
    private static MediaController mediaController;
    private static Timer mTimer;
    /**
     * The background count replaces this reference with a whole new map rather than changing it in
     * place, so readers see either the old or the new counts.
     */
    private static volatile HashMap<String, Integer> hashMapNotification = new HashMap<>();
    private MediaSessionManager.OnActiveSessionsChangedListener sessionsListener;
    private static TimerTask mTimerTask;
    /**
     * Set by closeMpController and cleared again by notifyNotificationMedia on any media event;
     * while it is true checkMpController reports no controller.
     */
    public static boolean isGoneMpController = false;

    /**
     * Returns true only on Lollipop or later with a live service, a held controller and no
     * dismissal. Each call also restarts or stops the timer, so every call with a controller
     * resets the one-second schedule.
     */
    private static boolean checkMpController() {
        boolean hasAnyMpController = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && NotificationServiceCustom.myService != null && NotificationServiceCustom.myService.getMediaController() != null && !isGoneMpController;
        if (hasAnyMpController)
            startTimer();
        else
            stopTimer();
        return hasAnyMpController;
    }

    // Counts the active notifications per package in the background
    private void genNewHashMap() {
        // Any throwable in the count, for example when myService has become null before this runs,
        // is logged and the previous map stays in place.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The map is built locally and published at the end. For example, three
                    // notifications from package A and one from B give {A=3, B=1}.
                    HashMap<String, Integer> counts = new HashMap<>();
                    StatusBarNotification[] array = NotificationServiceCustom.myService.getActiveNotifications();
                    if (array != null && array.length > 0) {
                        for (StatusBarNotification obj : array) {
                            // Notifications with an empty package name are not counted.
                            if (!TextUtils.isEmpty(obj.getPackageName())) {
                                if (counts.get(obj.getPackageName()) == null) {
                                    counts.put(obj.getPackageName(), 1);
                                } else {
                                    int value = counts.get(obj.getPackageName());
                                    value++;
                                    counts.put(obj.getPackageName(), value);
                                }
                            }
                        }
                    }
                    hashMapNotification = counts;
                } catch (Throwable e) {
                    Logger.logThrowable("genNewHashMap", e);
                }
            }
        });
    }

    private void initCallback() {
        try {
            // One callback instance is shared by whichever controller is held; an exception here
            // is swallowed and leaves the field unchanged.
            callback = new MediaController.Callback() {
                @Override
                public void onMetadataChanged(MediaMetadata metadata) {
                    super.onMetadataChanged(metadata);
                    notifyNotificationMedia();
                }

                @Override
                public void onPlaybackStateChanged(PlaybackState state) {
                    super.onPlaybackStateChanged(state);
                    // Playback changes are ignored once closeMpController has cleared the shared
                    // callback field.
                    if (callback == null)
                        return;
                    notifyNotificationMedia();
                }

                @Override
                public void onSessionDestroyed() {
                    super.onSessionDestroyed();
                    // Drops the destroyed session so getMediaController returns null and the next
                    // checkMpController stops the timer.
                    if (mediaController != null) {
                        if (callback != null)
                            mediaController.unregisterCallback(callback);
                        mediaController = null;
                    }
                    notifyNotificationMedia();
                }
            };
        } catch (Exception ex) {

        }
    }

    private static void notifyNotificationMedia() {
        // Any media event undoes an earlier dismissal, so the controls can show again.
        isGoneMpController = false;
        OverlayService overlayService = OverlayService.overlayService;
        if (overlayService != null) {
            RelativeLayout relativeLayout = overlayService.controlCenter;
            if (relativeLayout != null)
                relativeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ControlCenter controlCenter = OverlayService.overlayService.controlCenter;
                        if (controlCenter != null)
                            controlCenter.updateMediaController();
                    }
                });
            NotificationCenter notificationCenter = OverlayService.overlayService.notificationCenter;
            if (notificationCenter != null)
                notificationCenter.updateMediaControls(checkMpController());

            LockScreen lockScreen = OverlayService.overlayService.lockScreen;
            if (lockScreen != null)
                lockScreen.updateMediaController(checkMpController());

        }
    }

    private static void startTimer() {
        // Stopping first keeps at most one timer and task alive.
        stopTimer();
        mTimer = new Timer();
        if (mTimerTask != null)
            mTimerTask.cancel();
        mTimerTask = new TimerTask() {
            public void run() {
                OverlayService overlayService = OverlayService.overlayService;
                if (overlayService != null) {
                    NotificationCenter notificationCenter = overlayService.notificationCenter;
                    if (notificationCenter != null)
                        notificationCenter.updateMediaProgress();
                }
                OverlayService currentOverlayService = OverlayService.overlayService;
                if (currentOverlayService != null) {
                    LockScreen lockScreen = currentOverlayService.lockScreen;
                    if (lockScreen != null)
                        lockScreen.updateMediaPosition();
                }
            }
        };
        // The task first runs after one second and then every second, on the Timer's own thread
        // rather than the main thread.
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Each cancel has its own try block so a failure in one still lets the other run, and both
     * fields end up null.
     */
    private static void stopTimer() {
        try {
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = null;
        } catch (Exception e) {

        }
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = null;
        } catch (Exception e) {

        }
    }

    private void updateMpController(final List<MediaController> controllers) {
        // new Handler() binds to the current thread's looper, which onListenerConnected prepares
        // when it runs off the main thread. The list is handled one second after the call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null or empty list detaches and forgets the held controller.
                if (controllers == null || controllers.size() == 0) {
                    if (mediaController != null) {
                        if (callback != null)
                            mediaController.unregisterCallback(callback);
                        mediaController = null;
                    }
                    notifyNotificationMedia();
                } else {
                    // With nothing held, the first controller in the list is taken; after that,
                    // the first one reporting STATE_PLAYING replaces it and the loop ends. For
                    // example, [A paused, B playing] with nothing held takes A, then switches to
                    // B. If C was held and the list is [A paused, B paused], C stays.
                    for (final MediaController pMediaController : controllers) {
                        if (callback == null)
                            initCallback();
                        if (mediaController == null) {
                            mediaController = pMediaController;
                            mediaController.registerCallback(callback);
                        } else {
                            if (pMediaController.getPlaybackState() != null &&
                                    pMediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                                if (mediaController != null && callback != null)
                                    mediaController.unregisterCallback(callback);
                                mediaController = pMediaController;
                                mediaController.registerCallback(callback);
                                break;
                            }
                        }
                    }
                    notifyNotificationMedia();
                }
            }
        }, 1000);
    }

    /**
     * Detaches and clears the callback but keeps mediaController; the flag makes checkMpController
     * return false, which stops the timer and hides the views' media controls.
     */
    public void closeMpController() {
        if (mediaController != null) {
            if (callback != null)
                mediaController.unregisterCallback(callback);
            // A null callback makes initCallback or registerCallbackAgain build a fresh one later.
            callback = null;
        }
        isGoneMpController = true;
        OverlayService overlayService = OverlayService.overlayService;
        if (overlayService != null) {
            ControlCenter controlCenter = overlayService.controlCenter;
            if (controlCenter != null)
                controlCenter.resetMediaControls();
            NotificationCenter notificationCenter = OverlayService.overlayService.notificationCenter;
            if (notificationCenter != null)
                notificationCenter.updateMediaControls(checkMpController());

            LockScreen lockScreen = OverlayService.overlayService.lockScreen;
            if (lockScreen != null)
                lockScreen.updateMediaController(checkMpController());
        }
    }

    /**
     * Returns the latest published snapshot, which lags until the background count after a
     * notification change has finished.
     */
    public HashMap<String, Integer> getHashMapNotification() {
        return hashMapNotification;
    }

    public MediaController getMediaController() {
        return mediaController;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static reference is what the overlay and the background count use to reach this
        // service.
        myService = this;
    }

    @Override
    public void onDestroy() {
        // Clears the reference, removes the session listener, stops the timer and detaches the
        // controller before the base teardown.
        myService = null;
        removeSessionsListener();
        stopTimer();
        if (mediaController != null) {
            if (callback != null)
                mediaController.unregisterCallback(callback);
            mediaController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        myService = this;
        if (OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null) {
            OverlayService.overlayService.notificationCenter.reloadNotifications();
        }
        genNewHashMap();
        // The media session API used below exists only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initCallback();
            try {
                // Off the main thread a looper is needed for the session listener
                if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId())
                    Looper.prepare();
                MediaSessionManager mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
                // Removing any previous listener keeps repeated connections from stacking
                // listeners.
                removeSessionsListener();
                sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
                    @Override
                    public void onActiveSessionsChanged(List<MediaController> list) {
                        updateMpController(list);
                    }
                };
                // The component name of this notification listener is what lets the service see
                // other apps' media sessions.
                mediaSessionManager.addOnActiveSessionsChangedListener(sessionsListener, new ComponentName(getPackageName(), getClass().getName()));
                // Picks an initial controller from the sessions already active.
                updateMpController(mediaSessionManager.getActiveSessions(new ComponentName(getPackageName(), getClass().getName())));
                // Looper.loop blocks this thread until its looper quits.
                if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId())
                    Looper.loop();
            } catch (Exception e) {
                Logger.logException("MediaSessionManager", e);
            }
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        myService = null;
        removeSessionsListener();
    }

    private void removeSessionsListener() {
        // Without a listener, or below Lollipop, there is nothing to remove.
        if (sessionsListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaSessionManager manager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
            manager.removeOnActiveSessionsChangedListener(sessionsListener);
            sessionsListener = null;
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        myService = this;
        // Only notifications for which checkNotification returns 0 reach the overlay, while the
        // counts are rebuilt for every notification.
        if (OverlayService.overlayService != null && DefaultLauncherHelper.checkNotification(getApplicationContext(), sbn) == 0) {
            OverlayService.overlayService.addNotification(sbn);
        }
        genNewHashMap();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        myService = this;
        if (OverlayService.overlayService != null && DefaultLauncherHelper.checkNotification(getApplicationContext(), sbn) == 0) {
            OverlayService.overlayService.removeNotification(sbn);
        }
        genNewHashMap();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        myService = this;
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Reattaches the callback to the held controller, creating a new callback if closeMpController
     * cleared it; with no controller it does nothing.
     */
    public void registerCallbackAgain() {
        if (mediaController != null) {
            if (callback == null)
                initCallback();
            mediaController.registerCallback(callback);
        }
    }
}
