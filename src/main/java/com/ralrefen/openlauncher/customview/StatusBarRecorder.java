package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.StartCallback;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.FileUtils;

/**
 * Recording mark behind the status-bar clock. start counts 3-2-1 in the clock text, then calls back
 * and shows the elapsed recording time there over a blinking red mark; refresh ends it and puts
 * the clock back.
 */
public class StatusBarRecorder extends View {
    public boolean recording;
    public boolean starting;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextViewExt timeView;
    private StartCallback startCallback;
    private int countdown;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (starting && countdown > 0) {
                timeView.setText(String.valueOf(countdown--));
            } else if (starting) {
                // After the third count the recorder runs: the callback starts the capture.
                starting = false;
                recording = true;
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.status_bar_bg_recorder));
                if (startCallback != null) startCallback.onStart();
            }
            if (recording) timeView.setText(FileUtils.formatDuration(seconds++));
            handler.postDelayed(this, 1000);
        }
    };

    public StatusBarRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public void start(TextViewExt timeView, StartCallback startCallback) {
        handler.removeCallbacks(tick);
        this.timeView = timeView;
        this.startCallback = startCallback;
        starting = true;
        recording = false;
        countdown = 3;
        seconds = 0;
        setVisibility(VISIBLE);
        tick.run();
    }

    public void refresh(TextViewExt timeView) {
        handler.removeCallbacks(tick);
        starting = false;
        recording = false;
        clearAnimation();
        setVisibility(INVISIBLE);
        timeView.setText(FileUtils.formatDate(System.currentTimeMillis(), AppSettings.get().is24HourFormat() ? "kk:mm" : "hh:mm"));
    }
}
