/*
 * Builds the pull-down notification panel that the launcher shows in its own overlay window. The
 * panel holds a header clock, status icons, a media controller, quick flashlight and camera
 * buttons, and a swipeable notification list. attachToWindow adds the view to the WindowManager
 * hidden and shifted up by its own height. setExpanded then slides it to translationY 0 or back
 * up, and a drag that ends anywhere on it collapses it. Notifications come from
 * NotificationServiceCustom.myService: reloadNotifications rebuilds both lists on
 * BackgroundExecutor, while addNotification and removeNotification patch them in place when the
 * panel is visible and fall back to a full reload otherwise. The two lists handed to
 * NotificationAdapter are changed only inside runnables posted to the UI thread, followed by an
 * adapter refresh or notify call; outside callers push clock, network, battery, signal and media
 * changes through public update methods, most of which post their work the same way.
 */
package com.ralrefen.openlauncher.customview;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.NotificationAdapter;
import com.ralrefen.openlauncher.adapter.NotificationCallback;
import com.ralrefen.openlauncher.model.SbnExt;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DefaultLauncherHelper;
import com.ralrefen.openlauncher.util.FlashlightListener;
import com.ralrefen.openlauncher.util.FlashlightUtils;
import com.ralrefen.openlauncher.util.IconUtils;
import com.ralrefen.openlauncher.util.NotificationAccessUtil;
import com.ralrefen.openlauncher.util.NotificationSwipeCallback;
import com.ralrefen.openlauncher.util.SpaceItemDecoration;
import com.ralrefen.openlauncher.widget.BlurViewNotification;
import com.ralrefen.openlauncher.widget.NHeader;
import com.ralrefen.openlauncher.widget.NMp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.BackgroundExecutor;
import app.support.FileUtils;
import app.support.Logger;

import lib.recyclerview.item.animators.NotificationItemAnimator;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * A RelativeLayout that hosts the inflated panel layout and also serves as the overlay root. Every
 * touch that reaches it goes through handleTouchEvent, which always consumes it, so touches no
 * child takes drive the drag-to-close gesture.
 */
public class NotificationCenter extends RelativeLayout {

    @BindView(R.id.view_notification_center_nMp)
    NMp nMp;

    @BindView(R.id.view_notification_center_nHeader)
    NHeader nHeader;

    /**
     * Strip at the bottom of the panel whose touches are forwarded to handleTouchEvent; the scroll
     * listener in init switches its height between 40 dp and 60 dp.
     */
    @BindView(R.id.view_notification_center_viewBottom)
    View viewBottom;

    @BindView(R.id.view_notification_center_status_bar_ivBattery)
    ImageView ivBattery;
    @BindView(R.id.view_notification_center_ivSignal)
    ImageView ivSignal;
    @BindView(R.id.view_notification_center_status_bar_ivWifi)
    ImageView ivWifi;

    @BindView(R.id.view_notification_center_tvNetwork)
    TextViewExt tvNetwork;
    @BindView(R.id.view_notification_center_status_bar_tvBattery)
    TextViewExt tvBattery;
    @BindView(R.id.view_notification_center_status_bar_tvMobileData)
    TextViewExt tvMobileData;

    /**
     * Banner asking for notification access; refreshStatusViews decides whether it is shown, and
     * tapping it opens the listener settings.
     */
    @BindView(R.id.view_notification_permission)
    LinearLayout llPermission;
    @BindView(R.id.view_notification_permission_ivClose)
    ImageView permissionIvClose;

    @BindView(R.id.view_notification_center_rcView)
    RecyclerView rcView;

    @BindView(R.id.view_notification_center_ivFlashlight)
    ImageView ivFlashlight;

    @BindView(R.id.view_notification_center_ivCamera)
    ImageView ivCamera;

    private LinearLayoutManager layoutManager;

    /**
     * Recent active notifications. addNotification puts new ones at index 0. The same list object
     * is passed to NotificationAdapter in init and is only changed in place (clear, addAll, add)
     * on the UI thread.
     */
    private ArrayList<StatusBarNotification> notifications = new ArrayList<>();
    /**
     * Notifications that were older than 900000 ms (15 minutes) at reload time, bucketed into one
     * SbnExt per package; also passed to the adapter and updated in place.
     */
    private ArrayList<SbnExt> groupedNotifications = new ArrayList<>();

    private NotificationAdapter adapter = null;

    /**
     * Fetched in init and fetched again lazily by attachToWindow or detachFromWindow, because a
     * successful detachFromWindow sets it back to null.
     */
    private WindowManager windowManager;
    /**
     * Gate for the pre-draw blur refresh. handleTouchEvent clears it while the panel is being
     * dragged, and setExpanded(false) sets it again.
     */
    public boolean blurRefreshEnabled = true;

    public NotificationCenter(Context context) {
        super(context);

        init();
    }

    /**
     * Posts the flag change to the view's message queue, so a call made from a visibility or focus
     * callback takes effect after that callback returns. Both variants lay content out behind the
     * system bars and hide the status bar in immersive mode. Only with the fullscreen setting is
     * HIDE_NAVIGATION added, so otherwise the navigation bar stays visible. Any failure is
     * swallowed.
     */
    private void applySystemUiFlags() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppSettings.get().isFullscreen()) {
                        NotificationCenter.this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE
                        );
                    } else {
                        NotificationCenter.this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE
                        );
                    }
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Routes the bottom strip's touches into the same drag handler as the panel itself. Pulling up
     * from the strip therefore moves the whole panel, and lifting the finger collapses it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupBottomTouch() {
        viewBottom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouchEvent(event);
            }
        });
    }

    /**
     * Set when a media button schedules its delayed repeat key. updateMediaControls clears it and
     * removes the repeats, so a controller update cancels only repeats that a button press
     * actually scheduled.
     */
    private boolean mpCommandPending = false;
    /**
     * Handler token attached to every delayed repeat runnable, so
     * removeCallbacksAndMessages(mpRepeatToken) drops all of them at once without touching other
     * posted work.
     */
    private final Object mpRepeatToken = new Object();

    /**
     * Wires the media panel controls to the MediaController held by
     * NotificationServiceCustom.myService. Prev, play/pause and next each send a transport-control
     * command at once and schedule the matching media key through a controller 400 ms later, at
     * SystemClock.uptimeMillis() + 400 and tagged with mpRepeatToken. If the controller reports a
     * change first, updateMediaControls cancels that repeat. The click handlers are wrapped in
     * try/catch, so a missing service or controller makes a tap do nothing.
     */
    private void setupMediaButtons() {
        // Tapping the panel body collapses the notification center through the OverlayService
        // instance. It then opens the app that owns the current media session's package, looked up
        // through AppManager.
        nMp.getClAll().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null) {
                            OverlayService.overlayService.notificationCenter.setExpanded(false);
                        }
                        IconUtils.launchApp(getContext(), AppManager.getInstance(getContext()).findApp(NotificationServiceCustom.myService.getMediaController().getPackageName()), null);
                    }
                } catch (Exception e) {
                    Logger.logException("cl mp", e);
                }
            }
        });
        nMp.getIvClose().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // release the mp controller, then send stop and close
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (NotificationServiceCustom.myService != null) {
                            NotificationServiceCustom.myService.closeMpController();
                        }
                    }
                } catch (Exception e) {

                }

                // Stop is sent along several paths in order: as a transport command, then as STOP
                // and CLOSE key events to the session. Each path has its own try/catch, so a
                // failure in one does not skip the ones after it.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        NotificationServiceCustom.myService.getMediaController().getTransportControls().stop();
                        NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                        NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                    }
                } catch (Exception e) {

                }

                // The same STOP and CLOSE key codes are also dispatched through AudioManager on
                // API 19+, independent of any session controller.
                try {
                    AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        KeyEvent mKeyDownEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP);
                        mAudioManager.dispatchMediaKeyEvent(mKeyDownEvent);

                        KeyEvent mKeyUpEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE);
                        mAudioManager.dispatchMediaKeyEvent(mKeyUpEvent);
                    }
                } catch (Exception e) {

                }

                // Re-registering the service callback waits 1000 ms through postDelayed, so it
                // runs after the release and stop commands above rather than within the same
                // click.
                NotificationCenter.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (NotificationServiceCustom.myService != null) {
                                    NotificationServiceCustom.myService.registerCallbackAgain();
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                }, 1000);
            }
        });
        // Sends skipToPrevious now and a KEYCODE_MEDIA_PREVIOUS key to the session 400 ms later.
        // The repeat reads the controller from the service again and catches its own exceptions,
        // because it runs outside this try block.
        nMp.getIvPrev().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Logger.logDebug("------------------- prev");
                        NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToPrevious();

                        mpCommandPending = true;

                        // getHandler() is the handler of the window the view is attached to and is
                        // null when the view is detached. In that case the call throws into the
                        // outer catch and no repeat is scheduled.
                        getHandler().postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logDebug("------------------- prev lần 2");
                                try {
                                    NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                                } catch (Exception e) {

                                }
                            }
                        }, mpRepeatToken, SystemClock.uptimeMillis() + 400);
                    }
                } catch (Exception e) {

                }
            }
        });
        // The current PlaybackState picks the command. STATE_PLAYING sends pause plus a delayed
        // KEYCODE_MEDIA_PAUSE; any other state sends play plus a delayed KEYCODE_MEDIA_PLAY.
        // Unlike prev and next, the delayed runnables reuse the controller captured at click time.
        // A null playback state throws here and is logged by the catch.
        nMp.getIvPlayPause().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        final MediaController controller = NotificationServiceCustom.myService.getMediaController();
                        if (controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                            Logger.logDebug("------------------- pause");
                            controller.getTransportControls().pause();

                            mpCommandPending = true;

                            getHandler().postAtTime(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.logDebug("------------------- pause lần 2");
                                    controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                                }
                            }, mpRepeatToken, SystemClock.uptimeMillis() + 400);
                        } else {
                            Logger.logDebug("------------------- play");
                            controller.getTransportControls().play();

                            mpCommandPending = true;

                            getHandler().postAtTime(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.logDebug("------------------- play lần 2");
                                    controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
                                }
                            }, mpRepeatToken, SystemClock.uptimeMillis() + 400);
                        }
                    }
                } catch (Exception e) {
                    Logger.logException("play pause notification mp controller", e);
                }

            }
        });
        // Same pattern as previous: skipToNext at once, then KEYCODE_MEDIA_NEXT through the
        // service's current controller 400 ms later unless a controller update cancels it.
        nMp.getIvNext().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Logger.logDebug("------------------- next");
                        NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToNext();

                        mpCommandPending = true;

                        getHandler().postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logDebug("------------------- next lần 2");
                                try {
                                    NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                                } catch (Exception e) {

                                }
                            }
                        }, mpRepeatToken, SystemClock.uptimeMillis() + 400);
                    }
                } catch (Exception e) {

                }

            }
        });

        // Only user drags change the volume, so the setProgress calls in updateMediaControls do
        // not feed back into the session. Progress is an absolute volume step. With a controller
        // it goes to setVolumeTo on the session, whose maximum was copied into the bar; otherwise
        // it sets STREAM_MUSIC through AudioManager. No flags are passed, so FLAG_SHOW_UI is not
        // requested.
        nMp.getSbVolume().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && NotificationServiceCustom.myService.getMediaController() != null) {
                            NotificationServiceCustom.myService.getMediaController().setVolumeTo(nMp.getSbVolume().getProgress(), 0);
                        } else {
                            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager != null) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nMp.getSbVolume().getProgress(), 0);
                            }
                        }
                    } catch (Exception e) {
                        Logger.logException("notification adapter mp controlelẻ sb volume", e);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The position bar counts whole seconds, matching updateMediaControls, which divides
        // durations and positions by 1000. A user drag to 75 seeks to 75 * 1000 = 75000 ms.
        nMp.getSbPosition().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && NotificationServiceCustom.myService.getMediaController() != null) {
                        NotificationServiceCustom.myService.getMediaController().getTransportControls().seekTo(progress * 1000);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setupPlaceholder() {
    }

    /**
     * Animator of whichever quick button (flashlight or camera) was pressed last. ACTION_DOWN
     * assigns it, and the release branch of the same listener reuses it.
     */
    private ViewPropertyAnimator buttonAnimator;

    /**
     * Builds the view in a fixed order. Inflating and binding come first, because every later step
     * touches bound views. Then come the header, media panel, list and buttons, and finally the
     * overlay window parameters that attachToWindow later passes to addView.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // Inflated without a root and added with MATCH_PARENT params, so the layout fills this
        // container.
        View view = inflate(getContext(), R.layout.view_notification_center, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Binding to the inflated child fills the @BindView fields; before this line they are all
        // null.
        ButterKnife.bind(this, view);

        // Seeds the header with the current time and date; updateStatusIcons replaces both later.
        // The time uses the pattern "kk:mm" when the 24-hour setting is on and "hh:mm" otherwise.
        // The date is built as day of week, a comma, the month name and the day of month.
        setHeaderTimeDate(FileUtils.formatDate(System.currentTimeMillis(), AppSettings.get().is24HourFormat() ? "kk:mm" : "hh:mm"), DefaultLauncherHelper.getDayOfWeek() + ", " + DefaultLauncherHelper.getMonthName() + " " + DefaultLauncherHelper.getDayOfMonth());

        setupMediaButtons();
        // The media panel starts visible only when all of these hold: API 21 or higher, the
        // service instance exists, it has a controller, and
        // NotificationServiceCustom.isGoneMpController is false.
        boolean b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && NotificationServiceCustom.myService != null && NotificationServiceCustom.myService.getMediaController() != null && !NotificationServiceCustom.isGoneMpController;
        updateMediaControls(b);
        // Handles a click on a notification row. It fires the row's content PendingIntent if there
        // is one, collapses the panel, then cancels the notification in the listener service: by
        // key on API 21+, and by package, tag and id on API 19 and 20. Any failure, such as a
        // cancelled PendingIntent or a null service, is logged and stops the remaining steps.
        adapter = new NotificationAdapter(getContext(), notifications, groupedNotifications, new NotificationCallback() {
            @Override
            public void onNotificationClick(StatusBarNotification sbn) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && sbn.getNotification().contentIntent != null) {
                        sbn.getNotification().contentIntent.send();
                    }
                    setExpanded(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        NotificationServiceCustom.myService.cancelNotification(sbn.getKey());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        NotificationServiceCustom.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                    }
                } catch (Exception e) {
                    Logger.logException("error send pending intent", e);
                }
            }

            // Lets the adapter request a smooth scroll to a row; ignored when the list view is not
            // bound.
            @Override
            public void onScrollToPosition(int position) {
                if (rcView != null) {
                    rcView.smoothScrollToPosition(position);
                }
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        rcView.setLayoutManager(layoutManager);
        rcView.setAdapter(adapter);
        // All four item animation kinds share the same 320 ms duration.
        rcView.setItemAnimator(new NotificationItemAnimator());
        rcView.getItemAnimator().setAddDuration(320);
        rcView.getItemAnimator().setRemoveDuration(320);
        rcView.getItemAnimator().setMoveDuration(320);
        rcView.getItemAnimator().setChangeDuration(320);

        // When the scroll state changes, canScrollVertically(1) is false once the list is at its
        // bottom end or cannot scroll at all. The bottom strip is then 60 dp tall, and 40 dp
        // otherwise. The height is converted through FileUtils.dpToPx and applied by resetting the
        // layout params.
        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewBottom.getLayoutParams();
                    if (!recyclerView.canScrollVertically(1)) {
                        layoutParams.height = FileUtils.dpToPx(getContext(), 60);
                    } else {
                        layoutParams.height = FileUtils.dpToPx(getContext(), 40);
                    }
                    viewBottom.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    Logger.logException("onScrollStateChanged", e);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Row swipe gestures are handled by NotificationSwipeCallback, which receives the adapter;
        // rows are spaced by the padding_rcView dimension in pixels.
        NotificationSwipeCallback swipeCallback = new NotificationSwipeCallback(adapter);
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(rcView);
        rcView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.padding_rcView)));

        setupPlaceholder();
        setupBottomTouch();

        // The initial load runs only on API 19+. When the service instance is null,
        // reloadNotifications only logs a debug line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            reloadNotifications();
        }

        // Press-and-hold control. ACTION_DOWN grows the icon to 1.1x over 240 ms, and the toggle
        // runs only if that animation ends, meaning the finger stayed down for all 240 ms. An
        // earlier release or cancel swaps in a listener that shows the short-touch hint, then
        // cancels the animation. Cancelling a running animation also reports its end, so the
        // listener swap is what keeps the toggle from firing. Every case returns true, so the
        // button keeps receiving the rest of the gesture.
        ivFlashlight.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        buttonAnimator = ivFlashlight.animate();
                        buttonAnimator.scaleX(1.1f).scaleY(1.1f).setDuration(240).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (AppSettings.get().isShowHintOnLongTouch()) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_flashlight), Toast.LENGTH_SHORT).show();
                                }

                                FileUtils.vibrate(getContext(), 60);
                                // The scale-back reuses the same animator with the listener
                                // removed, so finishing it does not start another toggle.
                                buttonAnimator.setListener(null).scaleX(1f).scaleY(1f).setDuration(120).start();

                                // toggle flashlight
                                FlashlightUtils.getFlashState(getContext(), new FlashlightListener() {
                                    @Override
                                    public void onResult(boolean isFlashlightOpened) {

                                        NotificationCenter.this.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isFlashlightOpened) {
                                                    FlashlightUtils.turnOff(getContext());
                                                    ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_off);
                                                } else {
                                                    FlashlightUtils.turnOn(getContext());
                                                    ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_on);
                                                }
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        buttonAnimator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (AppSettings.get().isShowHintOnShortTouch()) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_flashlight), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        buttonAnimator.cancel();
                        buttonAnimator.setListener(null).scaleX(1f).scaleY(1f).setDuration(120).start();
                        break;
                }

                return true;
            }
        });
        // Same hold-to-trigger pattern as the flashlight. After a full 240 ms hold it shows the
        // optional hint, vibrates for 60 ms, scales back and opens the still-image camera. An
        // early release shows the short-touch hint instead.
        ivCamera.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        buttonAnimator = ivCamera.animate();
                        buttonAnimator.scaleX(1.1f).scaleY(1.1f).setDuration(240).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                try {
                                    if (AppSettings.get().isShowHintOnLongTouch()) {
                                        Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_camera), Toast.LENGTH_SHORT).show();
                                    }

                                    FileUtils.vibrate(getContext(), 60);
                                    buttonAnimator.setListener(null).scaleX(1f).scaleY(1f).setDuration(120).start();

                                    // On API 23+ without CAMERA permission, the request needs an
                                    // Activity, so it goes through Home.instance with request code
                                    // 1255 and the panel collapses. If no Home instance exists,
                                    // the press does nothing further.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        // the permission is requested through the home activity
                                        if (Home.instance == null) {
                                            return;
                                        }
                                        ActivityCompat.requestPermissions(Home.instance, new String[]{Manifest.permission.CAMERA}, 1255);
                                        setExpanded(false);
                                        return;
                                    }

                                    // The still-image camera intent is started only if some
                                    // activity resolves it; otherwise a toast says the camera is
                                    // not supported. FLAG_ACTIVITY_NEW_TASK lets startActivity
                                    // work from a context that may not be an activity.
                                    final Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                        setExpanded(false);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_do_not_support_camera), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        buttonAnimator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (AppSettings.get().isShowHintOnShortTouch()) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_camera), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        buttonAnimator.cancel();
                        buttonAnimator.setListener(null).scaleX(1f).scaleY(1f).setDuration(120).start();
                        break;
                }

                return true;
            }
        });
        // The banner's close icon only collapses the panel and asks Home to dismiss the banner.
        permissionIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setExpanded(false);
                if (Home.instance != null) {
                    Home.instance.dismissNotificationPermission();
                }
            }
        });

        // Tapping the banner collapses the panel. On API 21+, when the notification listener
        // settings screen resolves, it shows NotificationAccessDialog and then launches that
        // screen in a new task.
        llPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setExpanded(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");

                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        NotificationAccessDialog dialog = new NotificationAccessDialog(getContext());
                        dialog.show();

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
            }
        });

        // Window parameters for the overlay: full screen, laid out in screen coordinates and
        // translucent. API 26+ uses TYPE_APPLICATION_OVERLAY, because TYPE_PHONE is not accepted
        // there for app overlays; older versions use TYPE_PHONE.
        WindowManager.LayoutParams params;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        }
        // On API 28+ the window may extend into the display cutout along the short edges, so the
        // panel reaches the top of notched screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Stored as this view's layout params; attachToWindow passes getLayoutParams() to
        // WindowManager.addView.
        setLayoutParams(params);

        // Whenever the system bars change visibility, the flags are applied again so the panel
        // returns to its hidden-bar state.
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                applySystemUiFlags();
            }
        });
    }

    /**
     * Runs before each frame of this view tree. While the panel is shown, not being dragged, and a
     * shadow bitmap exists on the Application instance, it asks every blur view from getListBlur
     * to re-render. Returning true lets the frame draw.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (blurRefreshEnabled && isShown() && Application.getInstance2().shadowBitmap != null) {
                ArrayList<BlurViewNotification> listBlurView = getListBlur();

                for (BlurViewNotification b : listBlurView) {
                    b.renderBlur(true);
                }
            }

            return true;
        }
    };

    /**
     * Called when the panel expands. It updates the carrier name from TelephonyManager, the
     * flashlight icon from the torch state, and the notification-access banner.
     */
    private void refreshStatusViews() {
        // update network name
        if (tvNetwork != null) {
            TelephonyManager telephonyManager = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null) {
                tvNetwork.setText(telephonyManager.getNetworkOperatorName());
            }
        }

        // update flashlight icon
        FlashlightUtils.getFlashState(getContext(), new FlashlightListener() {
            @Override
            public void onResult(boolean isFlashlightOpened) {
                NotificationCenter.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFlashlightOpened) {
                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_on);
                        } else {
                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_off);
                        }
                    }
                });
            }
        });

        // The banner shows only when the notification manager setting is on, the device is API
        // 21+, and notification access is not yet granted; every other combination hides it.
        if (AppSettings.get().isNotificationManagerEnable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!NotificationAccessUtil.isNotificationAccessGranted(getContext())) {
                    llPermission.setVisibility(VISIBLE);
                } else {
                    llPermission.setVisibility(GONE);
                }
            } else {
                llPermission.setVisibility(GONE);
            }
        } else {
            llPermission.setVisibility(GONE);
        }
    }

    /**
     * Takes preformatted time and date strings. All work is posted to the UI thread, and any
     * exception is logged rather than thrown. signalLevel only affects the wifi icon here; the
     * cellular icon is set by updateSignalIcon.
     */
    public void updateStatusIcons(String time, String date, int connectionType, int signalLevel, String mobileNetworkType, boolean airplaneMode) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    setHeaderTimeDate(time, date);

                    // A value of 0 shows the wifi icon, 1 shows the mobile data label, and
                    // anything else hides both. A signalLevel outside 0..3 keeps the previous icon.
                    if (connectionType == 0) {
                        ivWifi.setVisibility(VISIBLE);
                        tvMobileData.setVisibility(GONE);
                        switch (signalLevel) {
                            case 0:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_white);
                                break;
                            case 1:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_white);
                                break;
                            case 2:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_white);
                                break;
                            case 3:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_white);
                                break;
                        }
                    } else if (connectionType == 1) {
                        ivWifi.setVisibility(GONE);
                        // A null mobileNetworkType throws on equals and is logged by the catch; an
                        // empty string hides the label.
                        if (!mobileNetworkType.equals("")) {
                            tvMobileData.setVisibility(VISIBLE);
                            tvMobileData.setText(mobileNetworkType);
                        } else {
                            tvMobileData.setVisibility(GONE);
                        }
                    } else {
                        ivWifi.setVisibility(GONE);
                        tvMobileData.setVisibility(GONE);
                    }
                } catch (Exception e) {
                    Logger.logException("tik tak NC", e);
                }
            }
        });
    }

    /**
     * Guarded by a null check on nHeader, so a call with no header bound has no effect.
     */
    public void setHeaderTimeDate(String time, String date) {
        if (nHeader != null) {
            nHeader.getTvTime().setText(time);
            nHeader.getTvDate().setText(date);
        }
    }

    /**
     * Raw screen Y of the last ACTION_DOWN, used as the origin for drag offsets in
     * handleTouchEvent.
     */
    private float touchStartY;

    /**
     * Applies only the battery-percent visibility setting; updateBatteryInfo also sets the text
     * and icon.
     */
    public void updateBatteryVisibility() {
        if (AppSettings.get().isShowBatteryPercent()) {
            tvBattery.setVisibility(VISIBLE);
        } else {
            tvBattery.setVisibility(GONE);
        }
    }

    /**
     * Expanding is refused when the notification center setting is off or the screen is not in
     * portrait. Otherwise the status views are refreshed, the panel slides to translationY 0, and
     * the OverlayService home bar is hidden when the slide ends. Collapsing re-enables blur
     * refresh and returns early if the panel is already INVISIBLE. Otherwise it slides up by the
     * full height, then hides the view, shows the home bar again and notifies Home.
     */
    public void setExpanded(boolean b) {
        if (b) {
            if (!AppSettings.get().isNotificationCenterEnabled()) {
                return;
            }

            if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                return;
            }

            refreshStatusViews();
            animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    try {
                        OverlayService.overlayService.homeBar.setVisibility(GONE);
                    } catch (Exception e) {

                    }

                }
            }).start();
        } else {
            // Set before the visibility check, so blur refresh turned off by a drag is turned back
            // on even when no close animation runs.
            blurRefreshEnabled = true;

            if (getVisibility() == INVISIBLE) {
                return;
            }

            // The slide distance is the current height, so the view ends exactly above the top
            // edge, the same offset attachToWindow sets at start.
            animate().translationY(-getHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(INVISIBLE);
                    try {
                        OverlayService.overlayService.homeBar.setVisibility(VISIBLE);
                    } catch (Exception e) {

                    }

                    if (Home.instance != null) {
                        Home.instance.onNotificationCenterClosed();
                    }
                }
            }).start();
        }
    }

    /**
     * Collects blur views from list rows currently attached as children, found by the tag string
     * resource, plus the media panel's blur view. An exception stops collection, and whatever was
     * gathered so far is returned.
     */
    public ArrayList<BlurViewNotification> getListBlur() {
        ArrayList<BlurViewNotification> listBlurNotification = new ArrayList<>();

        try {
            for (int i = 0; i < rcView.getChildCount(); i++) {
                BlurViewNotification b = rcView.getChildAt(i).findViewWithTag(getContext().getString(R.string.blur_view_tag_notification));
                if (b != null) {
                    listBlurNotification.add(b);
                }
            }

            if (nMp.getBlurView() != null) {
                listBlurNotification.add(nMp.getBlurView());
            }
        } catch (Exception e) {

        }

        return listBlurNotification;
    }

    /**
     * Anything that is not a StatusBarNotification is ignored. The type check runs on
     * BackgroundExecutor; the matching and the change to the adapter-backed list run in a
     * runnable posted to the UI thread.
     */
    public void addNotification(final Object item) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!(item instanceof StatusBarNotification)) return;

                final StatusBarNotification sbn = (StatusBarNotification) item;
                try {
                    // Only notifications that DefaultLauncherHelper.checkNotification classifies
                    // as 0 are shown; any other value drops them. reloadNotifications applies the
                    // same filter.
                    int type = DefaultLauncherHelper.checkNotification(getContext(), sbn);
                    if (type != 0) return;

                    // When the panel is visible, the list is patched in place. When it is hidden,
                    // the whole list is rebuilt from the service instead.
                    if (NotificationCenter.this.getVisibility() == VISIBLE) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                boolean haveAlike = false;
                                final ArrayList<StatusBarNotification> list = new ArrayList<>();
                                list.addAll(notifications);

                                int i = 0;
                                while (i < list.size()) {
                                    StatusBarNotification sbn2 = list.get(i);

                                    // Two notifications match when tag, id and package are all
                                    // equal. Prefixing "" turns a null tag into the text "null",
                                    // so two null tags compare equal without a null check. i
                                    // advances only when nothing was removed, so consecutive
                                    // matches are all removed.
                                    if (("" + sbn2.getTag()).equals("" + sbn.getTag()) && sbn2.getId() == sbn.getId() && sbn2.getPackageName().equals(sbn.getPackageName())) {
                                        list.remove(i);
                                        haveAlike = true;
                                    } else {
                                        i++;
                                    }
                                }

                                list.add(0, sbn);

                                // An update of an existing notification rebuilds the list with the
                                // new copy first and does a full adapter refresh. A new one is
                                // inserted at index 0 with notifyItemInserted, so the item
                                // animator plays. Example: list [A, B] and an updated B arrives,
                                // so the list becomes [B', A] and refresh(false) runs. The grouped
                                // list is not touched here.
                                if (haveAlike) {
                                    notifications.clear();
                                    notifications.addAll(list);
                                    adapter.refresh(false);
                                } else {
                                    notifications.add(0, sbn);
                                    adapter.notifyItemInserted(0);
                                }
                            }
                        });
                    } else {
                        // re-populate the list
                        reloadNotifications();
                    }
                } catch (Exception e) {
                    Logger.logException("error add notification", e);
                }
            }
        });
    }

    /**
     * Removes the view from the window manager first, ignoring the error when it was not added, so
     * addView does not meet an already-added view. The view is added INVISIBLE with the params set
     * in init.
     */
    public void attachToWindow() {
        if (windowManager == null)
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.removeView(this);
        } catch (Exception e) {

        }
        setVisibility(INVISIBLE);
        try {
            windowManager.addView(this, getLayoutParams());
        } catch (Exception e) {

        }
        // Posted so getHeight() returns the laid-out height. Before layout it is 0, and the offset
        // would leave the panel in place. The posted runnable also loads background, battery and
        // signal state.
        post(new Runnable() {
            @Override
            public void run() {
                setTranslationY(-getHeight());
                updateBackground();
                updateBatteryInfo();
                updateSignalIcon();
            }
        });
    }

    /**
     * Setting windowManager to null after a removal makes the next attach or detach fetch it
     * again. A failed removal, such as for a view never added, is ignored and leaves the field
     * unchanged.
     */
    public void detachFromWindow() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.removeView(this);
            windowManager = null;
        } catch (Exception e) {

        }
    }

    /**
     * Registers the blur pre-draw listener whenever the view enters a window, and requests a
     * redraw so the listener runs at least once.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        postInvalidate();
    }

    /**
     * Unregisters the listener on the same ViewTreeObserver before the superclass detaches, then
     * also removes the view from the window manager; detachFromWindow ignores errors from that
     * call.
     */
    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();

        detachFromWindow();
    }

    /**
     * Touches that reach the panel itself go to the shared drag handler, which always consumes
     * them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouchEvent(event);
    }

    /**
     * A focus change can reset the system UI flags, so they are applied again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        applySystemUiFlags();
    }

    /**
     * Implements drag-to-close. ACTION_MOVE offsets the panel by the finger's distance from the
     * down point, clamped so it never moves below its open position. Example: down at rawY 800 and
     * move to 650 gives translationY -150; move to 900 gives +100, clamped to 0. Moving also
     * pauses blur refresh. Any up or cancel, even without movement, calls setExpanded(false),
     * which slides the rest of the way up.
     */
    private boolean handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                float newEvent = event.getRawY() - touchStartY;
                if (newEvent > 0) {
                    newEvent = 0;
                }
                setTranslationY(newEvent);

                blurRefreshEnabled = false;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setExpanded(false);
                break;
        }
        return true;
    }

    /**
     * Rebuilds both lists from the service's getActiveNotifications() on BackgroundExecutor, then
     * swaps them into the adapter lists on the UI thread and calls refresh(true). Notifications
     * that pass the checkNotification filter go to the flat list when posted within the last
     * 900000 ms (15 minutes) and into per-package groups when older. Filling local lists first
     * means the adapter lists change only in one step.
     */
    public synchronized void reloadNotifications() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // With no service instance nothing is cleared: the lists keep their previous
                // content and only a debug line is logged.
                if (NotificationServiceCustom.myService != null) {
                    try {
                        final ArrayList<StatusBarNotification> list = new ArrayList<>();
                        final ArrayList<SbnExt> listSbnGrouped = new ArrayList<>();
                        StatusBarNotification[] arrSbn = NotificationServiceCustom.myService.getActiveNotifications();
                        if (arrSbn != null && arrSbn.length > 0) {
                            for (StatusBarNotification sbn : arrSbn) {

                                int type = DefaultLauncherHelper.checkNotification(getContext(), sbn);
                                if (type != 0) continue;

                                // Example: two old notifications from one package, posted 40 and
                                // 20 minutes ago, become one SbnExt holding both. Its post time is
                                // the newer of the two, because each added item raises the group's
                                // time when its own is later.
                                if ((System.currentTimeMillis() - sbn.getPostTime()) > 900000) {
                                    // add to grouped
                                    boolean isAdded = false;
                                    for (SbnExt sbnExt : listSbnGrouped) {
                                        if (sbnExt.getPackageName().equals(sbn.getPackageName())) {
                                            sbnExt.getList().add(sbn);
                                            if (sbn.getPostTime() > sbnExt.getPostTime()) {
                                                sbnExt.setPostTime(sbn.getPostTime());
                                            }
                                            isAdded = true;
                                            break;
                                        }
                                    }

                                    if (!isAdded) {
                                        ArrayList<StatusBarNotification> listG = new ArrayList<>();
                                        listG.add(sbn);
                                        listSbnGrouped.add(new SbnExt(listG, sbn.getPackageName(), sbn.getPostTime()));
                                    }
                                } else {
                                    list.add(sbn);
                                }
                            }
                        }

                        // The swap runs on the UI thread, where the adapter reads these lists;
                        // clear then addAll keeps the same list objects that were handed to the
                        // adapter in init.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    notifications.clear();
                                    notifications.addAll(list);

                                    groupedNotifications.clear();
                                    groupedNotifications.addAll(listSbnGrouped);

                                    adapter.refresh(true);
                                } catch (Exception e) {
                                    Logger.logException("error notify", e);
                                }

                            }
                        });
                    } catch (Throwable t) {
                        Logger.logThrowable("init notification", t);
                    }
                } else {
                    Logger.logDebug("NotificationServiceCustom null");
                }
            }
        });
    }

    /**
     * Counterpart of addNotification for removals, and non-StatusBarNotification input is ignored.
     * A visible panel removes matches from the flat list and from the groups, using the same
     * tag/id/package rule, then calls refresh(true). A hidden panel triggers a full reload.
     */
    public synchronized void removeNotification(final Object item) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!(item instanceof StatusBarNotification)) return;

                final StatusBarNotification sbn = (StatusBarNotification) item;
                try {
                    if (NotificationCenter.this.getVisibility() == VISIBLE) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                        // These ArrayList copies are shallow: listGrouped holds the same SbnExt
                        // objects as groupedNotifications, so removing from sbnExt.getList() below
                        // changes those groups directly.
                        final ArrayList<StatusBarNotification> list = new ArrayList<>();
                        list.addAll(notifications);
                        final ArrayList<SbnExt> listGrouped = new ArrayList<>();
                        listGrouped.addAll(groupedNotifications);

                        int i = 0;
                        while (i < list.size()) {
                            StatusBarNotification sbn2 = list.get(i);

                            if (("" + sbn2.getTag()).equals("" + sbn.getTag()) && sbn2.getId() == sbn.getId() && sbn2.getPackageName().equals(sbn.getPackageName())) {
                                list.remove(i);
                            } else {
                                i++;
                            }
                        }

                        int j = 0;
                        // remove sbn in groupList
                        while (j < listGrouped.size()) {
                            SbnExt sbnExt = listGrouped.get(j);

                            // The break after removing is needed: continuing a for-each over a
                            // list just modified can throw ConcurrentModificationException. As a
                            // result, at most one matching entry is removed per group.
                            for (StatusBarNotification statusBarNotification : sbnExt.getList()) {
                                if (("" + statusBarNotification.getTag()).equals("" + sbn.getTag()) && statusBarNotification.getId() == sbn.getId() && statusBarNotification.getPackageName().equals(sbn.getPackageName())) {
                                    sbnExt.getList().remove(statusBarNotification);
                                    break;
                                }
                            }

                            // remove empty
                            if (sbnExt.getList().size() == 0) {
                                listGrouped.remove(j);
                            } else {
                                j++;
                            }
                        }

                                notifications.clear();
                                notifications.addAll(list);

                                groupedNotifications.clear();
                                groupedNotifications.addAll(listGrouped);

                                adapter.refresh(true);
                            }
                        });
                    } else {
                        // re-populate the list
                        reloadNotifications();
                    }
                } catch (Exception e) {
                    Logger.logException("remove notificaiton", e);
                }
            }
        });
    }

    /**
     * Reads level and charging state cached on the Application instance; a level of 57 shows
     * "57%", and DefaultLauncherHelper picks the icon. The percent label follows the
     * show-battery-percent setting, and errors are ignored.
     */
    public void updateBatteryInfo() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    tvBattery.setText(Application.getInstance2().batteryLevel + "%");
                    if (AppSettings.get().isShowBatteryPercent()) {
                        tvBattery.setVisibility(VISIBLE);
                    } else {
                        tvBattery.setVisibility(GONE);
                    }
                    DefaultLauncherHelper.setBatteryIcon(Application.getInstance2().batteryLevel, Application.getInstance2().batteryCharging, ivBattery);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Uses the shared iconBitmap from the Application instance as the background when it exists
     * and is not recycled, since drawing a recycled bitmap throws; otherwise the blur_bg drawable
     * is used.
     */
    public void updateBackground() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Application.getInstance2().iconBitmap != null && !Application.getInstance2().iconBitmap.isRecycled()) {
                        setBackground(new BitmapDrawable(getResources(), Application.getInstance2().iconBitmap));
                    } else {
                        setBackgroundResource(R.drawable.blur_bg);
                    }
                } catch (Exception e) {
                    Logger.logException("updateBg NC", e);
                }
            }
        });
    }

    /**
     * Hides the media panel when isEnable is false. Otherwise it reloads everything from the
     * service's current controller on the UI thread: volume range and level, play or pause icon,
     * artwork, title, artist line, and the position bar in whole seconds.
     */
    public void updateMediaControls(final boolean isEnable) {
        post(new Runnable() {
            @Override
            public void run() {
                // This clears the delayed second media key sends posted by the buttons. A
                // controller update that arrives within the 400 ms window therefore cancels the
                // repeat. The flag keeps this from running on updates that no button press caused.
                if (getHandler() != null && mpCommandPending) {
                    mpCommandPending = false;
                    getHandler().removeCallbacksAndMessages(mpRepeatToken);
                }

                try {
                    if (isEnable) {
                        nMp.getClAll().setVisibility(VISIBLE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final MediaController mediaController = NotificationServiceCustom.myService.getMediaController();
                            // The volume bar takes its range from the session's playback info, so
                            // its progress is in the session's own volume steps, the same units
                            // setVolumeTo receives in setupMediaButtons.
                            nMp.getSbVolume().setMax(mediaController.getPlaybackInfo().getMaxVolume());
                            nMp.getSbVolume().setProgress(mediaController.getPlaybackInfo().getCurrentVolume());

                            // A null playback state counts as not playing and shows the play icon.
                            if (mediaController.getPlaybackState() != null && mediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                                nMp.getIvPlayPause().setImageResource(R.drawable.mp_controller_ic_pause_black);
                            } else {
                                nMp.getIvPlayPause().setImageResource(R.drawable.mp_controller_ic_play_black);
                            }

                            // update artwork and texts from metadata
                            final MediaMetadata metadata = mediaController.getMetadata();

                            // Without metadata the panel is reset: default song icon, empty texts,
                            // and a position bar with max 0.
                            if (metadata == null) {
                                nMp.getIvThumbnail().setImageResource(R.drawable.notification_mp_ic_song);
                                nMp.getTvLabel().setText("");
                                nMp.getTvArtist().setText("");

                                nMp.getSbPosition().setMax(0);
                                nMp.getSbPosition().setProgress(0);
                            } else {
                                // Artwork is searched in order: the ART, ALBUM_ART and
                                // DISPLAY_ICON bitmaps, then the ART_URI, ALBUM_ART_URI and
                                // DISPLAY_ICON_URI strings; a recycled bitmap counts as missing.
                                // Only the first non-empty URI is tried. It is decoded through the
                                // content resolver on the UI thread, with the stream closed in
                                // finally, and a failure is logged and leaves the default icon.
                                Bitmap bitmap = null;

                                // 1. ART / ALBUM_ART
                                bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
                                if (bitmap == null || bitmap.isRecycled()) {
                                    bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                                }

                                // 2. DISPLAY_ICON
                                if (bitmap == null || bitmap.isRecycled()) {
                                    bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
                                }

                                // 3. ART_URI / ALBUM_ART_URI / DISPLAY_ICON_URI
                                if (bitmap == null || bitmap.isRecycled()) {
                                    try {
                                        String uriStr = metadata.getString(MediaMetadata.METADATA_KEY_ART_URI);
                                        if (TextUtils.isEmpty(uriStr)) {
                                            uriStr = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI);
                                        }
                                        if (TextUtils.isEmpty(uriStr)) {
                                            uriStr = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI);
                                        }
                                        if (!TextUtils.isEmpty(uriStr)) {
                                            Uri uri = Uri.parse(uriStr);
                                            InputStream inputStream = getContext().getContentResolver().openInputStream(uri);
                                            try {
                                                bitmap = BitmapFactory.decodeStream(inputStream);
                                            } finally {
                                                if (inputStream != null) {
                                                    inputStream.close();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logger.logException("get uri art mp controller", e);
                                    }
                                }

                                // Glide rounds the corners by 12 dp and delivers the drawable
                                // asynchronously, so the thumbnail is set only when the request
                                // completes.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    Glide.with(getContext()).load(bitmap).apply(RequestOptions.bitmapTransform(new RoundedCorners(FileUtils.dpToPx(getContext(), 12)))).into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            if (nMp.getIvThumbnail() != null) {
                                                nMp.getIvThumbnail().setImageDrawable(resource);
                                            }
                                        }
                                    });
                                } else {
                                    nMp.getIvThumbnail().setImageResource(R.drawable.notification_mp_ic_song);
                                }

                                // The title falls back from TITLE to DISPLAY_TITLE, then to an
                                // empty string.
                                String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                                if (title == null) {
                                    title = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
                                }
                                if (title == null) {
                                    title = "";
                                }

                                // The artist falls back from ARTIST to ALBUM_ARTIST, then to an
                                // empty string, and the album is appended. Artist "A" with album
                                // "B" gives "A - B"; with no artist the line is just "B"; with no
                                // album it stays "A".
                                String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                                if (artist == null) {
                                    artist = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
                                }
                                if (artist == null) {
                                    artist = "";
                                }
                                // append album info if available
                                String album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
                                if (album == null) {
                                    album = "";
                                }
                                if (!TextUtils.isEmpty(album)) {
                                    artist = artist.isEmpty() ? album : artist + " - " + album;
                                }

                                // Texts are reassigned only when either one differs from what is
                                // shown, so calls with unchanged metadata leave the TextViews
                                // alone.
                                if (!title.equals(nMp.getTvLabel().getText().toString()) || !artist.equals(nMp.getTvArtist().getText().toString())) {
                                    nMp.getTvLabel().setText(title);
                                    nMp.getTvArtist().setText(artist);
                                }

                                // Duration and position arrive in milliseconds and are shown in
                                // whole seconds: a 215400 ms track gives max 215, and a position
                                // of 83500 ms gives progress 83. The same second values feed
                                // FileUtils.formatDuration for the two labels.
                                nMp.getSbPosition().setMax((int) (metadata.getLong(MediaMetadata.METADATA_KEY_DURATION) / 1000));
                                nMp.getSbPosition().setProgress((int) (mediaController.getPlaybackState().getPosition() / 1000));

                                nMp.getTvPosition().setText(FileUtils.formatDuration((int) (mediaController.getPlaybackState().getPosition() / 1000)));
                                nMp.getTvDuration().setText(FileUtils.formatDuration((int) (metadata.getLong(MediaMetadata.METADATA_KEY_DURATION) / 1000)));
                            }
                        }
                    } else {
                        nMp.getClAll().setVisibility(GONE);
                    }
                } catch (Exception e) {
                    Logger.logException("updateMpController NC", e);
                }
            }
        });
    }

    /**
     * Refreshes only the elapsed-time label and the position bar from the controller's current
     * position, again in whole seconds. Max and duration are left to updateMediaControls, and
     * errors such as a missing controller or state are ignored.
     */
    public void updateMediaProgress() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        nMp.getTvPosition().setText(FileUtils.formatDuration((int) (NotificationServiceCustom.myService.getMediaController().getPlaybackState().getPosition() / 1000)));
                        nMp.getSbPosition().setProgress((int) (NotificationServiceCustom.myService.getMediaController().getPlaybackState().getPosition() / 1000));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Maps the signal level cached on the Application instance to five cellular icons. 30 and up
     * shows icon 4, 20 to 29 icon 3, 10 to 19 icon 2, 3 to 9 icon 1, and below 3 icon 0. Example:
     * 25 gives ic_signal_cellular_3_white.
     */
    public void updateSignalIcon() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    int level = Application.getInstance2().signalLevel;
                    if (level >= 30) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_white);
                    } else if (level < 30 && level >= 20) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_white);
                    } else if (level < 20 && level >= 10) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_white);
                    } else if (level < 10 && level >= 3) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_white);
                    } else if (level < 3) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_white);
                    }
                } catch (Exception e) {
                    Logger.logException("updateSignal", e);
                }
            }
        });
    }
}
