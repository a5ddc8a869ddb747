/*
 * Square control-center tile that either shows an icon or hosts a RecordingView with a 3-2-1
 * countdown. setType picks the mode and, for mode 1, installs the RecordingView; setImageResource
 * installs an ImageView only while mode is 0. startRecording builds a centered number label and
 * hands off to runCountdown, which chains fade animations until it fires the StartCallback, starts
 * the recorder animation and switches to the enabled background; stopRecording undoes that. Child
 * views are built inside post() runnables, so they are sized from the tile's width and height when
 * the runnable runs, not when the method is called.
 */
package com.ralrefen.openlauncher.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.TextViewCompat;

import com.ralrefen.openlauncher.util.StartCallback;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.Logger;

public class CCItemDb extends RelativeLayout {

    /**
     * 0 means icon tile and 1 means recording tile; setImageResource checks it at call time, not
     * when its runnable runs.
     */
    private int mode = 0;

    private RecordingView recordingView;
    private TextViewExt countText;
    private StartCallback startListener;
    /**
     * Seconds left before onStart fires; each startRecording sets it to 3, and each completed
     * fade-out lowers it by one.
     */
    private int countdown;

    public CCItemDb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Fades each number in and out, counting down; at zero the recording starts
    private void runCountdown() {
        // Zero ends the chain: the callback fires once, the RecordingView leaves its counting-down
        // drawing and starts the recorder animation, and the tile shows the enabled background.
        if (countdown == 0) {
            if (this.startListener != null) {
                this.startListener.onStart();
            }
            if (recordingView != null) {
                recordingView.countingDown = false;
                recordingView.invalidate();
                Animation startRotate = AnimationUtils.loadAnimation(getContext(), R.anim.status_bar_bg_recorder);
                recordingView.startAnimation(startRotate);
            }
            setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
        } else {
            if (recordingView != null) {
                recordingView.countingDown = true;
                recordingView.invalidate();
            }
            countText.setText(countdown + "");
            // One listener drives both halves of a step. After the 500 ms fade-in, alpha is 1, so
            // the listener reuses itself for a 500 ms fade-out. After that, alpha is 0, so it
            // decrements and recurses. Starting at 3, the label shows 3, 2 and 1, and onStart runs
            // about 3 seconds after the first fade begins.
            countText.animate().setDuration(500).alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (countText.getAlpha() == 1)
                        countText.animate().setDuration(500).alpha(0).setListener(this).start();
                    else {
                        countdown--;
                        runCountdown();
                    }
                }
            }).start();
        }
    }

    public void startRecording(final StartCallback startCallback) {
        this.startListener = startCallback;
        post(new Runnable() {
            @Override
            public void run() {
                if (recordingView != null) {
                    recordingView.countingDown = true;
                    recordingView.invalidate();
                }
                // Any label from an earlier run is removed and a fresh one is built, so repeated
                // calls do not stack labels on the tile.
                removeView(countText);
                countText = new TextViewExt(getContext());
                countText.setInputType(InputType.TYPE_CLASS_NUMBER);
                countText.setTextColor(Color.WHITE);
                countText.setAlpha(0f);
                countText.setGravity(Gravity.CENTER);
                // The label box is the tile size divided by 2.1; for example, a 210 px tile gives
                // a 100 x 100 px box. Auto-size then picks a text size from 1 to 100 sp in 1 sp
                // steps (unit 2 is sp) to fill that box.
                LayoutParams countTextLayoutParam = new LayoutParams((int) (CCItemDb.this.getWidth() / 2.1f), (int) (CCItemDb.this.getHeight() / 2.1f));
                countTextLayoutParam.addRule(CENTER_IN_PARENT, TRUE);
                countText.setLayoutParams(countTextLayoutParam);
                addView(countText, countTextLayoutParam);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(countText, 1, 100, 1, 2);
                countdown = 3;
                runCountdown();
            }
        });
    }

    public void stopRecording() {
        if (countText != null) {
            // The listener is cleared before cancel, so the fade chain's end callback cannot run.
            // Otherwise that callback would decrement countdown and keep counting, or even fire
            // onStart.
            countText.animate().setListener(null).cancel();
            countText.setAlpha(0f);
        }
        if (recordingView != null) {
            recordingView.countingDown = false;
            recordingView.invalidate();
        }
        // Any exception from the animation cleanup is logged, so the idle background below is
        // still restored.
        try {
            recordingView.getAnimation().cancel();
            recordingView.getAnimation().reset();
            recordingView.clearAnimation();
        } catch (Exception e) {
            Logger.logException("stopRecording", e);
        }
        setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the width from the spec; for example, a 300 px wide slot gives a 300
        // x 300 px tile.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    public void postInvalidate() {
        // The RecordingView is redrawn as well, so refreshing the tile also refreshes its
        // recording graphic.
        super.postInvalidate();
        if (recordingView != null) {
            recordingView.postInvalidate();
        }
    }

    public void setImageResource(final int res) {
        // This does nothing unless mode is 0 when called, so after setType(1) the icon is never
        // installed.
        if (mode == 0)
            post(new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setPadding(
                            getResources().getDimensionPixelSize(R.dimen._12sdp),
                            getResources().getDimensionPixelSize(R.dimen._12sdp),
                            getResources().getDimensionPixelSize(R.dimen._12sdp),
                            getResources().getDimensionPixelSize(R.dimen._12sdp)
                    );
                    LayoutParams imageViewLayoutParam = new LayoutParams(getWidth(), getHeight());
                    imageView.setLayoutParams(imageViewLayoutParam);
                    // All children are replaced, so the icon takes the place of any recording view
                    // or countdown label.
                    removeAllViews();
                    addView(imageView, imageViewLayoutParam);
                    imageView.setImageResource(res);
                }
            });
    }

    /**
     * The mode is stored at once. Only mode 1 builds a view, and that view replaces all current
     * children with a full-size RecordingView.
     */
    public void setType(int mode) {
        this.mode = mode;
        if (mode == 1)
            post(new Runnable() {
                @Override
                public void run() {
                    recordingView = new RecordingView(getContext());
                    recordingView.setWillNotDraw(false);
                    LayoutParams recordingViewLayoutParam = new LayoutParams(getWidth(), getHeight());
                    recordingView.setLayoutParams(recordingViewLayoutParam);
                    removeAllViews();
                    addView(recordingView, recordingViewLayoutParam);
                    recordingView.postInvalidate();
                }
            });
    }
}
