/*
 * Draws a status bar row inside a RelativeLayout: the constructor inflates a child layout, binds
 * its views and fills in time, battery, headphone, signal and text colors once. Later refreshes
 * come through the public update methods, which read shared values from Application.getInstance2()
 * and AppSettings. Most of them post their work to this view's queue, so it runs on the UI thread
 * after the caller returns. A press that starts and ends near the recorder view can stop a screen
 * recording. Window insets set the bar's height from a value cached in Prefs, and
 * setVisibility(INVISIBLE) hides only the inner content.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.capture.HomeAnimator;
import com.ralrefen.openlauncher.capture.ScreenCapture;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DefaultLauncherHelper;
import com.ralrefen.openlauncher.util.StartCallback;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.FileUtils;
import app.support.Logger;
import app.support.Prefs;

public class StatusBar extends RelativeLayout {

    @BindView(R.id.rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.recorder)
    StatusBarRecorder recorder;
    @BindView(R.id.tvTime)
    TextViewExt tvTime;
    @BindView(R.id.tvBattery)
    TextViewExt tvBattery;
    @BindView(R.id.ivBattery)
    ImageView ivBattery;
    @BindView(R.id.ivHeadphone)
    ImageView ivHeadphone;
    @BindView(R.id.tvMobileData)
    TextViewExt tvMobileData;
    @BindView(R.id.ivSignal)
    ImageView ivSignal;
    @BindView(R.id.ivWifi)
    ImageView ivWifi;
    @BindView(R.id.ivLocation)
    ImageView ivLocation;
    @BindView(R.id.ivBluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.ivAirPlane)
    ImageView ivAirPlane;

    /**
     * True while the current gesture stays in the strip around the recorder, which runs from one
     * recorder width left of its x to two widths past it. For example, recorder x=100 and width 40
     * give 60 to 180. The flag is set on each ACTION_DOWN.
     */
    private boolean touchActive = false;

    /**
     * Only the two-argument constructor exists, the form used when inflating from XML. All setup
     * finishes in initView before it returns.
     */
    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with a null root drops the child's own root layout params. Explicit
        // MATCH_PARENT by WRAP_CONTENT params, centered vertically, are supplied when it is added.
        View view = inflate(getContext(), R.layout.view_status_bar, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL);
        this.addView(view, layoutParams);
        // Binding must precede every use of the @BindView fields below; until then they are null.
        ButterKnife.bind(this, view);
        // Sets only the initial time, using a pattern picked by the 24-hour setting.
        // updateStatusIcons and the recorder later overwrite tvTime.
        tvTime.setText(FileUtils.formatDate(System.currentTimeMillis(), AppSettings.get().is24HourFormat() ? "kk:mm" : "hh:mm"));
        // The next three calls post their work and run after the constructor returns, whereas
        // updateTextColors runs at once.
        updateBattery();
        updateHeadphone();
        updateSignal();
        updateTextColors();
    }

    /**
     * The null checks cover setVisibility calls that arrive before rlAll is bound.
     */
    private void hideContent() {
        if (rlAll != null) {
            rlAll.setVisibility(INVISIBLE);
        }
    }

    private void showContent() {
        if (rlAll != null) {
            rlAll.setVisibility(VISIBLE);
        }
    }

    /**
     * Runs on the caller's thread. Any exception is swallowed, which leaves in place whatever
     * setters ran before it. Signal, wifi and other icons are recolored only by their own update
     * methods.
     */
    public void updateTextColors() {
        try {
            if (AppSettings.get().isStatusBarWhite()) {
                tvTime.setTextColor(Color.WHITE);
                tvBattery.setTextColor(Color.WHITE);
                tvMobileData.setTextColor(Color.WHITE);
                ivHeadphone.setImageResource(R.drawable.ic_headset_white_18dp);
            } else {
                tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                tvBattery.setTextColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                tvMobileData.setTextColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                ivHeadphone.setImageResource(R.drawable.ic_headset_white_18dp_dark);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * While recorder.recording or recorder.starting is set, updateStatusIcons leaves the time text
     * to the recorder.
     */
    public void updateRecorderTime(StartCallback startCallback) {
        recorder.start(tvTime, startCallback);
    }

    /**
     * Every event goes to HomeAnimator first. super.dispatchTouchEvent is never called and true is
     * always returned, so child views get no touches and this view claims each gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        HomeAnimator.handleTouch(this, ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = ev.getX();
                if (x < recorder.getX() - recorder.getWidth() || x > recorder.getX() + recorder.getWidth() * 2) {
                    touchActive = false;
                } else {
                    touchActive = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel act alike. Recording stops only when the gesture stayed in
                // the strip, the API level is 21 or higher and ScreenCapture.recordState equals 2.
                // touchActive is not cleared here; the next ACTION_DOWN resets it.
                if (touchActive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (ScreenCapture.recordState == 2) {
                        ScreenCapture.stopRecording(getContext(), false);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchActive) {
                    x = ev.getX();
                    float y = ev.getY();
                    // Leaving the strip horizontally, or moving above the top or below the bottom
                    // of this view, clears the flag for the rest of the gesture, since MOVE never
                    // sets it back.
                    if (x < recorder.getX() - recorder.getWidth() || x > recorder.getX() + recorder.getWidth() * 2 || y < 0 || y > this.getHeight()) {
                        touchActive = false;
                    }
                }
                break;
        }
        return true;
    }

    public void refreshRecorder() {
        recorder.refresh(tvTime);
    }

    /**
     * The percent text is set even while hidden, so a later visibility switch shows the current
     * value. DefaultLauncherHelper then picks the icon from level and charging state.
     */
    public void updateBattery() {
        post(() -> {
            try {
                tvBattery.setText((Application.getInstance2().batteryLevel + "%"));
                if (AppSettings.get().isShowBatteryPercent()) {
                    tvBattery.setVisibility(VISIBLE);
                } else {
                    tvBattery.setVisibility(GONE);
                }
                DefaultLauncherHelper.setBatteryIcon(Application.getInstance2().batteryLevel, Application.getInstance2().batteryCharging, ivBattery);
            } catch (Exception ignored) {

            }

        });
    }

    public void updateHeadphone() {
        post(() -> {
            try {
                // The icon is shown only when headsetState is exactly 1; every other value hides
                // it.
                if (Application.getInstance2().headsetState != 1) {
                    if (ivHeadphone != null) {
                        ivHeadphone.setVisibility(GONE);
                    }
                } else {
                    if (ivHeadphone != null) {
                        ivHeadphone.setVisibility(VISIBLE);
                    }
                }
            } catch (Exception e) {
                Logger.logException("headphone", e);
            }
        });
    }

    /**
     * Maps signalLevel to five icons in the current color. 30 and up gives 4, 20 to 29 gives 3, 10
     * to 19 gives 2, 3 to 9 gives 1, and anything below 3, negatives included, gives 0. For
     * example, 25 fails the first test and passes the second, so it selects the level-3 icon.
     */
    public void updateSignal() {
        post(() -> {
            try {
                int signalLevel = Application.getInstance2().signalLevel;
                if (AppSettings.get().isStatusBarWhite()) {
                    if (signalLevel >= 30) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_white);
                    } else if (signalLevel < 30 && signalLevel >= 20) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_white);
                    } else if (signalLevel < 20 && signalLevel >= 10) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_white);
                    } else if (signalLevel < 10 && signalLevel >= 3) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_white);
                    } else if (signalLevel < 3) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_white);
                    }
                } else {
                    if (signalLevel >= 30) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_black);
                    } else if (signalLevel < 30 && signalLevel >= 20) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_black);
                    } else if (signalLevel < 20 && signalLevel >= 10) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_black);
                    } else if (signalLevel < 10 && signalLevel >= 3) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_black);
                    } else if (signalLevel < 3) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_black);
                    }
                }
            } catch (Exception e) {
                Logger.logException("updateSignal", e);
            }
        });
    }

    /**
     * The signalLevel parameter feeds only the wifi icon and is separate from Application's
     * signalLevel. An exception, such as a null mobileType when type is 1, is logged and skips
     * every later step, so the location, bluetooth and airplane icons keep their old state.
     */
    public void updateStatusIcons(String timeString, final int type, final int signalLevel, final String mobileType, final boolean locationEnabled, final boolean bluetoothEnabled, final boolean airplaneEnabled) {
        post(() -> {
            try {
                if (!recorder.recording && !recorder.starting) {
                    tvTime.setText(timeString);
                }
                // 0 = wifi, 1 = mobile data
                if (type == 0) {
                    ivWifi.setVisibility(VISIBLE);
                    tvMobileData.setVisibility(GONE);
                    if (AppSettings.get().isStatusBarWhite()) {
                        // Only levels 0 to 3 have icons. Any other value leaves the previous wifi
                        // image but still makes it visible.
                        switch (signalLevel) {
                            case 3:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_white);
                                break;
                            case 2:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_white);
                                break;
                            case 1:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_white);
                                break;
                            case 0:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_white);
                                break;
                        }
                    } else {
                        switch (signalLevel) {
                            case 3:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_black);
                                break;
                            case 2:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_black);
                                break;
                            case 1:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_black);
                                break;
                            case 0:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_black);
                                break;
                        }
                    }
                } else if (type == 1) {
                    ivWifi.setVisibility(GONE);
                    // An empty mobileType hides the label instead of showing blank text.
                    if (!mobileType.equals("")) {
                        tvMobileData.setVisibility(VISIBLE);
                        tvMobileData.setText(mobileType);
                    } else {
                        tvMobileData.setVisibility(GONE);
                    }
                } else {
                    // Any type other than 0 or 1 hides both network indicators.
                    ivWifi.setVisibility(GONE);
                    tvMobileData.setVisibility(GONE);
                }


                // Location, bluetooth and airplane each pick a light or dark icon by
                // isStatusBarWhite before being shown, and are hidden when their flag is false.
                if (locationEnabled) {
                    if (AppSettings.get().isStatusBarWhite()) {
                        ivLocation.setImageResource(R.drawable.ic_status_bar_location);
                    } else {
                        ivLocation.setImageResource(R.drawable.ic_status_bar_location_dark);
                    }
                    ivLocation.setVisibility(VISIBLE);
                } else {
                    ivLocation.setVisibility(GONE);
                }


                if (bluetoothEnabled) {
                    if (AppSettings.get().isStatusBarWhite()) {
                        ivBluetooth.setImageResource(R.drawable.ic_bluetooth);
                    } else {
                        ivBluetooth.setImageResource(R.drawable.ic_bluetooth_dark);
                    }
                    ivBluetooth.setVisibility(VISIBLE);
                } else {
                    ivBluetooth.setVisibility(GONE);
                }


                if (airplaneEnabled) {
                    if (AppSettings.get().isStatusBarWhite()) {
                        ivAirPlane.setImageResource(R.drawable.status_bar_ic_airplane);
                    } else {
                        ivAirPlane.setImageResource(R.drawable.status_bar_ic_airplane_dark);
                    }
                    ivAirPlane.setVisibility(VISIBLE);

                } else {
                    ivAirPlane.setVisibility(GONE);
                }

            } catch (Exception e) {
                Logger.logException("tik tak status bar", e);
            }
        });
    }

    /**
     * Unlike updateBattery, this is not posted, so it must be called on the UI thread.
     */
    public void updateBatteryVisibility() {
        if (AppSettings.get().isShowBatteryPercent()) {
            tvBattery.setVisibility(VISIBLE);
        } else {
            tvBattery.setVisibility(GONE);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Getting the status bar height the first time and caching it
        if (Prefs.getSecondaryCount() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // The value is stored only while the cached one is 0 and the API level is 20 or
            // higher. An inset of 0 leaves the cache at 0, so the next call tries again.
            Prefs.setSecondaryCount(insets.getSystemWindowInsetTop());
        }
        if (Prefs.getSecondaryCount() > 0) {
            if (getLayoutParams() != null) {
                // The cast requires the parent to supply RelativeLayout.LayoutParams. The height
                // comes from the cached value on every pass, even if the current inset differs.
                LayoutParams params = (LayoutParams) getLayoutParams();
                params.height = Prefs.getSecondaryCount();
                setLayoutParams(params);
            }
        }

        return super.onApplyWindowInsets(insets);
    }

    /**
     * VISIBLE shows the inner content and then the bar itself. INVISIBLE hides only rlAll and
     * returns without calling super, so the bar keeps its space and touch handling. GONE goes
     * straight to super and leaves rlAll as it was.
     */
    @Override
    public void setVisibility(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                showContent();
                break;
            case View.INVISIBLE:
                hideContent();
                return;
        }

        super.setVisibility(visibility);
    }
}
