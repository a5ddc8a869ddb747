/*
 * Builds a full-screen pull-down control panel and attaches it directly to the WindowManager as an
 * overlay window, without hosting it in an activity. show() attaches the view and, on the next
 * frame, binds the user's enabled tiles from the database, installs the click and touch listeners,
 * and parks the panel hidden. setPanelVisible, moveContent and onTouchEvent then slide llContent
 * and fade the panel and its tiles in or out. The role fields filled by bindItem and initItems are
 * the shared state that getCCItems, updateStatusIcons, setupListeners and the show/hide animations
 * read. Toggles change system settings and repaint their icons, launcher tiles open screens and
 * close the panel, and media buttons go through NotificationServiceCustom.myService's
 * MediaController with AudioManager key events as the fallback.
 */
package com.ralrefen.openlauncher.customview;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.ScreenRecorderActivity;
import com.ralrefen.openlauncher.capture.CaptureCallback;
import com.ralrefen.openlauncher.capture.HomeAnimator;
import com.ralrefen.openlauncher.capture.ScreenCapture;
import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DefaultLauncherHelper;
import com.ralrefen.openlauncher.util.FlashlightListener;
import com.ralrefen.openlauncher.util.FlashlightUtils;
import com.ralrefen.openlauncher.util.IconUtils;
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

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Extends RelativeLayout so that the same object is the overlay window's root view and the
 * receiver of the panel's own swipe gestures in onTouchEvent. The window parameters are built once
 * in init, stored on the view with setLayoutParams, and reused each time show() adds the view to
 * the window.
 */
public class ControlCenter extends RelativeLayout {
    /**
     * Created on the thread that constructs the view and bound to that thread's looper. It only
     * carries the 400 ms delayed media-button follow-ups. updateMediaController clears all of its
     * pending callbacks, so a refresh drops follow-ups that are still queued.
     */
    private Handler handler = new Handler();
    /**
     * Taken from the application context in init. initItems reads the enabled tile list from its
     * database field.
     */
    private Application app;

    /**
     * The block that slides vertically. Its translationY is 0 when the panel is fully open and
     * -HomeAnimator.notificationThreshold when the panel is parked or closed.
     */
    @BindView(R.id.view_control_center_llContent)
    LinearLayout llContent;
    /**
     * Its alpha also serves as the shown/hidden marker for the tile animations. showItems returns
     * early when the alpha is already 1, and hideItems returns early when it is already 0.
     */
    @BindView(R.id.view_control_center_llTmp)
    LinearLayout llTmp;
    /**
     * Tapping this card opens the app that owns the current media session, or a music app as a
     * fallback. It is scaled and faded together with the tiles.
     */
    @BindView(R.id.view_control_center_mp_controller)
    LinearLayout llMpController;
    /**
     * Shows the current track art, rounded by Glide in updateMediaMetadata. It falls back to the
     * default media drawable when no art is available.
     */
    @BindView(R.id.view_cc_mp_ivThumbnail)
    ImageView mpIvThumbnail;
    @BindView(R.id.view_cc_mp_tvLabel)
    TextViewExt mpTvLabel;
    @BindView(R.id.view_cc_mp_ivPrev)
    ImageView mpIvPrev;

    /**
     * The height of this card is captured as panelHeight and serves as the full scale for both the
     * brightness slider fill and the volume slider fill.
     */
    @BindView(R.id.cvBrightness)
    CardView cvBrightness;
    @BindView(R.id.cvVolume)
    CardView cvVolume;
    /**
     * A fill view whose height, measured against panelHeight, shows the current brightness. The
     * touch listener on cvBrightness resizes it, and updateStatusIcons recomputes it.
     */
    @BindView(R.id.cvBrightness_Selected)
    View brightnessSelected;
    @BindView(R.id.cvVolume_Selected)
    View volumeSelected;
    /**
     * The airplane tile and the mobile-data tile only open system settings screens. The airplane
     * icon is repainted from Settings.Global in updateStatusIcons.
     */
    @BindView(R.id.ivAirplane)
    ImageView ivAirplane;
    @BindView(R.id.ivMobileData)
    ImageView ivMobileData;
    @BindView(R.id.ivRotation)
    ImageView ivRotation;
    @BindView(R.id.ivMute)
    ImageView ivMute;
    @BindView(R.id.ivWifi)
    ImageView ivWifi;
    @BindView(R.id.ivBlueTooth)
    ImageView ivBlueTooth;
    /**
     * Its height is set equal to ivRotation's measured height in show(), after layout, so the home
     * button lines up with the square toggles.
     */
    @BindView(R.id.llHome)
    LinearLayout llHome;
    /**
     * Shows the pause icon while playback is reported as playing, and the play icon in every other
     * state.
     */
    @BindView(R.id.view_cc_mp_ivPlayPause)
    ImageView mpIvPlayPause;
    @BindView(R.id.view_cc_mp_ivNext)
    ImageView mpIvNext;

    /**
     * Status-bar views inside the panel. Each is updated through post() by updateSignal,
     * updateWifi and updateBattery, which read values cached on the Application instance.
     */
    @BindView(R.id.view_control_center_status_bar_ivSignal)
    ImageView statusBar_ivSignal;
    @BindView(R.id.view_control_center_status_bar_ivWifi)
    ImageView statusBar_ivWifi;
    @BindView(R.id.view_control_center_status_bar_ivBattery)
    ImageView statusBar_ivBattery;
    @BindView(R.id.view_control_center_status_bar_tvBattery)
    TextViewExt statusBar_tvBattery;
    @BindView(R.id.view_control_center_status_bar_tvNetwork)
    TextViewExt statusBar_tvNetwork;

    // items
    @BindView(R.id.view_cc_iv0)
    CCItemDb dbIv0;
    /**
     * Slots dbIv0 to dbIv11 are positional. initItems puts the i-th enabled database item into
     * slot i, so the layout order of these twelve views decides the tile order.
     */
    @BindView(R.id.view_cc_iv1)
    CCItemDb dbIv1;
    @BindView(R.id.view_cc_iv2)
    CCItemDb dbIv2;
    @BindView(R.id.view_cc_iv3)
    CCItemDb dbIv3;
    @BindView(R.id.view_cc_iv4)
    CCItemDb dbIv4;
    @BindView(R.id.view_cc_iv5)
    CCItemDb dbIv5;
    @BindView(R.id.view_cc_iv6)
    CCItemDb dbIv6;
    @BindView(R.id.view_cc_iv7)
    CCItemDb dbIv7;
    @BindView(R.id.view_cc_iv8)
    CCItemDb dbIv8;
    @BindView(R.id.view_cc_iv9)
    CCItemDb dbIv9;
    @BindView(R.id.view_cc_iv10)
    CCItemDb dbIv10;
    @BindView(R.id.view_cc_iv11)
    CCItemDb dbIv11;

    /**
     * Role fields that point at whichever slot bindItem assigned to each tile type. A role field
     * stays null when its type is not enabled. The listener setup and getCCItems skip null roles,
     * so a missing tile simply has no behaviour.
     */
    private com.ralrefen.openlauncher.customview.CCItemDb contactItem;
    private com.ralrefen.openlauncher.customview.CCItemDb phoneItem;
    private com.ralrefen.openlauncher.customview.CCItemDb searchItem;
    private com.ralrefen.openlauncher.customview.CCItemDb emailItem;
    private com.ralrefen.openlauncher.customview.CCItemDb dateItem;
    private com.ralrefen.openlauncher.customview.CCItemDb localeItem;
    private CCItemDb securityItem;
    private CCItemDb storageItem;
    private com.ralrefen.openlauncher.customview.CCItemDb flashlightItem;
    private CCItemDb locationItem;
    private CCItemDb autoBrightnessItem;
    private CCItemDb cameraItem;
    private CCItemDb alarmItem;
    private CCItemDb calendarItem;
    private CCItemDb batteryItem;
    private CCItemDb recorderItem;
    private CCItemDb calculatorItem;
    // end items

    private boolean animatingIn = false;
    /**
     * animatingIn and animatingOut stop showItems and hideItems from restarting their animation
     * while it is still running. Each flag is cleared only in the end listener of the llTmp
     * animation it started.
     */
    private boolean animatingOut = false;

    /**
     * The pixel height of the brightness card, read in updateStatusIcons. It is 0 until
     * updateStatusIcons has run after layout, so the slider maths assumes the panel has been
     * opened at least once.
     */
    private int panelHeight;

    /**
     * The raw screen Y of the last ACTION_DOWN on the panel. onTouchEvent measures the drag
     * distance dy from it.
     */
    private float touchStartY;

    /**
     * Fetched in init and set back to null by removeFromWindow. show and removeFromWindow fetch it
     * again if it is null, so the view can be removed and added again repeatedly.
     */
    private WindowManager windowManager;

    /**
     * The only constructor takes just a Context, so the panel is built in code. All setup is done
     * in init.
     */
    public ControlCenter(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the layout, binds the fields and prepares the overlay window parameters. It does
     * not attach anything to the window; show() does that later.
     */
    private void init() {
        // This cast requires the application context to be this app's Application subclass; any
        // other context throws ClassCastException here.
        app = (Application) getContext().getApplicationContext();
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Inflates with a null parent and then adds the view with MATCH_PARENT in both directions,
        // so the inflated tree fills this RelativeLayout whatever the root attributes in the
        // layout file say.
        View v = View.inflate(getContext(), R.layout.view_control_center, null);
        addView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // ButterKnife has to bind against the inflated view v after inflation. Before this call
        // every @BindView field is null.
        ButterKnife.bind(ControlCenter.this, v);
        onViewsBound();

        WindowManager.LayoutParams params;
        // From API 26 the overlay window type must be TYPE_APPLICATION_OVERLAY, because apps may
        // no longer use TYPE_PHONE. Older releases use TYPE_PHONE. Both types need the
        // draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only FLAG_LAYOUT_IN_SCREEN is set, with no NOT_FOCUSABLE or NOT_TOUCHABLE flags, so
            // the window takes focus and receives touches. The TRANSLUCENT pixel format lets the
            // alpha fades show what lies underneath.
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        }

        // On API 28 and later the window may extend into a display cutout on the short edges, so
        // the panel background also covers the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // The parameters are stored on the view itself so that show() can pass getLayoutParams()
        // straight to WindowManager.addView.
        setLayoutParams(params);
        // When the system changes the UI visibility, for example when it reveals bars after a
        // swipe, the panel's immersive flags are applied again.
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                updateSystemUiVisibility();
            }
        });
    }

    private void onViewsBound() {
    }

    /**
     * Maps a database item id to an icon and records the slot in the matching role field, so later
     * code finds each tile by its role rather than by slot position. Ids 1 to 17 are handled. Any
     * other id gets the launcher icon and no role, so that tile gets no listener and is left out
     * of getCCItems. For example, an enabled list with ids [10, 1] makes dbIv0 the phoneItem and
     * dbIv1 the flashlightItem. If an id appears twice, its role field ends up pointing at the
     * later slot.
     */
    private void bindItem(com.ralrefen.openlauncher.customview.CCItemDb ccItemDb, int type) {
        switch (type) {
            case 1: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_flash_off);
                flashlightItem = ccItemDb;
                break;
            }
            case 2: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_location_on);
                locationItem = ccItemDb;
                break;
            }
            case 3: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_brighness_auto_off);
                autoBrightnessItem = ccItemDb;
                break;
            }
            case 4: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_camera);
                cameraItem = ccItemDb;
                break;
            }
            case 5: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_alarm);
                alarmItem = ccItemDb;
                break;
            }
            case 6: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_calendar);
                calendarItem = ccItemDb;
                break;
            }
            case 7: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_battery);
                batteryItem = ccItemDb;
                break;
            }
            // The recorder tile gets setType(1) instead of an image resource. Its highlighted
            // background is applied by updateStatusIcons and by its own click handler.
            case 8: {
                recorderItem = ccItemDb;
                ccItemDb.setType(1);
                break;
            }
            case 9: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_contact);
                contactItem = ccItemDb;
                break;
            }
            case 10: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_phone_call);
                phoneItem = ccItemDb;
                break;
            }
            case 11: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_search);
                searchItem = ccItemDb;
                break;
            }
            case 12: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_email);
                emailItem = ccItemDb;
                break;
            }
            case 13: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_date);
                dateItem = ccItemDb;
                break;
            }
            case 14: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_locale);
                localeItem = ccItemDb;
                break;
            }
            case 15: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_security);
                securityItem = ccItemDb;
                break;
            }
            case 16: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_storage);
                storageItem = ccItemDb;
                break;
            }
            case 17: {
                ccItemDb.setImageResource(R.drawable.control_center_ic_calculator);
                calculatorItem = ccItemDb;
                break;
            }
            // Unknown ids fall through to the launcher icon and leave every role field unchanged.
            default:
                ccItemDb.setImageResource(R.mipmap.ic_app_launcher);
                break;
        }
    }

    /**
     * Does not ask for anything itself. It starts OverlayService with an action string, a title,
     * and a message whose xxxxxx token is replaced by itemName, for example "Rotation Settings".
     * Its three callers, the auto-brightness click, the brightness slider and toggleRotation, use
     * it when Settings.System.canWrite returns false.
     */
    private void requestOverlayPermission(final String itemName) {
        Intent i = new Intent(getContext(), com.ralrefen.openlauncher.service.OverlayService.class);
        i.setAction("ACION_DRAW_DIALOG");
        i.putExtra("title", getContext().getString(R.string.request_permission_title));
        i.putExtra("msg", getContext().getString(R.string.request_permission_msg).replace("xxxxxx", itemName));
        getContext().startService(i);
    }

    @SuppressLint("WifiManagerLeak")
    private void updateStatusIcons() {
        // The Bluetooth query runs on a worker thread. Each branch posts its icon change back,
        // because views may only be changed on the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // A null adapter means the device has no Bluetooth, and the icon is left as
                // inflated.
                if (bluetoothAdapter != null) {
                    if (bluetoothAdapter.isEnabled()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                ivBlueTooth.setImageResource(R.drawable.control_center_ic_bluetooth_on);
                                ivBlueTooth.setBackgroundResource(R.drawable.control_center_bg_wifi_bluetooth_enable);
                            }
                        });
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                ivBlueTooth.setImageResource(R.drawable.control_center_ic_bluetooth_off);
                                ivBlueTooth.setBackgroundResource(R.drawable.control_center_bg_bt_circle);
                            }
                        });
                    }
                }
            }
        });

        // The operator name from TelephonyManager becomes the network label in the panel's status
        // bar.
        TelephonyManager manager = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE));
        if (manager != null)
            statusBar_tvNetwork.setText(manager.getNetworkOperatorName());

        // A value of 1 means auto-rotate is on, shown as unlocked with the plain background. A
        // value of 0, also used when the setting is unreadable, shows the lock with the
        // highlighted background, so here it is the locked state that is highlighted.
        if (android.provider.Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            ivRotation.setImageResource(R.drawable.control_center_ic_rotate_unlock);
            ivRotation.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
        } else {
            ivRotation.setImageResource(R.drawable.control_center_ic_rotate_lock);
            ivRotation.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
        }

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Only RINGER_MODE_SILENT counts as muted. Vibrate mode is drawn the same as normal mode.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            ivMute.setImageResource(R.drawable.control_center_ic_silent_enable);
            ivMute.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
        } else {
            ivMute.setImageResource(R.drawable.control_center_ic_silent_disable);
            ivMute.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
        }

        if (autoBrightnessItem != null) {
            // Mode 1 is SCREEN_BRIGHTNESS_MODE_AUTOMATIC. The tile is repainted only when
            // auto-brightness is among the enabled tiles.
            if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1) == 1) {
                autoBrightnessItem.setImageResource(R.drawable.control_center_ic_brighness_auto_on);
            } else {
                autoBrightnessItem.setImageResource(R.drawable.control_center_ic_brighness_auto_off);
            }
        }

        // airplane mode
        {
            // Settings.Global is read only on API 17 and later. On older releases the airplane
            // icon keeps its inflated state.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                boolean airplaneModeOn = Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1) == 1;
                if (airplaneModeOn) {
                    ivAirplane.setBackgroundResource(R.drawable.control_center_bg_airplane_enable);
                    ivAirplane.setImageResource(R.drawable.control_center_ic_airplane_active);
                } else {
                    ivAirplane.setBackgroundResource(R.drawable.control_center_bg_bt_circle);
                    ivAirplane.setImageResource(R.drawable.control_center_ic_airplane_deactive);
                }
            }
        }

        // wifi
        {
            // The Wi-Fi tile shows whether the radio is enabled, not whether it is connected.
            // Connection strength appears separately through updateWifi.
            WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                ivWifi.setImageResource(R.drawable.control_center_ic_wifi_on);
                ivWifi.setBackgroundResource(R.drawable.control_center_bg_wifi_bluetooth_enable);
            } else {
                ivWifi.setImageResource(R.drawable.control_center_ic_wifi_off);
                ivWifi.setBackgroundResource(R.drawable.control_center_bg_bt_circle);
            }
        }

        // location
        boolean gps_enabled = false;
        {
            LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // If the GPS provider query throws, the error is logged and gps_enabled stays false,
            // so the location tile shows the off icon.
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                Logger.logError("gps_enabled: " + ex.getMessage());
            }
            // Only the GPS provider is checked. Network-based location does not affect the icon.
            if (locationItem != null) {
                if (gps_enabled) {
                    locationItem.setImageResource(R.drawable.control_center_ic_location_on);
                } else {
                    locationItem.setImageResource(R.drawable.control_center_ic_location_off);
                }
            }
        }

        // flashlight
        {
            if (flashlightItem != null) {
                // getFlashState answers through a callback. The result is posted so that the tile
                // is repainted on the UI thread whichever thread delivers it.
                FlashlightUtils.getFlashState(getContext(), new FlashlightListener() {
                    @Override
                    public void onResult(final boolean isFlashlightOn) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFlashlightOn) {
                                    flashlightItem.setImageResource(R.drawable.control_center_ic_flash_on);
                                    flashlightItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
                                } else {
                                    flashlightItem.setImageResource(R.drawable.control_center_ic_flash_off);
                                    flashlightItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
                                }
                            }
                        });
                    }
                });
            }
        }

        // screen brightness
        // volume
        try {
            // The card must already be laid out for its height to be non-zero. This holds because
            // updateStatusIcons runs from the end of the show animation.
            panelHeight = cvBrightness.getHeight();
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) volumeSelected.getLayoutParams();
            // Uses the same stream choice as the volume slider: the music stream while something
            // is playing, otherwise the system stream. Example: volume 7 of a maximum of 15 with
            // panelHeight 600 gives 600 × 7 / 15 = 280 pixels. The float cast keeps the step from
            // becoming an integer division that would truncate to 0.
            if (audioManager.isMusicActive()) {
                // calculate volume
                lp.height = (int) (panelHeight * (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            } else {
                lp.height = (int) (panelHeight * (float) audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) / audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
            }
            volumeSelected.setLayoutParams(lp);
            final RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) brightnessSelected.getLayoutParams();
            // Maps the 0–255 SCREEN_BRIGHTNESS value onto the card height. For example, 128 with
            // panelHeight 600 gives 600 × 128 / 255 ≈ 301.18, truncated to 301 pixels.
            lp2.height = (int) (panelHeight * ((float) Settings.System.getInt(getContext().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 0) / 255.0f));
            brightnessSelected.setLayoutParams(lp2);
        } catch (Exception ex) {
            Logger.logException("error update layout brighness, volume", ex);
        }

        try {
            // screen recorder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // State 2 is the value the recorder click handler treats as recording and stops.
                // Here it selects the highlighted background; every other state gets the plain
                // one.
                if (ScreenCapture.recordState == 2) {
                    recorderItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
                    recorderItem.postInvalidate();
                } else {
                    recorderItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
                    recorderItem.postInvalidate();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Collects the bound role tiles in a fixed role order, not in slot order, and skips null
     * roles. Slots holding unknown ids are therefore never animated by showItems or hideItems. A
     * new list is built on every call.
     */
    private ArrayList<com.ralrefen.openlauncher.customview.CCItemDb> getCCItems() {
        ArrayList<com.ralrefen.openlauncher.customview.CCItemDb> arrIv = new ArrayList<>();
        if (flashlightItem != null) {
            arrIv.add(flashlightItem);
        }
        if (locationItem != null) {
            arrIv.add(locationItem);
        }
        if (autoBrightnessItem != null)
            arrIv.add(autoBrightnessItem);
        if (cameraItem != null)
            arrIv.add(cameraItem);
        if (alarmItem != null)
            arrIv.add(alarmItem);
        if (calendarItem != null)
            arrIv.add(calendarItem);
        if (batteryItem != null)
            arrIv.add(batteryItem);
        if (recorderItem != null)
            arrIv.add(recorderItem);

        // contact
        if (contactItem != null) {
            arrIv.add(contactItem);
        }
        // phone
        if (phoneItem != null) {
            arrIv.add(phoneItem);
        }
        // search
        if (searchItem != null) {
            arrIv.add(searchItem);
        }
        // email
        if (emailItem != null) {
            arrIv.add(emailItem);
        }
        // date
        if (dateItem != null) {
            arrIv.add(dateItem);
        }
        // locale
        if (localeItem != null) {
            arrIv.add(localeItem);
        }
        //security
        if (securityItem != null) {
            arrIv.add(securityItem);
        }
        // storage
        if (storageItem != null) {
            arrIv.add(storageItem);
        }
        // calculator
        if (calculatorItem != null) {
            arrIv.add(calculatorItem);
        }

        return arrIv;
    }

    /**
     * From Android N, switching into or out of silent mode needs notification-policy (Do Not
     * Disturb) access. Without that access the method opens the access settings screen, closes the
     * panel and changes nothing.
     */
    private void toggleSilentMode() {
        NotificationManager n = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!n.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                setPanelVisible(false);
                return;
            }
        }

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;
        // Flips silent to normal and any other mode to silent, so vibrate goes straight to silent.
        audioManager.setRingerMode(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
        // The icon is painted from the mode read back after the call, so it shows what the system
        // actually applied rather than the requested value.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            ivMute.setImageResource(R.drawable.control_center_ic_silent_enable);
            ivMute.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
        } else {
            ivMute.setImageResource(R.drawable.control_center_ic_silent_disable);
            ivMute.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
        }
    }

    /**
     * Posted so that the flags are applied on the UI thread after the current event has finished.
     * Immersive layout and a hidden status bar are always requested. The navigation bar is hidden
     * only when the app's fullscreen setting is on. Any exception is swallowed.
     */
    private void updateSystemUiVisibility() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppSettings.get().isFullscreen()) {
                        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    } else {
                        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Fills slots dbIv0 to dbIv11 from the enabled items in list order. Slots past the end of the
     * list become INVISIBLE, so they keep their space in the layout, and items after the twelfth
     * are ignored. Example: five enabled items bind dbIv0 to dbIv4 and hide dbIv5 to dbIv11.
     */
    private void initItems() {
        try {
            // If reading the list or binding throws, control jumps to the catch block, which
            // replaces the user's selection with a fixed default layout.
            ArrayList<ControlCenterItem> controlCenterItems = app.database.getEnabledControlCenterItems();
            if (controlCenterItems.size() > 0) {
                bindItem(dbIv0, controlCenterItems.get(0).getId());
            } else
                dbIv0.setVisibility(INVISIBLE);

            if (controlCenterItems.size() > 1) {
                bindItem(dbIv1, controlCenterItems.get(1).getId());
            } else
                dbIv1.setVisibility(INVISIBLE);

            if (controlCenterItems.size() > 2) {
                bindItem(dbIv2, controlCenterItems.get(2).getId());
            } else
                dbIv2.setVisibility(INVISIBLE);

            if (controlCenterItems.size() > 3) {
                bindItem(dbIv3, controlCenterItems.get(3).getId());
            } else
                dbIv3.setVisibility(INVISIBLE);

            if (controlCenterItems.size() > 4) {
                bindItem(dbIv4, controlCenterItems.get(4).getId());
            } else
                dbIv4.setVisibility(INVISIBLE);

            if (controlCenterItems.size() > 5) {
                bindItem(dbIv5, controlCenterItems.get(5).getId());
            } else
                dbIv5.setVisibility(INVISIBLE);

            if (controlCenterItems.size() > 6) {
                bindItem(dbIv6, controlCenterItems.get(6).getId());
            } else
                dbIv6.setVisibility(INVISIBLE);

            if (controlCenterItems.size() > 7) {
                bindItem(dbIv7, controlCenterItems.get(7).getId());
            } else
                dbIv7.setVisibility(INVISIBLE);

            if (controlCenterItems.size() > 8) {
                bindItem(dbIv8, controlCenterItems.get(8).getId());
            } else
                dbIv8.setVisibility(INVISIBLE);

            if (controlCenterItems.size() > 9) {
                bindItem(dbIv9, controlCenterItems.get(9).getId());
            } else
                dbIv9.setVisibility(INVISIBLE);

            if (controlCenterItems.size() > 10) {
                bindItem(dbIv10, controlCenterItems.get(10).getId());
            } else
                dbIv10.setVisibility(INVISIBLE);

            if (controlCenterItems.size() > 11) {
                bindItem(dbIv11, controlCenterItems.get(11).getId());
            } else
                dbIv11.setVisibility(INVISIBLE);
        } catch (Exception ex) {
            // The fallback assigns eight fixed roles to slots 0 to 7 with their default icons. It
            // makes slots 8 to 11 visible with whatever the layout gives them, but with no role,
            // so those four slots have no listener and are not animated.
            Logger.logException("error initItemDb", ex);

            flashlightItem = dbIv0;
            flashlightItem.setImageResource(R.drawable.control_center_ic_flash_off);
            dbIv0.setVisibility(VISIBLE);

            locationItem = dbIv1;
            locationItem.setImageResource(R.drawable.control_center_ic_location_on);
            dbIv1.setVisibility(VISIBLE);

            autoBrightnessItem = dbIv2;
            autoBrightnessItem.setImageResource(R.drawable.control_center_ic_brighness_auto_off);
            dbIv2.setVisibility(VISIBLE);

            cameraItem = dbIv3;
            cameraItem.setImageResource(R.drawable.control_center_ic_camera);
            dbIv3.setVisibility(VISIBLE);

            alarmItem = dbIv4;
            alarmItem.setImageResource(R.drawable.control_center_ic_alarm);
            dbIv4.setVisibility(VISIBLE);

            calendarItem = dbIv5;
            calendarItem.setImageResource(R.drawable.control_center_ic_calendar);
            dbIv5.setVisibility(VISIBLE);

            batteryItem = dbIv6;
            batteryItem.setImageResource(R.drawable.control_center_ic_battery);
            dbIv6.setVisibility(VISIBLE);

            recorderItem = dbIv7;
            recorderItem.setType(1);
            recorderItem.setVisibility(VISIBLE);

            dbIv8.setVisibility(VISIBLE);
            dbIv9.setVisibility(VISIBLE);
            dbIv10.setVisibility(VISIBLE);
            dbIv11.setVisibility(VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        // Opens the app that owns the active media session. With no session it opens any activity
        // in the music app category. Both branches run only on Lollipop and later, and any
        // exception, such as a missing service instance, is swallowed without opening anything.
        llMpController.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (NotificationServiceCustom.myService.getMediaController() != null) {
                            setPanelVisible(false);
                            IconUtils.launchApp(getContext(), AppManager.getInstance(getContext()).findApp(NotificationServiceCustom.myService.getMediaController().getPackageName()), null);
                        } else {
                            setPanelVisible(false);
                            Intent startMain = new Intent();
                            startMain.setAction(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_APP_MUSIC);
                            if (startMain.resolveActivity(getContext().getPackageManager()) != null) {
                                startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(startMain);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });

        // Apps cannot switch airplane mode themselves, so this tile only opens the airplane
        // settings screen and closes the panel.
        ivAirplane.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                setPanelVisible(false);
            }
        });

        // The mobile-data tile opens the wireless settings screen instead of toggling data.
        ivMobileData.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                setPanelVisible(false);
            }
        });

        // Toggles Wi-Fi on a worker thread, then posts an icon change that follows the requested
        // value rather than a fresh read of the radio state. The panel stays open so the change
        // can be seen.
        ivWifi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The WifiManager is taken from the application context here, while
                            // updateStatusIcons uses the view's context.
                            WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            final boolean enabled = !wifiManager.isWifiEnabled();
                            wifiManager.setWifiEnabled(enabled);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (enabled) {
                                        ivWifi.setImageResource(R.drawable.control_center_ic_wifi_on);
                                        ivWifi.setBackgroundResource(R.drawable.control_center_bg_wifi_bluetooth_enable);
                                    } else {
                                        ivWifi.setImageResource(R.drawable.control_center_ic_wifi_off);
                                        ivWifi.setBackgroundResource(R.drawable.control_center_bg_bt_circle);
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            Logger.logException("ivWifi", ex);
                        }
                    }
                });
            }
        });

        // A long press opens the full Wi-Fi settings screen and closes the panel.
        ivWifi.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                setPanelVisible(false);
                // Consumed, so lifting the finger does not also deliver the click that flips
                // Wi-Fi.
                return true;
            }
        });

        // Turns the adapter on or off on a worker thread. The icon is posted from the requested
        // state immediately, while the adapter finishes the switch on its own.
        ivBlueTooth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // A device without Bluetooth does nothing, and the icon stays as it was.
                        if (bluetoothAdapter == null) {
                            return;
                        }
                        if (bluetoothAdapter.isEnabled()) {
                            bluetoothAdapter.disable();
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ivBlueTooth.setImageResource(R.drawable.control_center_ic_bluetooth_off);
                                    ivBlueTooth.setBackgroundResource(R.drawable.control_center_bg_bt_circle);
                                }
                            });
                        } else {
                            bluetoothAdapter.enable();
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ivBlueTooth.setImageResource(R.drawable.control_center_ic_bluetooth_on);
                                    ivBlueTooth.setBackgroundResource(R.drawable.control_center_bg_wifi_bluetooth_enable);
                                }
                            });
                        }
                    }
                });
            }
        });

        // A long press opens the Bluetooth settings screen and closes the panel.
        ivBlueTooth.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                setPanelVisible(false);
                // Consumed, as for Wi-Fi, so the Bluetooth click listener does not also fire.
                return true;
            }
        });

        // Opens the contacts list through ACTION_VIEW on the contacts content URI. If nothing
        // resolves, the panel still closes.
        if (contactItem != null) {
            contactItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent contactsIntent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                    contactsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (contactsIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(contactsIntent);
                    }
                    setPanelVisible(false);
                }
            });
        }

        // ACTION_DIAL with a bare tel: URI opens the dialer with no number entered. It places no
        // call, so it needs no call permission.
        if (phoneItem != null) {
            phoneItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse("tel:"));
                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (phoneIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(phoneIntent);
                    }
                    setPanelVisible(false);
                }
            });
        }

        // Starts a web search with an empty query string in the "query" extra, leaving the search
        // app to prompt for text.
        if (searchItem != null) {
            searchItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                    searchIntent.putExtra("query", "");
                    searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (searchIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(searchIntent);
                    }
                    setPanelVisible(false);
                }
            });
        }

        if (emailItem != null) {
            emailItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_SENDTO with a mailto: URI opens a compose screen with empty recipient
                    // and subject extras.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    intent.putExtra(Intent.EXTRA_EMAIL, "");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    setPanelVisible(false);
                }
            });
        }

        // The date, locale, security and storage tiles each open the matching system settings
        // screen with the same guarded launch and then close the panel.
        if (dateItem != null) {
            dateItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dateIntent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                    dateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (dateIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(dateIntent);
                    }
                    setPanelVisible(false);
                }
            });
        }

        if (localeItem != null) {
            localeItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent localeIntent = new Intent(android.provider.Settings.ACTION_LOCALE_SETTINGS);
                    localeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (localeIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(localeIntent);
                    }
                    setPanelVisible(false);
                }
            });
        }

        if (securityItem != null) {
            securityItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent securityIntent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                    securityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (securityIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(securityIntent);
                    }
                    setPanelVisible(false);
                }
            });
        }

        if (storageItem != null) {
            storageItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent storageIntent = new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                    storageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (storageIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(storageIntent);
                    }
                    setPanelVisible(false);
                }
            });
        }

        // flash light
        if (flashlightItem != null) {
            flashlightItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFlashlight();
                }
            });
        }

        // Location cannot be toggled by an app, so the tile opens the location source settings and
        // closes the panel.
        if (locationItem != null) {
            locationItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent locationIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (locationIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(locationIntent);
                    }
                    setPanelVisible(false);
                }
            });
        }
        // Writing the brightness mode needs the write-settings grant on API 23 and later. Without
        // it the method calls requestOverlayPermission, closes the panel and returns. Otherwise it
        // flips the mode and the panel stays open.
        if (autoBrightnessItem != null)
            autoBrightnessItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(getContext())) {
                                requestOverlayPermission("Auto Brightness Settings");
                                setPanelVisible(false);
                                return;
                            }
                        }
                        // Flips between automatic and manual brightness, treating an unreadable
                        // value as automatic. Example: a stored 0 (manual) differs from automatic,
                        // so 1 (automatic) is written. A stored 1 writes 0.
                        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        // The icon follows the mode read back after the write, so a write that did
                        // not take effect still shows the real state.
                        if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            if (autoBrightnessItem != null)
                                autoBrightnessItem.setImageResource(R.drawable.control_center_ic_brighness_auto_on);
                        } else {
                            if (autoBrightnessItem != null)
                                autoBrightnessItem.setImageResource(R.drawable.control_center_ic_brighness_auto_off);
                        }
                    } catch (Exception ex) {
                        Logger.logException("ivBrightness", ex);
                    }
                }
            });
        // A long press on the auto-brightness tile opens the display settings screen.
        if (autoBrightnessItem != null)
            autoBrightnessItem.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent brightnessIntent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                    brightnessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (brightnessIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(brightnessIntent);
                    }
                    setPanelVisible(false);
                    // Consumed, so the auto-brightness click does not also run on release.
                    return true;
                }
            });

        // Handles the camera tile. A device without any camera returns before reaching the final
        // line, so the panel stays open.
        if (cameraItem != null)
            cameraItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY))
                            return;

                        // Runtime permission requests need an Activity, so the request goes
                        // through Home.instance with request code 1255 and the panel closes. If
                        // Home.instance is null, the panel only closes. In both cases the camera
                        // is not started on this tap.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                if (Home.instance == null) {
                                    setPanelVisible(false);
                                    return;
                                }
                                ActivityCompat.requestPermissions(Home.instance, new String[]{Manifest.permission.CAMERA}, 1255);
                                setPanelVisible(false);
                                return;
                            }
                        }
                        // Unlike most launcher tiles there is no resolveActivity check here. An
                        // ActivityNotFoundException ends in the catch, which logs it, and the
                        // panel closes afterwards either way.
                        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    } catch (Exception ex) {
                        Logger.logException("ivCamera", ex);
                    }
                    setPanelVisible(false);
                }
            });

        // The alarm and calendar tiles open the clock's alarm list and an event edit screen
        // respectively, each guarded by resolveActivity, and then close the panel.
        if (alarmItem != null)
            alarmItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent alarmIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                    alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (alarmIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(alarmIntent);
                    }
                    setPanelVisible(false);
                }
            });

        if (calendarItem != null)
            calendarItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
                    calendarIntent.setData(CalendarContract.Events.CONTENT_URI);
                    calendarIntent.setType("vnd.android.cursor.item/event");
                    calendarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (calendarIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(calendarIntent);
                    }
                    setPanelVisible(false);
                }
            });

        // Opens the system power usage summary when an activity handles it.
        if (batteryItem != null)
            batteryItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent batteryIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    batteryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (batteryIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(batteryIntent);
                    }
                    setPanelVisible(false);
                }
            });

        // Acts on ScreenCapture.recordState. State 2 stops recording, resets the background and
        // closes the panel. State 0 requests screen projection and closes the panel right away,
        // before the asynchronous result arrives. Any other state does nothing and leaves the
        // panel open.
        if (recorderItem != null)
            recorderItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int recordState = ScreenCapture.recordState;
                        if (recordState == 2) {
                            // stop record
                            recorderItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
                            recorderItem.invalidate();
                            ScreenCapture.stopRecording(getContext(), false);
                            setPanelVisible(false);
                        } else if (recordState == 0) {
                            // start record
                            ScreenCapture.requestProjection(getContext(), 1, new CaptureCallback() {
                                @Override
                                public void onResult(boolean res) {
                                    if (res) {
                                        ScreenCapture.startRecording(getContext());
                                        recorderItem.invalidate();
                                    } else {
                                        Intent startRecord = new Intent(getContext(), ScreenRecorderActivity.class);
                                        startRecord.putExtra("type", 1);
                                        startRecord.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getContext().startActivity(startRecord);
                                    }
                                }
                            });
                            setPanelVisible(false);
                        }
                    }
                }
            });

        // The calculator package comes from entry 11 of AppPackageTable.packages, and an empty
        // entry skips the launch. If the package has no launch intent, the resulting exception is
        // logged by the catch, and the panel closes in every case.
        if (calculatorItem != null)
            calculatorItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!AppPackageTable.packages.get(11).isEmpty()) {
                            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(AppPackageTable.packages.get(11));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    } catch (Exception ex) {
                        Logger.logException("ivCalculator", ex);
                    }

                    setPanelVisible(false);
                }
            });

        // Ringer and rotation toggle in place. They close the panel only when a missing permission
        // sends the user to a settings screen.
        ivMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSilentMode();
            }
        });

        ivRotation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleRotation();
            }
        });

        // Closes the panel before handing off to IconUtils.goHome.
        llHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setPanelVisible(false);
                IconUtils.goHome(getContext());
            }
        });

        // On Lollipop and later, play or pause goes through the session's transport controls. A
        // media-key event follows 400 ms later through the handler, which updateMediaController
        // can cancel. Any exception in this path, such as a null session or a null playback state,
        // skips the return and falls through to the AudioManager path below. The session path
        // leaves the icon to updatePlaybackState.
        mpIvPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        final MediaController mc1 = NotificationServiceCustom.myService.getMediaController();

                        if (mc1.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                            mc1.getTransportControls().pause();
                            // force pause playback
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mc1.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                                }
                            }, 400);
                        } else {
                            mc1.getTransportControls().play();
                            // force start playback
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mc1.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
                                }
                            }, 400);
                        }

                        // Returning here keeps the AudioManager fallback from sending a second,
                        // opposite key event.
                        return;
                    }
                } catch (Exception ex) {
                }

                // Fallback used below Lollipop or when the session path throws. It picks pause or
                // play from isMusicActive and sets the icon immediately to the expected new state.
                try {
                    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager == null) return;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (audioManager.isMusicActive()) {
                            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                            mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_play);
                        } else {
                            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
                            mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_pause);
                        }
                    }
                } catch (Exception ex) {
                    Logger.logException("ivPlay", ex);
                }

            }
        });

        // Runs on a worker thread. The delayed follow-up still executes on the handler's looper
        // thread. The inner try is there because the session may have gone away during the 400 ms
        // wait, and the outer failure path falls back to an AudioManager previous-track key.
        mpIvPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToPrevious();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                                        } catch (Exception e) {

                                        }
                                    }
                                }, 400);
                                return;
                            }
                        } catch (Exception ex) {
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager != null) {
                                audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                            }
                        }
                    }
                });
            }
        });

        // Same structure as the previous-track button, using skipToNext and KEYCODE_MEDIA_NEXT.
        mpIvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToNext();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                                        } catch (Exception e) {

                                        }
                                    }
                                }, 400);
                                return;
                            }
                        } catch (Exception ex) {
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager != null) {
                                audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                            }
                        }
                    }
                });
            }
        });

        // Checks the write-settings grant on every event. Without it, requestOverlayPermission
        // runs and false is returned, leaving the event unconsumed. Only ACTION_DOWN and
        // ACTION_MOVE move the fill; other actions are consumed without any change.
        cvBrightness.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.System.canWrite(getContext())) {
                            requestOverlayPermission("Brightness Settings");
                            return false;
                        }
                    }
                } catch (Exception ex) {
                    Logger.logException("error settings system", ex);
                }

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        try {
                            // Y is relative to the card's top and the fill grows from the bottom,
                            // so height = panelHeight − y, clamped to the range 0 to panelHeight.
                            // With panelHeight 600: y = 150 gives 450, y = −20 gives 600, and y =
                            // 700 gives 0.
                            final float tLen = event.getY();
                            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) brightnessSelected.getLayoutParams();

                            if (tLen < 0)
                                lp.height = panelHeight;
                            else
                                lp.height = panelHeight - (tLen > panelHeight ? panelHeight : (int) tLen);

                            brightnessSelected.setLayoutParams(lp);
                            // The setting is written on a worker thread, one task per event.
                            // Example: a fill of 450 out of 600 writes 450 × 255 / 600 = 191.25,
                            // truncated to 191.
                            BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    int r = (int) (((float) lp.height * 255f) / panelHeight);
                                    android.provider.Settings.System.putInt(getContext().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, r);
                                }
                            });
                        } catch (Exception ex) {
                            Logger.logException("error rlBrighness", ex);
                        }
                }
                // Returning true consumes the whole gesture, so drags that start on the slider
                // never reach the panel's own onTouchEvent and cannot close the panel.
                return true;
            }
        });

        // Uses the same fill mapping as brightness and needs no permission. The stream is music
        // while something is playing and the system stream otherwise, matching updateStatusIcons.
        // Example: a maximum of 15 and a fill of 450/600 set volume 11, because 11.25 is
        // truncated. Flag 0 shows no system volume UI.
        cvVolume.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        try {
                            final float tLen = event.getY();
                            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) volumeSelected.getLayoutParams();
                            if (tLen < 0)
                                lp.height = panelHeight;
                            else
                                lp.height = panelHeight - (tLen > panelHeight ? panelHeight : (int) tLen);

                            volumeSelected.setLayoutParams(lp);
                            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            // Without an AudioManager the event is reported as unconsumed. The
                            // fill has already been resized at this point.
                            if (audio == null) return false;
                            if (audio.isMusicActive()) {
                                audio.setStreamVolume(AudioManager.STREAM_MUSIC, (int) ((float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * (float) lp.height / panelHeight), 0);
                            } else {
                                audio.setStreamVolume(AudioManager.STREAM_SYSTEM, (int) ((float) audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) * (float) lp.height / panelHeight), 0);
                            }
                        } catch (Exception ex) {
                        }
                }
                return true;
            }
        });
    }

    /**
     * Public so that it can also be called from outside the panel. It reads the flash state
     * asynchronously, then flips it on the UI thread and repaints the tile from the requested
     * state. It does nothing when no flashlight tile is bound.
     */
    public void toggleFlashlight() {
        if (flashlightItem != null) {
            FlashlightUtils.getFlashState(getContext(), new FlashlightListener() {
                @Override
                public void onResult(final boolean isFlashlightOn) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFlashlightOn) {
                                FlashlightUtils.turnOff(getContext());
                                flashlightItem.setImageResource(R.drawable.control_center_ic_flash_off);
                                flashlightItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
                            } else {
                                FlashlightUtils.turnOn(getContext());
                                flashlightItem.setImageResource(R.drawable.control_center_ic_flash_on);
                                flashlightItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Posted to the UI thread. Null metadata resets the thumbnail and the title. Art is searched
     * in this order: the ART, ALBUM_ART and DISPLAY_ICON bitmaps, then the matching URIs decoded
     * through the content resolver. Without art the default image is set again, so the previous
     * track's picture does not remain.
     */
    private void updateMediaMetadata(final MediaMetadata mData) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(mData == null) {
                        mpIvThumbnail.setImageResource(R.drawable.cc_iv_media_controler);
                        mpTvLabel.setText(getContext().getString(R.string.control_center_mp_title));
                        return;
                    }

                    Bitmap bitmap = mData.getBitmap(MediaMetadata.METADATA_KEY_ART);
                    if(bitmap == null)
                        bitmap = mData.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                    if(bitmap == null)
                        bitmap = mData.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);

                    if(bitmap == null) {
                        try {
                            // try get from uri
                            String iconUri = mData.getString(MediaMetadata.METADATA_KEY_ART_URI);
                            if(TextUtils.isEmpty(iconUri))
                                iconUri = mData.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI);
                            if(TextUtils.isEmpty(iconUri))
                                iconUri = mData.getString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI);

                            if(!TextUtils.isEmpty(iconUri)) {
                                Uri uri = Uri.parse(iconUri);
                                // The try-with-resources block closes the stream even if decoding
                                // fails. The outer catch logs failures to open or decode, and the
                                // default thumbnail is used.
                                try (InputStream is = getContext().getContentResolver().openInputStream(uri)) {
                                    bitmap = BitmapFactory.decodeStream(is);
                                }
                            }
                        } catch (Exception ex) {
                            Logger.logException("get uri art mp controller", ex);
                        }
                    }

                    if(bitmap != null) {
                        // Glide rounds the corners by 12 dp. The callback checks for a null view
                        // because the load can finish after the view has changed.
                        Glide
                                .with(getContext())
                                .load(bitmap)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(FileUtils.dpToPx(getContext(), 12))))
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                        if(mpIvThumbnail != null)
                                            mpIvThumbnail.setImageDrawable(drawable);
                                    }
                                });
                    } else {
                        mpIvThumbnail.setImageResource(R.drawable.cc_iv_media_controler);
                    }

                    // The title falls back to the display title, and then to the default string
                    // resource when both are empty.
                    String title = mData.getString(MediaMetadata.METADATA_KEY_TITLE);
                    if(title == null)
                        title = mData.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);

                    if(!TextUtils.isEmpty(title)){
                        mpTvLabel.setText(title);
                    }else {
                        mpTvLabel.setText(getContext().getString(R.string.control_center_mp_title));
                    }
                } catch (Exception ex) {
                    Logger.logException("mpUpdateMediaData", ex);
                }
            }
        });
    }

    /**
     * Only STATE_PLAYING shows the pause icon. Buffering, paused, stopped and every other state
     * show play.
     */
    private void updatePlaybackState(final int state) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mpIvPlayPause == null) return;
                if (state == PlaybackState.STATE_PLAYING)
                    mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_pause);
                else
                    mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_play);
            }
        });
    }

    /**
     * Called while an outside drag pulls the panel in, with dy as the drag distance. Translation
     * is −notificationThreshold + dy, and tiles show once it reaches 0 and hide at or below
     * controlCenterThreshold − notificationThreshold. Example with notificationThreshold 300 and
     * controlCenterThreshold 100: dy 350 gives 50 and shows the tiles, dy 80 gives −220 and hides
     * them, and dy 200 gives −100 and changes nothing.
     */
    public void moveContent(float alpha, float dy) {
        setAlpha(alpha);
        llContent.setTranslationY(-HomeAnimator.notificationThreshold + dy);
        if (llContent.getTranslationY() >= 0) {
            showItems();
        } else if (llContent.getTranslationY() <= HomeAnimator.controlCenterThreshold - HomeAnimator.notificationThreshold) {
            hideItems();
        }
    }

    /**
     * Animates the tiles back to full size and opacity over 400 ms. The llTmp alpha check and
     * animatingIn prevent a restart. Only llTmp gets an end listener. The other views pass
     * setListener(null) because a ViewPropertyAnimator keeps its listener across animate() calls,
     * so an older listener would otherwise fire again.
     */
    public void showItems() {
        if (animatingIn || llTmp.getAlpha() == 1) return;
        animatingIn = true;
        llTmp.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatingIn = false;
            }
        }).start();
        llMpController.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();
        ivRotation.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();
        ivMute.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();
        llHome.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();
        cvBrightness.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();
        cvVolume.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();

        ArrayList<com.ralrefen.openlauncher.customview.CCItemDb> arrItemDb = getCCItems();
        for (com.ralrefen.openlauncher.customview.CCItemDb itemDb : arrItemDb) {
            itemDb.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();
        }
    }

    /**
     * Posted, so it may be called from any thread. It reads the level and charging flag cached on
     * the Application instance, always sets the text, and shows or hides the text according to the
     * battery-percent setting.
     */
    public void updateBattery() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    statusBar_tvBattery.setText(Application.getInstance2().batteryLevel + "%");
                    if (AppSettings.get().isShowBatteryPercent())
                        statusBar_tvBattery.setVisibility(VISIBLE);
                    else
                        statusBar_tvBattery.setVisibility(GONE);
                    DefaultLauncherHelper.setBatteryIcon(Application.getInstance2().batteryLevel, Application.getInstance2().batteryCharging, statusBar_ivBattery);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Uses the shared blurred bitmap when it exists and has not been recycled, because a recycled
     * bitmap cannot be drawn. Otherwise it uses the static blur drawable.
     */
    public void updateBackground() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Application.getInstance2().blurBitmap != null && !Application.getInstance2().blurBitmap.isRecycled())
                        setBackground(new BitmapDrawable(getResources(), Application.getInstance2().blurBitmap));
                    else
                        setBackgroundResource(R.drawable.blur_bg);
                } catch (Exception ex) {
                    Logger.logException("updateBG CC", ex);
                }
            }
        });
    }

    /**
     * Starts by clearing every pending handler callback, which drops queued media-button
     * follow-ups. With a session it posts the state and metadata updates and returns. Otherwise it
     * resets the thumbnail and label directly, so it must be called on the UI thread, and then
     * posts a play or pause icon chosen from isMusicActive.
     */
    public void updateMediaController() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (NotificationServiceCustom.myService.getMediaController() != null) {
                    // A session without a playback state leaves the play/pause icon unchanged,
                    // while the metadata is still refreshed.
                    if (NotificationServiceCustom.myService.getMediaController().getPlaybackState() != null)
                        updatePlaybackState(NotificationServiceCustom.myService.getMediaController().getPlaybackState().getState());
                    updateMediaMetadata(NotificationServiceCustom.myService.getMediaController().getMetadata());
                    return;
                }
            }
        } catch (Exception ex) {
            Logger.logError("update mediaController New" + ex.getMessage());
        }

        try {
            mpIvThumbnail.setImageResource(R.drawable.cc_iv_media_controler);
            mpTvLabel.setText(getContext().getString(R.string.control_center_mp_title));

            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (audioManager.isMusicActive()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mpIvPlayPause != null) {
                                mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_pause);
                            }
                        }
                    });

                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mpIvPlayPause != null) {
                                mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_play);
                            }
                        }
                    });

                }
            }
        } catch (Exception ex) {
            Logger.logException("update mp controller", ex);
        }
    }

    /**
     * Maps the cached signal level onto five icons: 30 and above gives 4 bars, 20–29 gives 3,
     * 10–19 gives 2, 3–9 gives 1, and below 3 gives 0. For example, level 25 shows 3 bars.
     */
    public void updateSignal() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    int level = Application.getInstance2().signalLevel;
                    if (level >= 30)
                        statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_white);
                    else if (level < 30 && level >= 20)
                        statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_white);
                    else if (level < 20 && level >= 10)
                        statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_white);
                    else if (level < 10 && level >= 3)
                        statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_white);
                    else if (level < 3)
                        statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_white);
                } catch (Exception ex) {
                    Logger.logException("updateSignal", ex);
                }
            }
        });
    }

    /**
     * State 0 shows the Wi-Fi icon and any other state hides it. Levels 0 to 3 choose the icon. A
     * level outside that range leaves the icon visible with its previous image.
     */
    public void updateWifi(final int state, final int level) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (state == 0) {
                        statusBar_ivWifi.setVisibility(VISIBLE);
                        switch (level) {
                            case 0:
                                statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_white);
                                break;
                            case 1:
                                statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_white);
                                break;
                            case 2:
                                statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_white);
                                break;
                            case 3:
                                statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_white);
                                break;
                        }
                    } else
                        statusBar_ivWifi.setVisibility(GONE);
                } catch (Exception ex) {
                    Logger.logException("tik tak CC", ex);
                }
            }
        });
    }

    /**
     * Unlike updateBattery this is not posted, so callers must already be on the UI thread.
     */
    public void updateBatteryVisibility() {
        if (AppSettings.get().isShowBatteryPercent())
            statusBar_tvBattery.setVisibility(VISIBLE);
        else
            statusBar_tvBattery.setVisibility(GONE);
    }

    /**
     * When the app is not fullscreen, Home's navigation blur view is shown or hidden to match; a
     * null Home.instance is swallowed. Opening needs the control-center setting enabled and
     * portrait orientation, otherwise it returns without opening. The opening path never calls
     * setVisibility, so the view must already be VISIBLE for the fade to be seen.
     */
    public void setPanelVisible(boolean isVisible) {
        try {
            if (!AppSettings.get().isFullscreen()) {
                if (isVisible) {
                    Home.instance.navigationBlurView.setVisibility(VISIBLE);
                } else {
                    Home.instance.navigationBlurView.setVisibility(GONE);
                }
            }
        } catch (Exception ex) {
        }

        if (isVisible) {
            if (!AppSettings.get().isControlCenterEnabled()) return;
            boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (!isPortrait) return;

            showItems();
            // setStartDelay(0) is needed because a ViewPropertyAnimator keeps the 120 ms delay set
            // by the hide path. Status icons are refreshed once the fade-in ends, by which time
            // layout has given the cards their heights.
            animate().alpha(1).setStartDelay(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    updateStatusIcons();
                }
            }).start();
            llContent.animate().translationY(0).setListener(null).start();
        } else {
            // Returning when already GONE prevents a second fade and a duplicate
            // onControlCenterHidden call. The 120 ms delay lets the tiles start shrinking before
            // the panel fades. The GONE state and the Home callback wait for the fade to finish.
            if (getVisibility() == GONE) return;
            hideItems();
            animate().alpha(0).setStartDelay(120).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                    if (Home.instance != null)
                        Home.instance.onControlCenterHidden();
                }
            }).start();
            llContent.animate().translationY(-HomeAnimator.notificationThreshold).setListener(null).start();
        }
    }

    /**
     * Detaching also removes the view from the WindowManager. Any exception from that removal is
     * swallowed inside removeFromWindow.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - touchStartY;
                llContent.setTranslationY(dy);
                if (dy >= 0) {
                    showItems();
                } else if (dy <= HomeAnimator.controlCenterThreshold - HomeAnimator.notificationThreshold) {
                    hideItems();
                }
                if (dy >= HomeAnimator.controlCenterThreshold - HomeAnimator.notificationThreshold) {
                    setAlpha(1f);
                } else if (dy <= -HomeAnimator.notificationThreshold) {
                    setAlpha(0f);
                } else {
                    setAlpha(1f - ((dy + HomeAnimator.notificationThreshold - HomeAnimator.controlCenterThreshold) / -HomeAnimator.controlCenterThreshold));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPanelVisible(false);
                break;
        }
        // Returning true on ACTION_DOWN is what keeps the MOVE and UP events of the same gesture
        // coming to this view.
        return true;
    }

    /**
     * Re-applies the immersive flags on every focus change, because the system can reveal the bars
     * while another window has focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateSystemUiVisibility();
    }

    /**
     * Removes the view from the window and sets windowManager to null so that the next show()
     * fetches it again. Errors, such as the view not being attached, are swallowed.
     */
    public void removeFromWindow() {
        try {
            if (windowManager == null)
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(this);
            windowManager = null;
        } catch (Exception ex) {
        }
    }

    /**
     * Mirror of showItems. It shrinks the tiles to 60 % and fades them to 0 over 400 ms, guarded
     * by the llTmp alpha and animatingOut.
     */
    public void hideItems() {
        if (animatingOut || llTmp.getAlpha() == 0) return;
        animatingOut = true;
        llTmp.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatingOut = false;
            }
        }).start();
        llMpController.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();
        ivRotation.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();
        ivMute.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();
        llHome.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();
        cvBrightness.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();
        cvVolume.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();

        ArrayList<com.ralrefen.openlauncher.customview.CCItemDb> arrItemDb = getCCItems();
        for (com.ralrefen.openlauncher.customview.CCItemDb itemDb : arrItemDb) {
            itemDb.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();
        }
    }

    /**
     * Returns null when the recorder tile is not among the enabled items.
     */
    public CCItemDb getIvRecorder() {
        return recorderItem;
    }

    /**
     * Removes the view first, because WindowManager.addView throws if the same view is already
     * attached, so show() can be called repeatedly. INVISIBLE keeps the first attached frame from
     * showing a half-configured panel.
     */
    public void show() {
        try {
            if (windowManager == null)
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(this);
        } catch (Exception ex) {
        }

        setVisibility(INVISIBLE);
        try {
            if (windowManager == null)
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(this, getLayoutParams());
        } catch (Exception ex) {
        }

        // Posted so that it runs after the view is attached and laid out, which is when ivRotation
        // has a height to copy. initItems must come before setupListeners. The final steps park
        // the panel closed: alpha 0, content raised by notificationThreshold, tiles shrunk, and
        // the view GONE.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    final LinearLayout.LayoutParams llHomeLp = (LinearLayout.LayoutParams) llHome.getLayoutParams();
                    llHomeLp.height = ivRotation.getHeight();
                    llHome.setLayoutParams(llHomeLp);
                } catch (Exception ex) {
                    Logger.logException("set up view CC", ex);
                }

                initItems();
                setupListeners();
                updateBackground();
                updateBattery();
                updateSignal();
                setAlpha(0);
                llContent.setTranslationY(-HomeAnimator.notificationThreshold);
                hideItems();
                setVisibility(GONE);
            }
        });
    }

    /**
     * Restores the default thumbnail, label and play icon without posting, so the caller must be
     * on the UI thread. Failures are swallowed.
     */
    public void resetMediaControls() {
        try {
            mpIvThumbnail.setImageResource(R.drawable.cc_iv_media_controler);
            mpTvLabel.setText(getContext().getString(R.string.control_center_mp_title));
            mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_play);
        } catch (Exception ex) {
        }
    }

    /**
     * Toggling rotation writes a system setting, so on API 23 and later a missing write grant
     * triggers requestOverlayPermission and closes the panel. If the grant check itself throws,
     * the error is logged and the write is still attempted.
     */
    public void toggleRotation() {
        // check permission
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(getContext())) {
                    requestOverlayPermission("Rotation Settings");
                    setPanelVisible(false);
                    return;
                }
            }
        } catch (Exception ex) {
            Logger.logException("changeRotationSettings", ex);
        }

        try {
            // Flips ACCELEROMETER_ROTATION between 0 and 1, treating an unreadable value as 0, so
            // the first tap turns auto-rotate on. The icon is then painted from the value read
            // back, using the same convention as updateStatusIcons, where the locked state is
            // highlighted.
            Settings.System.putInt(
                    getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                    android.provider.Settings.System.getInt(getContext().getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 0 ? 1 : 0
            );
            if (android.provider.Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                ivRotation.setImageResource(R.drawable.control_center_ic_rotate_unlock);
                ivRotation.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
            } else {
                ivRotation.setImageResource(R.drawable.control_center_ic_rotate_lock);
                ivRotation.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
            }
        } catch (Exception ex) {
            Logger.logException("ivRotation", ex);
        }
    }
}
