/*
 * A status bar view meant to be added as a window. Its icons and labels are bound from layout by
 * the companion binding class. Every touch goes to HomeAnimator.handleTouch first and is then
 * consumed. A touch that goes down in a band around the recorder view and stays there can stop a
 * screen recording when released. The bar's height comes from the top system-window inset, which
 * is saved once through Prefs and reused. Setting it INVISIBLE hides only its content group,
 * rlAll.
 */
package com.ralrefen.openlauncher.accessibility;

import android.os.Build;
import android.view.MotionEvent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import app.support.Logger;
import app.support.Prefs;
import com.ralrefen.openlauncher.capture.HomeAnimator;
import com.ralrefen.openlauncher.capture.ScreenCapture;
import com.ralrefen.openlauncher.customview.StatusBarRecorder;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class StatusBarNew extends FrameLayout {
    @BindView(R.id.view_status_bar_tvTime)
    TextViewExt tvTime;

    @BindView(R.id.view_status_bar_tvBattery)
    TextViewExt tvBattery;
    @BindView(R.id.view_status_bar_tvMobileData)
    TextViewExt tvMobileData;
    @BindView(R.id.view_status_bar_ivSignal)
    ImageView ivSignal;
    @BindView(R.id.view_status_bar_ivLocation)
    ImageView ivLocation;
    @BindView(R.id.view_status_bar_ivHeadphone)
    ImageView ivHeadphone;
    @BindView(R.id.view_status_bar_ivAirPlane)
    ImageView ivAirPlane;
    @BindView(R.id.view_status_bar_ivBluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.view_status_bar_recorder)
    StatusBarRecorder recorder;
    @BindView(R.id.view_status_bar_ivWifi)
    ImageView ivWifi;
    @BindView(R.id.view_status_bar_ivBattery)
    ImageView ivBattery;
    /**
     * Set on ACTION_DOWN inside the recorder band, cleared when a move leaves it, and read on
     * release; each new down overwrites it.
     */
    private boolean touchInRecorder;
    @BindView(R.id.view_status_bar_all)
    RelativeLayout rlAll;

    /**
     * The null checks make this a no-op until binding has filled rlAll; showContent does the same.
     */
    private void hideContent() {
        if(rlAll != null)
        rlAll.setVisibility(INVISIBLE);
    }

    private void showContent() {
        if(rlAll != null)
        rlAll.setVisibility(VISIBLE);
    }

    // A touch that starts near the recorder and is released there stops an active recording.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs for every event before the recorder checks. Because the method always returns true,
        // every touch stops at this view.
        HomeAnimator.handleTouch(this,event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (touchInRecorder) {
                    float x = event.getX();
                    float y = event.getY();
                    // The band starts one recorder width left of the recorder's x and ends two
                    // widths to its right. With x 100 and width 40 it runs from 60 to 180. Moving
                    // outside the band, or above or below the bar, cancels the stop.
                    if (x < recorder.getX() - recorder.getWidth()
                            || x > recorder.getX() + 2 * recorder.getWidth()
                            || y < 0
                            || y > getHeight()) {
                        touchInRecorder = false;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // Only the horizontal position matters on the down event; y is checked only on
                // later moves.
                if (x >= recorder.getX() - recorder.getWidth()
                        && x <= recorder.getX() + 2 * recorder.getWidth()) {
                    touchInRecorder = true;
                } else {
                    touchInRecorder = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A stop needs the touch still in the band, API 21 or later, and
                // ScreenCapture.recordState equal to 2; ACTION_CANCEL counts as a release.
                if (touchInRecorder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ScreenCapture.recordState == 2) {
                    ScreenCapture.stopRecording(getContext(), false);
                }
            }
        }
        return true;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The inset is read only while the saved value is 0, so the first non-zero top inset is
        // kept and later insets don't replace it.
        if (Prefs.getSecondaryCount() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            Prefs.setSecondaryCount(insets.getSystemWindowInsetTop());
        }
        Logger.logWarning("onApplyWindowInsets statusBar new " + Prefs.getSecondaryCount());
        if (Prefs.getSecondaryCount() > 0 && getLayoutParams() != null) {
            // The cast requires layout params of type WindowManager.LayoutParams. With a saved
            // inset of 63 px, the bar becomes 63 px tall.
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
            lp.height = Prefs.getSecondaryCount();
            setLayoutParams(lp);
        }
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void setVisibility(int visibility) {
        if(visibility == INVISIBLE) {
            // Only the content is hidden; the bar itself keeps its visibility.
            hideContent();
            return;
        }
        else if(visibility == VISIBLE) {
            showContent();
        }
        // GONE skips both content helpers and goes straight to the framework, so rlAll keeps
        // whatever visibility it had.
        super.setVisibility(visibility);
    }

    protected StatusBarNew() {
        super(null);
    }
}
