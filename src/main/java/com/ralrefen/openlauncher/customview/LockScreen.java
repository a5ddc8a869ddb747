/*
 * Builds a full-screen lock screen view. It shows the clock, status icons, a media-control card
 * and a notification list, and keeps a PIN keyboard or pattern grid hidden until the user swipes
 * up. Touches on the bottom strip feed processTouch, which either slides the whole view away or
 * cross-fades the main content into the code panel; the choice depends on whether a PIN or pattern
 * lock with a stored password is set. A correct PIN, pattern or fingerprint, or the camera
 * shortcut, ends in UnlockListener.unLock. Public update methods post their view work to the UI
 * thread, and notification lists are rebuilt on BackgroundExecutor and swapped in by a posted
 * runnable. A pre-draw listener, registered only while attached, re-renders the blur of visible
 * notification rows and the media card before each frame.
 */
package com.ralrefen.openlauncher.customview;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.NotificationAdapter;
import com.ralrefen.openlauncher.adapter.NotificationCallback;
import com.ralrefen.openlauncher.capture.HomeAnimator;
import com.ralrefen.openlauncher.model.SbnExt;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DefaultLauncherHelper;
import com.ralrefen.openlauncher.util.FingerprintAuthenticator;
import com.ralrefen.openlauncher.util.FingerprintCallback;
import com.ralrefen.openlauncher.util.FingerprintHelper;
import com.ralrefen.openlauncher.util.FlashlightListener;
import com.ralrefen.openlauncher.util.FlashlightUtils;
import com.ralrefen.openlauncher.util.IconUtils;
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

import app.core.App2;
import app.support.BackgroundExecutor;
import app.support.FileUtils;
import app.support.Logger;

import lib.recyclerview.item.animators.NotificationItemAnimator;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class LockScreen extends RelativeLayout {

    /**
     * Every field annotated with BindView is null until ButterKnife.bind runs in setupViews, which
     * the constructor calls, so each method that touches these fields relies on construction
     * having finished.
     */
    @BindView(R.id.view_lock_screen_nHeader)
    NHeader nHeader;

    /**
     * rlMain holds the clock, media card and notifications that fade out as the code panel fades
     * in; its alpha is also read by processTouch and dismissLockScreen to tell how far the reveal
     * has gone.
     */
    @BindView(R.id.view_lock_screen_main)
    RelativeLayout rlMain;
    @BindView(R.id.view_lock_screen_nMp)
    NMp nMp;
    @BindView(R.id.view_lock_screen_main_rcView)
    RecyclerView rcView;

    @BindView(R.id.view_lock_screen_viewBottom)
    View viewBottom;

    @BindView(R.id.view_lock_screen_tvBottom)
    TextViewExt tvBottom;
    @BindView(R.id.view_lock_screen_bottom)
    View lineBottom;

    @BindView(R.id.view_lock_screen_ivTaiTho)
    ImageView ivTaiTho;
    @BindView(R.id.view_lock_screen_main_ivFlashlight)
    ImageView ivFlashlight;
    @BindView(R.id.view_lock_screen_main_ivCamera)
    ImageView ivCamera;

    /**
     * Its alpha follows the code panel's reveal: 0 while the main content shows, rising to 1 as
     * clCode appears, in both processTouch and dismissLockScreen, and reset to 0 by resetScreen.
     */
    @BindView(R.id.view_lock_screen_viewBlack)
    View viewBlack;
    /**
     * The code panel starts GONE and pushed down by a third of its own height; every reveal path
     * animates it to translation 0 and alpha 1, and every hide path sends it back to that offset.
     */
    @BindView(R.id.view_lock_screen_code)
    ConstraintLayout clCode;
    @BindView(R.id.view_lock_screen_code_ivLock)
    ImageView ivLock;
    @BindView(R.id.view_lock_screen_code_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.view_lock_screen_code_keyboard)
    KeyBoardPIN keyboard;

    @BindView(R.id.view_lock_screen_code_patternLockView)
    PatternLockView patternLockView;

    @BindView(R.id.view_lock_screen_status_bar_ivBattery)
    ImageView ivBattery;
    @BindView(R.id.view_lock_screen_status_bar_tvBattery)
    TextViewExt tvBattery;

    @BindView(R.id.view_lock_screen_status_bar_ivSignal)
    ImageView ivSignal;
    @BindView(R.id.view_lock_screen_status_bar_ivWifi)
    ImageView ivWifi;
    @BindView(R.id.view_lock_screen_tvNetwork)
    TextViewExt tvNetwork;
    @BindView(R.id.view_lock_screen_status_bar_tvMobileData)
    TextViewExt tvMobileData;

    @BindView(R.id.view_lock_screen_ivBg)
    ImageView ivBg;
    /**
     * Only this layer's alpha is varied, from 0 to 1 with swipe progress and back to 0 in
     * resetScreen; ivBg itself is never faded, so the blur appears by fading this one view in.
     */
    @BindView(R.id.view_lock_screen_ivBgBlur)
    ImageView ivBgBlur;


    /**
     * Receives unLock from a correct PIN or pattern, a fingerprint match, a completed whole-screen
     * swipe, dismissLockScreen in swipe mode and the camera shortcut. It may be null, and every
     * caller checks for that.
     */
    private UnlockListener unlockListener;

    //region notification
    private LinearLayoutManager layoutManager;
    /**
     * The flat list of recent notifications and, below it, the package groups of older ones. Their
     * contents are replaced only inside posted runnables on the UI thread, after background work
     * has built new copies. Both lists are passed to the adapter in setupViews.
     */
    private ArrayList<StatusBarNotification> notifications = new ArrayList<>();
    private ArrayList<SbnExt> groupedNotifications = new ArrayList<>();
    private NotificationAdapter notificationAdapter = null;
    //endregion

    private KeyStore keyStore;
    /**
     * Set by initCipher and wrapped in the CryptoObject for fingerprint authentication. keyStore
     * is assigned only in createKey, so initCipher must run after it; otherwise keyStore is null,
     * init throws, and it returns false.
     */
    private Cipher cipher;
    /**
     * Kept so cancelFingerprint can stop a pending authentication. A new signal replaces it each
     * time startFingerprintAuth gets as far as calling authenticate, and cancelFingerprint sets it
     * back to null.
     */
    private CancellationSignal cancellationSignal;
    private boolean fingerprintListening;
    private float touchDownY;
    /**
     * Holds the ACTION_DOWN wall-clock time until ACTION_UP or CANCEL overwrites it with the
     * gesture's duration in milliseconds, which the fling test then divides by.
     */
    private long touchDownTime;
    /**
     * True means an upward swipe drags the whole view off screen; false means it reveals the code
     * panel. Each ACTION_DOWN recomputes it, while dismissLockScreen only ever sets it to false,
     * so outside a gesture it keeps the last gesture's value or its initial true.
     */
    private boolean swipeWholeScreen = true;
    /**
     * Gates blur rendering in preDrawListener. A whole-screen swipe sets it false on ACTION_DOWN,
     * so no blur is re-rendered while the view moves, and the end of either settle animation sets
     * it back to true.
     */
    public boolean blurEnabled = true;

    /**
     * All view wiring happens in setupViews during construction. Status, media and notification
     * content is filled in later by refreshStatus and the update methods.
     */
    public LockScreen(Context context, UnlockListener unlockListener) {
        super(context);
        this.unlockListener = unlockListener;
        setupViews();
    }

    private void initBottomBar() {
        // Stops the bottom-line animation that updateBottomBar starts. refreshStatus calls this
        // last, so a refresh clears whatever updateBottomBar had started until it is called again.
        HomeAnimator.clearBottomLineAnimation(tvBottom, lineBottom);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean initCipher() {
        try {
            // The transformation must match the key spec from createKey (AES, CBC, PKCS7 padding);
            // a mismatch makes init throw, and the method then returns false.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The AndroidKeyStore provider must be loaded before keys are read from it. createKey
            // has already loaded this same instance, so the repeat is harmless.
            keyStore.load(null);
            // Reads back the key createKey just generated under the same alias. ENCRYPT_MODE with
            // no IV supplied lets the keystore choose one, so none is stored. Every exception,
            // including a null keyStore, is logged and reported as false.
            SecretKey key = (SecretKey) keyStore.getKey("AndroHub", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            Logger.logException("error cipherInit", e);
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean createKey() {
        try {
            // Assigns the keyStore field that initCipher later reads. Generating under the same
            // alias replaces any earlier key, so each fingerprint attempt starts from a fresh key.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder("AndroHub",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
            return true;
        } catch (Exception e) {
            Logger.logException("error generateKey ", e);
            return false;
        }
    }

    /**
     * Shared by the flashlight and camera touch handlers: ACTION_DOWN stores the pressed icon's
     * animator, and ACTION_UP or CANCEL acts on whichever animator was stored last.
     */
    private ViewPropertyAnimator pressAnimator;

    /**
     * Wires the media card's buttons and seek bars to the media controller held by
     * NotificationServiceCustom. Previous, play, pause and next send a transport command at once
     * and post the matching media key 400 ms later under mediaRepeatToken, which
     * updateMediaController removes if it runs first. Every handler except the position seek bar's
     * catches its failures, including a missing service or controller.
     */
    private void setupMediaControls() {
        nMp.getClAll().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Dismisses through the overlay service's lock screen reference, which
                        // need not be this instance. It then launches the app that owns the
                        // current media session, looked up by the controller's package name.
                        if (OverlayService.overlayService != null && OverlayService.overlayService.lockScreen != null) {
                            OverlayService.overlayService.lockScreen.dismissLockScreen();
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
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Each step has its own try, so a failure in one still lets the next run.
                        // The steps hide the card through the service, stop playback through the
                        // transport controls and key events, then send the same keys through
                        // AudioManager.
                        if (NotificationServiceCustom.myService != null) {
                            NotificationServiceCustom.myService.closeMpController();
                        }
                    }
                } catch (Exception ignored) {
                }

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        NotificationServiceCustom.myService.getMediaController().getTransportControls().stop();
                        NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                        NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                    }
                } catch (Exception ignored) {
                }

                try {
                    AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                        am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                    }
                } catch (Exception ignored) {
                }
                // One second after closing, the service is asked to register its media callback
                // again. The runnable re-checks the version and the service, because either may
                // have changed by then.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && NotificationServiceCustom.myService != null) {
                                NotificationServiceCustom.myService.registerCallbackAgain();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }, 1000);
            }
        });

        nMp.getIvPrev().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Logger.logDebug("------------------- prev");
                        NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToPrevious();
                        // Marks a re-send as pending so the next updateMediaController call
                        // cancels it. The runnable is posted for uptime plus 400 ms with
                        // mediaRepeatToken as its token, which is what removeCallbacksAndMessages
                        // matches. getHandler is null while the view is not attached; the call
                        // then throws and the catch swallows it.
                        mediaActionPending = true;
                        getHandler().postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logDebug("------------------- prev lần 2");
                                try {
                                    NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                                } catch (Exception ignored) {
                                }
                            }
                        }, mediaRepeatToken, SystemClock.uptimeMillis() + 400);
                    }
                } catch (Exception ignored) {
                }
            }
        });

        nMp.getIvPlayPause().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The action follows the session's current state: only STATE_PLAYING leads
                        // to pause, and every other state, such as paused, stopped or buffering,
                        // leads to play. A null playback state throws here and is logged.
                        MediaController controller = NotificationServiceCustom.myService.getMediaController();

                        if (controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                            Logger.logDebug("------------------- pause");
                            controller.getTransportControls().pause();
                            mediaActionPending = true;
                            getHandler().postAtTime(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.logDebug("------------------- pause lần 2");
                                    // The runnable captures this controller, so the re-sent key
                                    // goes to the same session even if the service switches
                                    // controllers within the 400 ms.
                                    controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                                }
                            }, mediaRepeatToken, SystemClock.uptimeMillis() + 400);
                        } else {
                            Logger.logDebug("------------------- play");
                            controller.getTransportControls().play();
                            mediaActionPending = true;
                            getHandler().postAtTime(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.logDebug("------------------- play lần 2");
                                    controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
                                }
                            }, mediaRepeatToken, SystemClock.uptimeMillis() + 400);
                        }
                    }
                } catch (Exception e) {
                    Logger.logException("play pause notification mp controller", e);
                }
            }
        });

        nMp.getIvNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Logger.logDebug("------------------- next");
                        NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToNext();
                        // Same pattern as the previous-track button: skipToNext now, and a NEXT
                        // key event 400 ms later unless a controller update cancels it first.
                        mediaActionPending = true;
                        getHandler().postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logDebug("------------------- next lần 2");
                                try {
                                    NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                                } catch (Exception ignored) {
                                }
                            }
                        }, mediaRepeatToken, SystemClock.uptimeMillis() + 400);
                    }
                } catch (Exception ignored) {
                }
            }
        });

        nMp.getSbVolume().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Only user drags are forwarded, so progress set in updateMediaController does
                    // not echo back as a volume change. The session's own volume is preferred,
                    // with flag 0 asking for no volume UI; without a controller, the music stream
                    // volume is set directly.
                    if (fromUser) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && NotificationServiceCustom.myService.getMediaController() != null) {
                            NotificationServiceCustom.myService.getMediaController().setVolumeTo(nMp.getSbVolume().getProgress(), 0);
                        } else {
                            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager != null) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nMp.getSbVolume().getProgress(), 0);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logException("notification adapter mp controlẻ sb volume", e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        nMp.getSbPosition().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in whole seconds, matching the max that updateMediaController sets
                // from the duration divided by 1000, so it is scaled back to milliseconds for
                // seekTo. Dragging to 95 seeks to 95000 ms.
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

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        // Inflating with a null parent and then adding with MATCH_PARENT params makes the layout
        // fill this RelativeLayout, whatever size its root declares.
        View view = RelativeLayout.inflate(getContext(), R.layout.view_lock_screen, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Binding has to come before any use of the annotated fields below, starting with nHeader
        // on the next line.
        ButterKnife.bind(this, view); // Butter Knife injection


        nHeader.getIvLock().setImageResource(R.drawable.control_center_ic_lock);

        setupMediaControls();
        // The media card starts visible only on Lollipop or later, with the notification service
        // running, a media controller present and the service's isGoneMpController flag clear; in
        // every other case updateMediaController(false) hides it.
        boolean isStartMp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && NotificationServiceCustom.myService != null && NotificationServiceCustom.myService.getMediaController() != null && !NotificationServiceCustom.isGoneMpController;
        updateMediaController(isStartMp);

        //region setup notification
        notificationAdapter = new NotificationAdapter(getContext(), notifications, groupedNotifications, new NotificationCallback() {
            @Override
            public void onNotificationClick(StatusBarNotification sbn) {
                // launch pending intent
                try {
                    // Fires the notification's content intent when it has one, then dismisses the
                    // lock screen and removes the notification through the listener service: by
                    // key on Lollipop and later, by package, tag and id on KitKat. A cancelled
                    // pending intent or a null service throws, which skips the remaining steps and
                    // is logged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && sbn.getNotification().contentIntent != null) {
                        sbn.getNotification().contentIntent.send();
                    }

                    dismissLockScreen();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        NotificationServiceCustom.myService.cancelNotification(sbn.getKey());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        NotificationServiceCustom.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                    }
                } catch (Exception e) {
                    Logger.logException("error send pending intent", e);
                }
            }

            @Override
            public void onScrollToPosition(int position) {
                // The adapter may ask to scroll before or after the list exists, so a null rcView
                // is skipped.
                if (rcView != null) {
                    rcView.smoothScrollToPosition(position);
                }
            }
        });

        layoutManager = new LinearLayoutManager(getContext());
        rcView.setLayoutManager(layoutManager);
        rcView.setAdapter(notificationAdapter);

        rcView.setItemAnimator(new NotificationItemAnimator());
        // getItemAnimator returns the NotificationItemAnimator just set. Adds, removes, moves and
        // changes all run for 500 ms.
        rcView.getItemAnimator().setAddDuration(500);
        rcView.getItemAnimator().setRemoveDuration(500);
        rcView.getItemAnimator().setMoveDuration(500);
        rcView.getItemAnimator().setChangeDuration(500);

        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewBottom.getLayoutParams();
                    // canScrollVertically(1) is false once the list is at its end, so the bottom
                    // strip is 60 dp tall there and 40 dp while more rows lie below. This is
                    // checked only when the scroll state changes, not on every scroll step.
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


        NotificationSwipeCallback swipeCallback = new NotificationSwipeCallback(notificationAdapter);
        // Swipe gestures on rows are handled by NotificationSwipeCallback, which is given the same
        // adapter.
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(rcView);

        rcView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.padding_rcView)));
        //endregion

        clCode.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the first layout, so getHeight is real. The code panel starts hidden
                // and pushed down by a third of its height, the same offset that processTouch adds
                // to the drag and resetScreen restores: a panel 900 px tall starts 300 px low.
                if (clCode != null) {
                    clCode.setVisibility(GONE);
                    clCode.setTranslationY(clCode.getHeight() / 3f);
                }
            }
        });

        keyboard.setKeyBoardPINListener(new KeyBoardPINListener() {
            @Override
            public void onPinEntered(String pin) {
                // The entered PIN is compared with String.equals against the stored lock password.
                // A match vibrates for 100 ms, clears the keys and unlocks. A mismatch vibrates
                // for 400 ms, clears the keys with the error flag, shows the incorrect-PIN message
                // on the keyboard and empties tvMsg.
                if (pin.equals(AppSettings.getInstance().getLockPassword())) {
                    FileUtils.vibrate(getContext(), 100);
                    keyboard.resetPin(false);
                    Logger.logDebug("onDone keyboard"); // mở màn khóa luôn

                    if (unlockListener != null) {
                        unlockListener.unLock();
                    }
                } else {
                    FileUtils.vibrate(getContext(), 400);
                    keyboard.resetPin(true);
                    keyboard.setMsg(getContext().getString(R.string.security_pin_incorrect));
                    tvMsg.setText("");
                }
            }
        });

        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // PatternLockUtils turns the drawn dots into a string, which is checked against
                // the same getLockPassword value the PIN path uses. On a mismatch the grid stays
                // in WRONG mode with the incorrect-pattern message until it is next cleared.
                String password = PatternLockUtils.patternToString(patternLockView, pattern);
                if (password.equals(AppSettings.getInstance().getLockPassword())) {
                    FileUtils.vibrate(getContext(), 100);
                    patternLockView.clearPattern();
                    Logger.logDebug("onComplete pattern");
                    // mở màn khóa luôn
                    if (unlockListener != null) {
                        unlockListener.unLock();
                    }
                } else {
                    FileUtils.vibrate(getContext(), 400);
                    patternLockView.setViewMode(PatternLockView.WRONG);
                    tvMsg.setText(getContext().getString(R.string.security_pattern_incorrect));
                }
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> pattern) {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onCleared() {

            }
        });

        // Selects the keyboard or the pattern grid for the current settings before the panel is
        // first revealed.
        resetCodeScreen();


        // taitho
        LayoutParams layoutParams = (LayoutParams) ivTaiTho.getLayoutParams();
        // The width is half the screen width reported by App2; the image is set after the new
        // size.
        layoutParams.width = App2.getInstance().getScreenWidth() / 2;
        ivTaiTho.setLayoutParams(layoutParams);
        ivTaiTho.setImageResource(R.drawable.ip_taitho);


        // Only the bottom strip starts unlock gestures. processTouch returns true for ACTION_DOWN,
        // so the strip keeps receiving the MOVE and UP events of that gesture.
        viewBottom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return processTouch(event);
            }
        });

        ivFlashlight.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A long press is detected through the animation, not a timer: if the 240
                        // ms scale-up reaches onAnimationEnd, the press counts as long, the
                        // flashlight is toggled and the icon springs back in 120 ms.
                        pressAnimator = ivFlashlight.animate();
                        pressAnimator.scaleX(1.1f).scaleY(1.1f).setDuration(240).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (AppSettings.getInstance().isShowHintOnLongTouch())
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_flashlight), Toast.LENGTH_SHORT).show();
                                FileUtils.vibrate(getContext(), 60);
                                pressAnimator.setListener(null).scaleX(1).scaleY(1).setDuration(120).start();
                                // The flash state is read through a callback, and the toggle is
                                // posted so the icon change runs on the UI thread whichever thread
                                // calls onResult. A flash that was on is turned off and shows the
                                // off icon, and the reverse.
                                FlashlightUtils.getFlashState(getContext(), new FlashlightListener() {
                                    @Override
                                    public void onResult(boolean flashlightIsOpen) {
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (flashlightIsOpen) {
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
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        }).start();

                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A release before the scale-up ends cancels it. The listener installed
                        // just before cancel turns that cancellation into the short-touch hint,
                        // and the 120 ms spring-back then starts with no listener, so it triggers
                        // nothing.
                        pressAnimator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (AppSettings.getInstance().isShowHintOnShortTouch())
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_flashlight), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        pressAnimator.cancel();
                        pressAnimator.setListener(null).scaleX(1).scaleY(1).setDuration(120).start();

                        break;
                }
                // Returning true keeps the whole gesture on this icon, so ACTION_UP and CANCEL
                // arrive here.
                return true;
            }
        });

        ivCamera.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Same long-press scheme as the flashlight: completing the 240 ms scale-up
                        // opens the camera, and releasing earlier shows the short-touch hint.
                        pressAnimator = ivCamera.animate();
                        pressAnimator.scaleX(1.1f).scaleY(1.1f).setDuration(240).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                try {
                                    if (AppSettings.getInstance().isShowHintOnLongTouch())
                                        Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_camera), Toast.LENGTH_SHORT).show();
                                    FileUtils.vibrate(getContext(), 60);
                                    pressAnimator.setListener(null).scaleX(1).scaleY(1).setDuration(120).start();

                                    // Without the camera permission on Marshmallow and later, the
                                    // permission is requested through the Home activity with
                                    // request code 1255 and the lock screen is dismissed instead
                                    // of opening the camera. If Home has no instance, only the
                                    // hint and vibration happen.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        if (Home.instance == null) {
                                            return;
                                        }

                                        ActivityCompat.requestPermissions(Home.instance, new String[]{Manifest.permission.CAMERA}, 1255);
                                        dismissLockScreen();

                                    } else {

                                        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                                        // resolveActivity checks that some app handles the
                                        // still-image camera action; when none does, a toast is
                                        // shown instead of starting the intent.
                                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                            Logger.logDebug("open camera keyboard");

                                            if (unlockListener != null) {
                                                unlockListener.unLock();
                                            }

                                            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed
                                            // from a context that is not an Activity.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getContext().startActivity(intent);

                                            // With a code lock and a non-empty password in force,
                                            // the overlay service is flagged as waiting for the
                                            // camera; this class only sets the flag.
                                            if (AppSettings.getInstance().isLockEnabled() && !AppSettings.getInstance().getLockPassword().isEmpty()) {
                                                if (OverlayService.overlayService != null) {
                                                    OverlayService.overlayService.isWaittingCamera = true;
                                                }
                                            }
                                        } else {
                                            Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_do_not_support_camera), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.logException("camera open lockscreen", e);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        }).start();

                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        pressAnimator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (AppSettings.getInstance().isShowHintOnShortTouch())
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_camera), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        pressAnimator.cancel();
                        pressAnimator.setListener(null).scaleX(1).scaleY(1).setDuration(120).start();

                        break;
                }
                return true;
            }
        });


        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Each change in system UI visibility, such as the bars being revealed, reapplies
                // the immersive flags.
                hideSystemUi();
            }
        });
    }

    /**
     * Drives the swipe-up gesture from raw screen coordinates, so moving this view during the drag
     * does not shift the reference point. Returns true for every event it handles, and false only
     * when an exception was caught and logged.
     */
    private boolean processTouch(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownY = event.getRawY();
                    touchDownTime = System.currentTimeMillis();

                    // lock type 0: PIN, 1: pattern
                    if (AppSettings.getInstance().isLockEnabled() && (AppSettings.getInstance().getLockType() == 0 || AppSettings.getInstance().getLockType() == 1) && !AppSettings.getInstance().getLockPassword().isEmpty()) {
                        // A code lock with a stored password makes the swipe reveal the code
                        // panel. Any other setup drags the whole screen away and pauses blur
                        // rendering until the settle animation ends.
                        swipeWholeScreen = false;
                    } else {
                        swipeWholeScreen = true;
                        blurEnabled = false;
                    }

                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    float translationY = event.getRawY() - touchDownY;
                    // Clamping to 0 ignores downward drags: pulling 150 px down gives translationY
                    // 0, so the screen never moves below its resting position.
                    translationY = Math.min(translationY, 0);

                    if (swipeWholeScreen) {
                        setTranslationY(translationY);

                        // Blur fades in over the first third of the main area's height. With
                        // rlMain 1800 px tall, a 300 px drag gives alpha 300 / 600 = 0.5, and 600
                        // px or more gives 1.
                        float alphaBlur = Math.min(Math.abs(translationY) / (rlMain.getHeight() / 3f), 1f);
                        ivBgBlur.setAlpha(alphaBlur);

                        // Once the drag passes half the view's height, the desktop behind is
                        // restored while the finger is still down.
                        if (translationY < -getHeight() / 2) {
                            HomeAnimator.restoreDesktop();
                        }
                    } else {
                        // The same progress value cross-fades here: the main content goes from 1
                        // to 0 while the code panel, the blur and the black layer go from 0 to 1.
                        float alpha = Math.min(Math.abs(translationY) / (rlMain.getHeight() / 3f), 1f);

                        if (rlMain.getVisibility() != VISIBLE) {
                            rlMain.setVisibility(VISIBLE);
                        }
                        rlMain.setAlpha(1 - alpha);

                        if (clCode.getVisibility() != VISIBLE) {
                            clCode.setVisibility(VISIBLE);
                        }
                        // The panel starts a third of its own height low and rises one pixel per
                        // pixel dragged, stopping at 0. With clCode 900 px tall, a 200 px drag
                        // leaves it at 300 - 200 = 100, and 300 px or more clamps it to 0.
                        float clTranslation = translationY + clCode.getHeight() / 3f;
                        clTranslation = Math.max(0, clTranslation);
                        clCode.setAlpha(alpha);
                        clCode.setTranslationY(clTranslation);

                        ivBgBlur.setAlpha(alpha);
                        viewBlack.setAlpha(alpha);
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // touchDownTime becomes the gesture's duration in ms, and a fling means more
                    // than 1 upward pixel per millisecond: 400 px in 300 ms (1.33) counts, 400 px
                    // in 500 ms (0.8) does not. With zero duration the float division gives
                    // infinity for any upward distance, which counts as a fling, and NaN for no
                    // movement, which does not.
                    touchDownTime = System.currentTimeMillis() - touchDownTime;

                    boolean gestureVelocity = (touchDownY - event.getRawY()) / touchDownTime > 1;

                    if (swipeWholeScreen) {
                        // The view unlocks if it was dragged at least 40% of its height or flung;
                        // on a 2000 px tall view that is 800 px. Otherwise it animates back to 0,
                        // the desktop position is reset and the blur fades out.
                        if (Math.abs(getTranslationY()) >= getHeight() * 0.4f || gestureVelocity) {
                            animate().translationY(-getHeight()).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    // Mở màn khóa luôn
                                    if (unlockListener != null) {
                                        unlockListener.unLock();
                                    }

                                    blurEnabled = true;
                                }
                            }).start();
                        } else {
                            animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    HomeAnimator.resetDesktopPosition();
                                    blurEnabled = true;
                                }
                            }).start();
                            ivBgBlur.animate().alpha(0).setListener(null).start();
                        }
                    } else {
                        // In code mode the panel commits when the main content is below alpha 0.4,
                        // meaning the drag passed 60% of a third of rlMain's height (360 px when
                        // rlMain is 1800 px), or on a fling. Otherwise everything fades back and
                        // the panel returns to its hidden offset.
                        if (rlMain.getAlpha() < 0.4f || gestureVelocity) {
                            rlMain.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // The view goes GONE only after the fade ends, so the main
                                    // content stays visible for the whole animation.
                                    rlMain.setVisibility(GONE);
                                }
                            }).start();

                            clCode.animate().alpha(1).translationY(0).setListener(null).start();
                            ivBgBlur.animate().alpha(1).setListener(null).start();
                            viewBlack.animate().alpha(1).setListener(null).start();
                        } else {
                            rlMain.animate().alpha(1).setListener(null).start();
                            clCode.animate().alpha(0).translationY(clCode.getHeight() / 3f).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // The panel is hidden only once it has slid back to its
                                    // offset, so a later reveal restarts from the same place.
                                    clCode.setVisibility(GONE);
                                }
                            }).start();

                            ivBgBlur.animate().alpha(0).setListener(null).start();
                            viewBlack.animate().alpha(0).setListener(null).start();
                        }
                    }

                    break;
            }
        } catch (Exception e) {
            Logger.logException("processTouch", e);
            return false;
        }


        return true;
    }

    /**
     * Picks the code input the panel shows, from settings. With the lock enabled and a type other
     * than -1, 0 or 1, the lock icon and message are shown while the keyboard and pattern grid
     * keep their previous visibility. Exceptions are logged and leave the panel as it was.
     */
    private void resetCodeScreen() {
        try {
            // lock type -1: none, 0: PIN, 1: pattern
            if (AppSettings.getInstance().isLockEnabled() && AppSettings.getInstance().getLockType() != -1) {
                ivLock.setVisibility(VISIBLE);
                tvMsg.setVisibility(VISIBLE);

                if (AppSettings.getInstance().getLockType() == 0) {
                    keyboard.setVisibility(VISIBLE);
                    keyboard.setMsg(getContext().getString(R.string.security_pin_type));
                    // The keyboard is told whether to expect four digits, which is the length at
                    // which onPinEntered is expected to fire.
                    keyboard.set4Digit(AppSettings.getInstance().isPin4Digit());

                    tvMsg.setText("");
                    patternLockView.setVisibility(GONE);
                } else if (AppSettings.getInstance().getLockType() == 1) {
                    keyboard.setVisibility(GONE);

                    tvMsg.setText(getContext().getString(R.string.security_pattern_draw));
                    patternLockView.setVisibility(VISIBLE);
                    // clearPattern runs after the view mode is set, so any earlier attempt,
                    // including one left in WRONG mode by a mismatch, is emptied.
                    patternLockView.setViewMode(PatternLockView.WRONG);
                    patternLockView.clearPattern();
                }
            } else {
                ivLock.setVisibility(GONE);
                tvMsg.setVisibility(GONE);
                keyboard.setVisibility(GONE);
                patternLockView.setVisibility(GONE);
            }
        } catch (Exception e) {
            Logger.logException("error resetCodeScreen", e);
        }
    }

    /**
     * Returns every layer to the locked start state: view at rest, main content opaque, blur,
     * black layer and code panel transparent, and the panel hidden a third of its height low, as
     * in setupViews. It then scrolls the notification list to the top and rebuilds the code input
     * for the current settings.
     */
    public void resetScreen() {
        setVisibility(VISIBLE);
        setTranslationY(0);

        rlMain.setVisibility(VISIBLE);
        rlMain.setAlpha(1);

        ivBgBlur.setAlpha(0f);
        viewBlack.setAlpha(0f);

        clCode.setAlpha(0f);

        clCode.setVisibility(GONE);
        clCode.setTranslationY(clCode.getHeight() / 3f);

        if (rcView != null) {
            rcView.smoothScrollToPosition(0);
        }

        if (!AppSettings.getInstance().isAnnoyingEnabled()) {
            // INVISIBLE rather than GONE keeps the view's space in the layout while it is hidden.
            ivTaiTho.setVisibility(INVISIBLE);
        } else {
            ivTaiTho.setVisibility(VISIBLE);
        }

        resetCodeScreen();
    }

    /**
     * Runs all setup on BackgroundExecutor and stops at the first failed check, leaving
     * fingerprintListening false. The checks are fingerprint disabled in FingerprintHelper, an API
     * level below Marshmallow, no keyguard or fingerprint service, no sensor or no enrolled
     * finger, and key or cipher failure. Any earlier attempt is cancelled first, so each call
     * replaces the previous authentication.
     */
    public void startFingerprintAuth() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cancelFingerprint();
                // FingerPrint
                if (!FingerprintHelper.isFingerprintEnabled(getContext())) {
                    fingerprintListening = false;
                    return;
                }

                //fingerprint auth
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    fingerprintListening = false;
                    return;
                }

                KeyguardManager keyguardManager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
                FingerprintManager fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);

                boolean fingerprintValid = keyguardManager != null && fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();

                if (!fingerprintValid) {
                    fingerprintListening = false;
                    return;
                }

                // createKey must succeed before initCipher, because it assigns the keyStore that
                // initCipher loads from.
                if (!createKey()) {
                    fingerprintListening = false;
                    return;
                }

                if (!initCipher()) {
                    fingerprintListening = false;
                    return;
                }

                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                FingerprintAuthenticator fingerprintAuthenticator = new FingerprintAuthenticator(getContext(), new FingerprintCallback() {
                    // Failure, help and error messages all go to tvMsg. The three error codes
                    // listed are also logged.
                    @Override
                    public void onFailed(String msg) {
                        if (tvMsg != null) {
                            tvMsg.setText(msg);
                        }
                    }

                    @Override
                    public void onHelp(String msg) {
                        if (tvMsg != null) {
                            tvMsg.setText(msg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE || errorCode == FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS || errorCode == FingerprintManager.FINGERPRINT_ERROR_NO_SPACE) {
                            Logger.logDebug("error finger print");
                        }

                        if (tvMsg != null) {
                            tvMsg.setText(msg);
                        }
                    }

                    @Override
                    public void unLock() {
                        // Mở màn khóa luôn
                        if (unlockListener != null) {
                            unlockListener.unLock();
                        }
                    }
                });

                // The new signal is stored before authenticate, so cancelFingerprint can stop this
                // attempt.
                cancellationSignal = new CancellationSignal();
                fingerprintAuthenticator.authenticate(fingerprintManager, cryptoObject, cancellationSignal);
                fingerprintListening = true;
            }
        });
    }

    public void updateBottomBar() {
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the animation starts on the UI thread, after any pending layout of the
                // bottom views.
                HomeAnimator.startBottomLineAnimation(getContext(), tvBottom, lineBottom);
            }
        });
    }

    /**
     * Reaches, without a gesture, the same end state a completed swipe reaches. With a code lock
     * it forces code mode and only reveals the panel; otherwise it slides the view up and then
     * unlocks. In code mode a repeat call returns early once rlMain is fully transparent, so the
     * reveal is not restarted.
     */
    public void dismissLockScreen() {
        if (AppSettings.getInstance().isLockEnabled() && (AppSettings.getInstance().getLockType() == 0 || AppSettings.getInstance().getLockType() == 1) && !AppSettings.getInstance().getLockPassword().isEmpty()) {
            swipeWholeScreen = false;
        }


        if (swipeWholeScreen) {
            animate().translationY(-getHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Mở màn khóa luôn
                    if (unlockListener != null) {
                        unlockListener.unLock();
                    }

                    blurEnabled = true;
                }
            }).start();
        } else {
            if (rlMain.getAlpha() == 0f) {
                return;
            }

            rlMain.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rlMain.setVisibility(GONE);
                }
            }).start();

            // The panel is made visible at alpha 0 when the animation starts, so it fades in from
            // transparent whatever state it was left in, while sliding from its offset to 0.
            clCode.animate().alpha(1).translationY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    clCode.setVisibility(VISIBLE);
                    clCode.setAlpha(0);
                }
            }).start();
            ivBgBlur.animate().alpha(1).setListener(null).start();
            viewBlack.animate().alpha(1).setListener(null).start();
        }
    }

    /**
     * Refreshes everything drawn from shared state in one call: optional background, signal,
     * battery, operator name, notifications, flashlight icon, time and date, and finally the
     * bottom line. The operator name and time are set directly rather than posted, so this must
     * run on the UI thread.
     */
    public void refreshStatus(boolean bg) {
        if (bg) {
            updateBackground();
        }

        // update icon signal
        updateSignalIcon();

        // update battery
        updateBattery();

        // update network provider
        final TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            tvNetwork.setText(telephonyManager.getNetworkOperatorName());
        }

        // update notifications
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // loadNotifications runs only from KitKat on, and any exception is ignored so the
                // remaining refresh steps still run.
                loadNotifications();
            }
        } catch (Exception ignored) {

        }

        // update flashlight icon
        FlashlightUtils.getFlashState(getContext(), new FlashlightListener() {
            @Override
            public void onResult(boolean flashlightIsOpen) {
                post(new Runnable() {
                    @Override
                    public void run() {

                        // The flashlight icon only mirrors the current flash state here, posted
                        // because onResult may come from a thread other than the UI thread.
                        if (flashlightIsOpen) {
                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_on);
                        } else {
                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_off);
                        }
                    }
                });
            }
        });

        // update time date
        String time = FileUtils.formatDate(System.currentTimeMillis(), AppSettings.getInstance().is24HourFormat() ? "kk:mm" : "hh:mm");

        // The date reads as weekday, day of month and month name, as in "weekday, day month". The
        // time pattern switches between 24-hour "kk" and 12-hour "hh" by setting.
        String date = DefaultLauncherHelper.getDayOfWeek() + ", " + DefaultLauncherHelper.getDayOfMonth() + " " + DefaultLauncherHelper.getMonthName();
        setTimeAndDate(time, date);

        initBottomBar();
    }

    /**
     * Reads the level and charging flag cached on the Application instance. The percent text is
     * always set but shown only when the setting allows it. Errors are swallowed.
     */
    public void updateBattery() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    tvBattery.setText(Application.getInstance2().batteryLevel + "%");
                    if (AppSettings.getInstance().isShowBatteryPercent())
                        tvBattery.setVisibility(VISIBLE);
                    else
                        tvBattery.setVisibility(GONE);

                    DefaultLauncherHelper.setBatteryIcon(Application.getInstance2().batteryLevel, Application.getInstance2().batteryCharging, ivBattery);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Each layer falls back in order. ivBg uses the background bitmap, then the icon bitmap, then
     * the blur_bg resource; ivBgBlur uses the blur bitmap, then the shadow bitmap, then blur_bg.
     * Recycled bitmaps are skipped because drawing a recycled bitmap throws.
     */
    public void updateBackground() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Application.getInstance2().backgroundBitmap != null && !Application.getInstance2().backgroundBitmap.isRecycled()) {
                        ivBg.setBackground(new BitmapDrawable(getResources(), Application.getInstance2().backgroundBitmap));
                    } else if (Application.getInstance2().iconBitmap != null && !Application.getInstance2().iconBitmap.isRecycled()) {
                        ivBg.setBackground(new BitmapDrawable(getResources(), Application.getInstance2().iconBitmap));
                    } else {
                        ivBg.setBackgroundResource(R.drawable.blur_bg);
                    }


                    if (Application.getInstance2().blurBitmap != null && !Application.getInstance2().blurBitmap.isRecycled()) {
                        ivBgBlur.setBackground(new BitmapDrawable(getResources(), Application.getInstance2().blurBitmap));
                    } else if (Application.getInstance2().shadowBitmap != null && !Application.getInstance2().shadowBitmap.isRecycled()) {
                        ivBgBlur.setBackground(new BitmapDrawable(getResources(), Application.getInstance2().shadowBitmap));
                    } else {
                        ivBgBlur.setBackgroundResource(R.drawable.blur_bg);
                    }

                } catch (Exception e) {
                    Logger.logException("error update bg lock screen new", e);
                }
            }
        });
    }

    /**
     * Set by the previous, play, pause and next buttons when they post a delayed key event. The
     * next updateMediaController run clears it and removes those events.
     */
    private boolean mediaActionPending = false;
    /**
     * Identity object that tags only the delayed media re-sends, so removing callbacks by this
     * token leaves other runnables on the view's handler in place.
     */
    private final Object mediaRepeatToken = new Object();

    /**
     * false hides the card. true shows it and, on Lollipop and later, fills in volume, play state,
     * artwork, title, artist and position from the service's current controller. Failures such as
     * a null controller are logged, and the card may then be only partly updated.
     */
    public void updateMediaController(boolean connected) {
        post(new Runnable() {
            @Override
            public void run() {
                // This clears the 400 ms media-button re-sends. It only happens while a media
                // action is pending, so an update that arrives within 400 ms of a button press
                // cancels the second, key-event attempt.
                if (getHandler() != null && mediaActionPending) {
                    mediaActionPending = false;
                    getHandler().removeCallbacksAndMessages(mediaRepeatToken);
                }

                try {
                    if (connected) {
                        nMp.getClAll().setVisibility(VISIBLE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            MediaController mediaController = NotificationServiceCustom.myService.getMediaController();

                            // The volume bar uses the session's own volume range, which is why the
                            // volume handler can pass progress straight to setVolumeTo.
                            nMp.getSbVolume().setMax(mediaController.getPlaybackInfo().getMaxVolume());
                            nMp.getSbVolume().setProgress(mediaController.getPlaybackInfo().getCurrentVolume());

                            if (mediaController.getPlaybackState() != null) {
                                // The button shows pause while playing and play in every other
                                // state, including when there is no playback state.
                                if (mediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                                    nMp.getIvPlayPause().setImageResource(R.drawable.mp_controller_ic_pause_black);
                                } else {
                                    nMp.getIvPlayPause().setImageResource(R.drawable.mp_controller_ic_play_black);
                                }
                            } else {
                                nMp.getIvPlayPause().setImageResource(R.drawable.mp_controller_ic_play_black);
                            }

                            MediaMetadata metaData = mediaController.getMetadata();
                            if (metaData == null) {
                                nMp.getIvThumbnail().setImageResource(R.drawable.notification_mp_ic_song);
                                nMp.getTvLabel().setText("");
                                nMp.getTvArtist().setText("");

                                // Without metadata, the placeholder artwork and empty texts are
                                // shown, and the position bar is zeroed so no stale track length
                                // remains.
                                nMp.getSbPosition().setMax(0);
                                nMp.getSbPosition().setProgress(0);
                            } else {
                                // Artwork is tried in order: art, album art, display icon, then
                                // the matching URIs. A bitmap that is null or already recycled
                                // moves on to the next source.
                                Bitmap bitmap = metaData.getBitmap(MediaMetadata.METADATA_KEY_ART);
                                if (bitmap == null || bitmap.isRecycled())
                                    bitmap = metaData.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                                if (bitmap == null || bitmap.isRecycled())
                                    bitmap = metaData.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);

                                if (bitmap == null || bitmap.isRecycled()) {
                                    try {
                                        // receive data
                                        String filepath = metaData.getString(MediaMetadata.METADATA_KEY_ART_URI);
                                        if (TextUtils.isEmpty(filepath))
                                            filepath = metaData.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI);
                                        if (TextUtils.isEmpty(filepath))
                                            filepath = metaData.getString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI);

                                        if (!TextUtils.isEmpty(filepath)) {
                                            // get uri
                                            Uri uri = Uri.parse(filepath);

                                            // get bitmap from uri
                                            InputStream inputStream = getContext().getContentResolver().openInputStream(uri);
                                            // The stream is closed in finally even when decoding
                                            // fails. decodeStream returns null for data it cannot
                                            // decode, which leaves the placeholder in use.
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

                                if (bitmap != null && !bitmap.isRecycled()) {
                                    // Glide loads the bitmap with 12 dp rounded corners and
                                    // delivers it later, so the thumbnail is set only inside
                                    // onResourceReady.
                                    Glide.with(getContext()).load(bitmap).apply(RequestOptions.bitmapTransform(new RoundedCorners(FileUtils.dpToPx(getContext(), 12)))).into(new SimpleTarget<Drawable>() {

                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                            if (nMp.getIvThumbnail() != null) {
                                                nMp.getIvThumbnail().setImageDrawable(resource);
                                            }
                                        }
                                    });
                                } else {
                                    nMp.getIvThumbnail().setImageResource(R.drawable.notification_mp_ic_song);
                                }

                                String label = metaData.getString(MediaMetadata.METADATA_KEY_TITLE);
                                if (label == null)
                                    label = metaData.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
                                // The title falls back to the display title and then to an empty
                                // string, so the equality checks below never see null.
                                if (label == null) label = "";

                                String artist = metaData.getString(MediaMetadata.METADATA_KEY_ARTIST);
                                if (artist == null)
                                    artist = metaData.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
                                if (artist == null) artist = "";

                                // Artist and album are combined into one line: "A" and "B" give "A
                                // - B", an empty artist gives just "B", and an empty album leaves
                                // "A".
                                String album = metaData.getString(MediaMetadata.METADATA_KEY_ALBUM);
                                if (album == null) album = "";

                                // append album info to the artist
                                if (TextUtils.isEmpty(artist)) {
                                    artist = album;
                                } else if (!TextUtils.isEmpty(album)) {
                                    artist += " - " + album;
                                }

                                // The texts are rewritten only when the title or artist differs
                                // from what is already shown, so repeated updates for the same
                                // track leave the views untouched.
                                if (!label.equals(nMp.getTvLabel().getText().toString()) || !artist.equals(nMp.getTvArtist().getText().toString())) {
                                    nMp.getTvLabel().setText(label);
                                    nMp.getTvArtist().setText(artist);
                                }

                                // update sb position & duration
                                nMp.getSbPosition().setMax((int) (metaData.getLong(MediaMetadata.METADATA_KEY_DURATION) / 1000));
                                // Duration and position go from milliseconds to whole seconds: a
                                // 215000 ms track sets max 215, and a position of 61500 ms gives
                                // progress 61, shown through formatDuration. Setting progress here
                                // does not seek, because the seek bar listener acts only on
                                // fromUser changes.
                                nMp.getSbPosition().setProgress((int) (mediaController.getPlaybackState().getPosition() / 1000));
                                nMp.getTvPosition().setText(FileUtils.formatDuration((int) (mediaController.getPlaybackState().getPosition() / 1000)));
                                nMp.getTvDuration().setText(FileUtils.formatDuration((int) (metaData.getLong(MediaMetadata.METADATA_KEY_DURATION) / 1000)));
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
     * Moves only the elapsed-time text and the seek bar to the controller's current position in
     * seconds. Any failure, including a missing controller, is silently ignored.
     */
    public void updateMediaPosition() {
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

    public void updateSignalIcon() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    int strength = Application.getInstance2().signalLevel;

                    // The cached signalLevel falls into five bands: 30 and up is four bars, 20 to
                    // 29 three, 10 to 19 two, 3 to 9 one, and below 3 none. A level of 25 shows
                    // three bars.
                    if (strength >= 30) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_white);
                    } else if (strength < 30 && strength >= 20) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_white);
                    } else if (strength < 20 && strength >= 10) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_white);
                    } else if (strength < 10 && strength >= 3) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_white);
                    } else if (strength < 3) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_white);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Applies a whole status snapshot on the UI thread. Type 0 shows the wifi icon for levels 0 to
     * 3, and any other level keeps the previous icon. Type 1 hides wifi and shows networkDesc as
     * mobile-data text when it is not empty. Any other type hides both. signalLevel is used only
     * for wifi.
     */
    public void updateNetworkStatus(final String timeText, final String dateText, final int type, final int signalLevel, final String networkDesc, final boolean airplaneMode) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    //region update time date
                    setTimeAndDate(timeText, dateText);
                    //endregion

                    //region update internet
                    // type 0: wifi, 1: mobile data
                    if (type == 0) {
                        ivWifi.setVisibility(VISIBLE);
                        tvMobileData.setVisibility(GONE);
                        // Update network signal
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
                    } else if (type == 1) {
                        ivWifi.setVisibility(GONE);
                        // Update data info
                        if (!networkDesc.equals("")) {
                            tvMobileData.setVisibility(VISIBLE);
                            tvMobileData.setText(networkDesc);
                        } else {
                            tvMobileData.setVisibility(GONE);
                        }
                    } else {
                        ivWifi.setVisibility(GONE);
                        tvMobileData.setVisibility(GONE);
                    }

                    //endregion
                } catch (Exception e) {
                    Logger.logException("tik tak LC", e);
                }

            }
        });

    }

    public void setTimeAndDate(String time, String date) {
        // The null check covers calls that arrive before ButterKnife has bound nHeader.
        if (nHeader != null) {
            nHeader.getTvTime().setText(time);
            nHeader.getTvDate().setText(date);
        }
    }

    /**
     * Applied directly rather than posted, so it must be called on the UI thread.
     */
    public void updateBatteryVisibility() {
        if (AppSettings.getInstance().isShowBatteryPercent())
            tvBattery.setVisibility(VISIBLE);
        else
            tvBattery.setVisibility(GONE);
    }

    /**
     * Gathers blur views from the notification rows currently attached to rcView, found by the
     * shared tag string, plus the media card's blur view. Rows scrolled out of view are not
     * children and are skipped. An exception returns whatever was collected up to that point.
     */
    public ArrayList<BlurViewNotification> getListBlur() {
        ArrayList<BlurViewNotification> listBlur = new ArrayList<>();

        try {
            for (int i = 0; i < rcView.getChildCount(); i++) {
                View child = rcView.getChildAt(i);

                BlurViewNotification itemShadowView = (BlurViewNotification) child.findViewWithTag(getContext().getString(R.string.blur_view_tag_notification));

                if (itemShadowView != null) {
                    listBlur.add(itemShadowView);
                }
            }

            if (nMp.getBlurView() != null) {
                listBlur.add(nMp.getBlurView());
            }
        } catch (Exception ignored) {

        }

        return listBlur;
    }

    /**
     * Before each frame, re-renders the blur of every collected view, but only while blurEnabled
     * is true, the view is shown and the shared shadow bitmap exists. Returning true lets the
     * frame draw.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (blurEnabled && isShown() && Application.getInstance2().shadowBitmap != null) {
                ArrayList<BlurViewNotification> listBlurView = getListBlur();
                for (BlurViewNotification blurViewNotification : listBlurView) {
                    blurViewNotification.renderBlur(false);
                }
            }

            return true;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach with the same instance, so it runs only while
        // attached and is not added twice. postInvalidate requests a frame so the first blur
        // render happens promptly.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The system bars are hidden again on every focus change, and fingerprint listening
        // restarts each time focus returns.
        hideSystemUi();

        if (hasFocus) {
            startFingerprintAuth();
        }
    }

    //region add notification

    public void addNotification(final Object item) {
        // Filters on a background thread, then updates the shown list on the UI thread. A
        // notification matches a listed one when package, id and tag are equal; tags are compared
        // after string concatenation, so two null tags match as "null". A repeat replaces all its
        // matches with one entry at the top and refreshes the adapter; a new one is inserted at
        // position 0.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!(item instanceof StatusBarNotification)) {
                    return;
                }

                final StatusBarNotification sbn = (StatusBarNotification) item;

                try {
                    // check if not filter notification
                    if (DefaultLauncherHelper.checkNotification(getContext(), sbn) != 0) {
                        return;
                    }

                    // Works on a copy, so matches can be removed while walking by index. After a
                    // removal the index stays put, because the next element shifts into that slot.
                    final ArrayList<StatusBarNotification> list = new ArrayList<>();
                    list.addAll(notifications);

                    boolean isExit = false;
                    int i = 0;
                    while (i < list.size()) {
                        StatusBarNotification currentSbn = list.get(i);
                        if ((currentSbn.getTag() + "").equals(sbn.getTag() + "")
                                && currentSbn.getId() == sbn.getId()
                                && currentSbn.getPackageName().equals(sbn.getPackageName())) {
                            isExit = true;
                            list.remove(i);
                            continue;
                        }
                        i++;
                    }

                    list.add(0, sbn);

                    if (isExit) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                notifications.clear();
                                notifications.addAll(list);
                                notificationAdapter.refresh(false);
                            }
                        });
                    } else {
                        // Only the new notification goes into the live list here; the prepared
                        // copy is used only when an existing entry was replaced.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                notifications.add(0, sbn);
                                notificationAdapter.notifyItemInserted(0);
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.logException("error add Notification", e);
                }
            }
        });
    }

    //endregion

    //region fingerprint
    public void cancelFingerprint() {
        // Cancels a signal at most once and then drops the reference, so a second call, or a call
        // with no authentication running, does nothing.
        try {
            if (cancellationSignal != null) {
                if (!cancellationSignal.isCanceled()) {
                    cancellationSignal.cancel();
                }
                cancellationSignal = null;
            }
        } catch (Exception e) {

        }
    }

    //endregion

    //region fix hide status bar
    public void hideSystemUi() {
        try {
            // Posted, so callers on other threads or inside a visibility callback still set the
            // flags on the UI thread. Sticky immersive mode hides the status and navigation bars,
            // lets a swipe show them briefly, and with the layout flags keeps content laid out
            // full screen as though the bars were absent.
            post(new Runnable() {
                @Override
                public void run() {
                    setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            });
        } catch (Exception e) {

        }
    }
    //endregion

    public synchronized void loadNotifications() {
        // Rebuilds both lists from the listener service's active notifications on a background
        // thread, then swaps them in on the UI thread with a full refresh. synchronized covers
        // only handing the task to BackgroundExecutor, not the work itself. Without the service it
        // logs and leaves the current lists alone.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (NotificationServiceCustom.myService != null) {
                    try {
                        final ArrayList<StatusBarNotification> list = new ArrayList<>();
                        final ArrayList<SbnExt> groupList = new ArrayList<>();

                        StatusBarNotification[] activeNotifications = NotificationServiceCustom.myService.getActiveNotifications();

                        if (activeNotifications != null && activeNotifications.length > 0) {
                            for (StatusBarNotification currentSbn : activeNotifications) {
                                // filter notification
                                if (DefaultLauncherHelper.checkNotification(getContext(), currentSbn) != 0) {
                                    continue;
                                }

                                // Age is the current time minus the post time, so a notification
                                // posted exactly 900000 ms ago still counts as recent. Older ones
                                // join the first group with the same package, whose post time is
                                // raised to its newest member: items from one app posted 20 and 30
                                // minutes ago form one group timed at 20 minutes ago.
                                if ((System.currentTimeMillis() - currentSbn.getPostTime()) > 900000L) {
                                    // group notifications older than 15 minutes
                                    boolean isExit = false;
                                    for (SbnExt sbnExt : groupList) {
                                        if (sbnExt.getPackageName().equals(currentSbn.getPackageName())) {
                                            isExit = true;
                                            sbnExt.getList().add(currentSbn);
                                            if (currentSbn.getPostTime() > sbnExt.getPostTime()) {
                                                sbnExt.setPostTime(currentSbn.getPostTime());
                                            }
                                            break;
                                        }
                                    }

                                    if (!isExit) {
                                        final ArrayList<StatusBarNotification> listChild = new ArrayList<>();
                                        listChild.add(currentSbn);
                                        // A package's first old notification starts a new group,
                                        // with its own post time as the group's.
                                        groupList.add(new SbnExt(listChild, currentSbn.getPackageName(), currentSbn.getPostTime()));
                                    }
                                } else {
                                    list.add(currentSbn);
                                }
                            }
                        }

                        post(new Runnable() {
                            @Override
                            public void run() {
                                notifications.clear();
                                notifications.addAll(list);

                                groupedNotifications.clear();
                                groupedNotifications.addAll(groupList);

                                // Both lists are replaced together before the refresh, so the
                                // adapter never sees new flat items alongside old groups.
                                notificationAdapter.refresh(true);
                            }
                        });
                    } catch (Exception e) {
                        Logger.logException("error init notification", e);
                    }
                } else {
                    Logger.logDebug("NotificationServiceCustom null");
                }
            }
        });
    }

    /**
     * Removes every listed copy of a notification, matched by package, id and tag as in
     * addNotification. Anything that is not a StatusBarNotification is ignored.
     */
    public synchronized void removeNotification(final Object item) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!(item instanceof StatusBarNotification)) {
                    return;
                }

                final StatusBarNotification sbn = (StatusBarNotification) item;

                try {
                    // While visible, it edits copies on the UI thread, where the adapter reads the
                    // groups' own lists too, and swaps them in. While hidden, it simply reloads
                    // everything from the service.
                    if (getVisibility() == VISIBLE) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                        final ArrayList<StatusBarNotification> list = new ArrayList<>();
                        list.addAll(notifications);

                        final ArrayList<SbnExt> listGroup = new ArrayList<>();
                        listGroup.addAll(groupedNotifications);

                        // Walks by index and advances only when nothing was removed, so adjacent
                        // duplicates are all removed.
                        int i = 0;
                        while (i < list.size()) {
                            StatusBarNotification currentSbn = list.get(i);
                            if ((currentSbn.getTag() + "").equals(sbn.getTag() + "")
                                    && currentSbn.getId() == sbn.getId()
                                    && currentSbn.getPackageName().equals(sbn.getPackageName())) {
                                list.remove(i);
                                continue;
                            }
                            i++;
                        }

                        int j = 0;
                        while (j < listGroup.size()) {
                            SbnExt currentSbnExt = listGroup.get(j);
                            // Each group loses at most its first match. The break right after
                            // remove also stops the enhanced for loop from going on over a list it
                            // has just changed, which can throw ConcurrentModificationException.
                            for (StatusBarNotification currentSbn : currentSbnExt.getList()) {
                                if ((currentSbn.getTag() + "").equals(sbn.getTag() + "")
                                        && currentSbn.getId() == sbn.getId()
                                        && currentSbn.getPackageName().equals(sbn.getPackageName())) {
                                    currentSbnExt.getList().remove(currentSbn);
                                    break;
                                }
                            }

                            // A group left empty is dropped and j does not advance, because the
                            // next group has moved into index j.
                            if (currentSbnExt.getList().size() == 0) {
                                listGroup.remove(j);
                            } else {
                                j++;
                            }
                        }

                                notifications.clear();
                                notifications.addAll(list);

                                groupedNotifications.clear();
                                groupedNotifications.addAll(listGroup);

                                notificationAdapter.refresh(true);
                            }
                        });

                    } else {
                        // While hidden, a full reload replaces both lists; loadNotifications
                        // queues its own background task.
                        loadNotifications();
                    }
                } catch (Exception e) {
                    Logger.logException("error remove Notification", e);
                }
            }
        });
    }
}
