/*
 * A PIN keypad view. Each of ten digit keys appends to the input string, and a row of dots fills
 * to show how many digits have been typed. Once four digits are typed (or six when 4-digit mode is
 * off), the listener receives that many leading characters after a 240 ms delay. resetPin clears
 * the input and the dots, either at once or after a shake animation whose end calls
 * resetPin(false). After the first layout pass, the rows starting at keys 5, 8 and 0 get top
 * margins computed from the screen width.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ralrefen.openlauncher.Application;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.widget.pin.res.attrs.PinAttrs;

public class KeyBoardPIN extends RelativeLayout implements View.OnClickListener {
    private TextViewExt msgView;
    /**
     * Grows by one character per digit tap and is cleared only by resetPin, so taps beyond the
     * limit keep appending until the owner resets.
     */
    private String input = "";
    private LinearLayout dotsLayout;
    private ImageView dot0;
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    private ImageView dot5;
    private LinearLayout keyLayout5;
    private LinearLayout keyLayout8;
    private RelativeLayout keyLayout0;
    private Application app;
    private KeyBoardPINListener listener = null;
    private Animation dotsAnimation;
    /**
     * Defaults to 4-digit mode. Dots 4 and 5 keep their layout visibility until set4Digit is
     * called.
     */
    private boolean use4Digit = true;

    public KeyBoardPIN(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
        initView();
    }

    /**
     * Maps a key's id to its digit. Any other view yields "", which appends nothing.
     */
    private String digitFor(View v) {
        int id = v.getId();
        if (id == R.id.ll0) {
            return "0";
        }
        if (id == R.id.ll1) {
            return "1";
        }
        if (id == R.id.ll2) {
            return "2";
        }
        if (id == R.id.ll3) {
            return "3";
        }
        if (id == R.id.ll4) {
            return "4";
        }
        if (id == R.id.ll5) {
            return "5";
        }
        if (id == R.id.ll6) {
            return "6";
        }
        if (id == R.id.ll7) {
            return "7";
        }
        if (id == R.id.ll8) {
            return "8";
        }
        if (id == R.id.ll9) {
            return "9";
        }
        return "";
    }

    /**
     * Dot i is filled when the input is longer than i, and nothing here empties a dot. In 4-digit
     * mode, typing "1234" fills dots 0 to 3 and schedules delivery of "1234". A fifth tap before a
     * reset schedules a second delivery, again of substring(0, 4).
     */
    private void updateDots() {
        if (input.length() > 0) {
            dot0.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);

            if (input.length() > 1) {
                dot1.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);

                if (input.length() > 2) {
                    dot2.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);

                    if (input.length() > 3) {
                        dot3.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);

                        if (use4Digit) {
                            // The runnable reads input when it runs, 240 ms later. If resetPin ran
                            // in between, the length is below 4 and nothing is sent.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        if (input.length() >= 4) {
                                            listener.onPinEntered(input.substring(0, 4));
                                        }
                                    }
                                }
                            }, 240);
                        } else {
                            if (input.length() > 4) {
                                // In 6-digit mode, "123456" fills dots 4 and 5 and, after the
                                // delay, delivers "123456".
                                dot4.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);


                                if (input.length() > 5) {
                                    dot5.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);


                                    if (!use4Digit) {
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (listener != null) {
                                                    if (input.length() >= 6) {
                                                        listener.onPinEntered(input.substring(0, 6));
                                                    }
                                                }
                                            }
                                        }, 240);

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * GONE takes the fifth and sixth dots out of the layout entirely in 4-digit mode.
     */
    private void updateDotVisibility() {
        if (use4Digit) {
            dot4.setVisibility(GONE);
            dot5.setVisibility(GONE);
        } else {
            dot4.setVisibility(VISIBLE);
            dot5.setVisibility(VISIBLE);
        }
    }

    private void initView() {
        // The cast requires the application context to be this app's Application class, which
        // provides getScreenWidth for the margin calculation.
        app = (Application) getContext().getApplicationContext();
        View view = inflate(getContext(), R.layout.view_keyboard_pin, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view, params);
        msgView = view.findViewById(R.id.view_keyboard_pin_tvMsg);
        androidx.constraintlayout.widget.ConstraintLayout cl = view.findViewById(R.id.view_keyboard_pin_all);

        view.findViewById(R.id.ll0).setOnClickListener(this);
        view.findViewById(R.id.ll1).setOnClickListener(this);
        view.findViewById(R.id.ll2).setOnClickListener(this);
        view.findViewById(R.id.ll3).setOnClickListener(this);
        view.findViewById(R.id.ll4).setOnClickListener(this);
        view.findViewById(R.id.ll5).setOnClickListener(this);
        view.findViewById(R.id.ll6).setOnClickListener(this);
        view.findViewById(R.id.ll7).setOnClickListener(this);
        view.findViewById(R.id.ll8).setOnClickListener(this);
        view.findViewById(R.id.ll9).setOnClickListener(this);

        LinearLayout keyLayout1 = view.findViewById(R.id.ll1);
        LinearLayout keyLayout2 = view.findViewById(R.id.ll2);
        LinearLayout keyLayout3 = view.findViewById(R.id.ll3);
        LinearLayout keyLayout4 = view.findViewById(R.id.ll4);
        keyLayout5 = view.findViewById(R.id.ll5);
        LinearLayout keyLayout6 = view.findViewById(R.id.ll6);
        LinearLayout keyLayout7 = view.findViewById(R.id.ll7);
        keyLayout8 = view.findViewById(R.id.ll8);
        LinearLayout keyLayout9 = view.findViewById(R.id.ll9);
        keyLayout0 = view.findViewById(R.id.ll0);

        dot0 = view.findViewById(R.id.ivDot0);
        dot1 = view.findViewById(R.id.ivDot1);
        dot2 = view.findViewById(R.id.ivDot2);
        dot3 = view.findViewById(R.id.ivDot3);
        dot4 = view.findViewById(R.id.ivDot4);
        dot5 = view.findViewById(R.id.ivDot5);
        dotsLayout = view.findViewById(R.id.view_keyboard_pin_llDot);

        dotsAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.keyboard_pin_item);
        // When the shake ends, resetPin(false) empties all six dots. The input was already cleared
        // when the animation started.
        dotsAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetPin(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Runs after the view has been attached and laid out, when the key layout params exist.
        // The margin is (screen width minus three button sizes) / 8. For example, a 1080 px width
        // with 300 px buttons gives (1080 - 900) / 8 = 22.5, so each margin is 22 px. The casts
        // require the keys' parent to be a ConstraintLayout.
        post(new Runnable() {
            @Override
            public void run() {
                float padding = (app.getScreenWidth() - getContext().getResources().getDimension(R.dimen.size_circle_btn) * 3) / 8.0f;
                ViewGroup.MarginLayoutParams params1 = (ConstraintLayout.LayoutParams) keyLayout5.getLayoutParams();
                params1.topMargin = (int) padding;
                keyLayout5.setLayoutParams(params1);

                params1 = (ConstraintLayout.LayoutParams) keyLayout8.getLayoutParams();
                params1.topMargin = (int) padding;
                keyLayout8.setLayoutParams(params1);

                params1 = (ConstraintLayout.LayoutParams) keyLayout0.getLayoutParams();
                params1.topMargin = (int) padding;
                keyLayout0.setLayoutParams(params1);
            }
        });
    }

    /**
     * Views built without XML attributes pass null and skip the read. recycle returns the
     * TypedArray to the system and must come after the reads.
     */
    private void setAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, PinAttrs.styleable);
        int color;
        if (a.hasValue(0)) {
            color = a.getColor(0, ContextCompat.getColor(getContext(), R.color.app_lock_blue));
        }

        a.recycle();
    }

    public boolean is4Digit() {
        return use4Digit;
    }

    /**
     * With animate true, the dots stay filled until the shake ends, but input is cleared at once,
     * so new taps start from empty.
     */
    public void resetPin(boolean animate) {
        if (animate) {
            dotsLayout.startAnimation(dotsAnimation);
        } else {
            dot0.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
            dot1.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
            dot2.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
            dot3.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
            dot4.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
            dot5.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
        }

        input = "";
    }

    /**
     * A tap that maps to no digit still calls updateDots, which can schedule the pending delivery
     * again.
     */
    @Override
    public void onClick(View view) {
        String newDigit = digitFor(view);
        input += newDigit;
        updateDots();
    }

    /**
     * Switching mode changes only the dot visibility. The current input and the filled dots are
     * kept.
     */
    public void set4Digit(boolean digit) {
        use4Digit = digit;
        updateDotVisibility();
    }

    /**
     * Holds one listener; a new call replaces it. With null, the scheduled deliveries send
     * nothing.
     */
    public void setKeyBoardPINListener(KeyBoardPINListener listener) {
        this.listener = listener;
    }

    /**
     * The null check covers calls made before initView has found the message view.
     */
    public void setMsg(String msg) {
        if (msgView != null) {
            msgView.setText(msg);
        }
    }
}
