/*
 * Previews and applies page transitions: a list of transformers sits above a two-page pager, and
 * picking one installs it on the pager and plays a short scripted drag so the effect is visible.
 * onCreate binds the views, paints the action bar white with black title text, then builds the
 * list and the pager, which starts with the transformer index stored in AppSettings.
 * startAnimation, createAnimator and its listeners share the animator and lastAnimatedValue
 * fields, turning absolute animated positions into the relative steps that fakeDragBy expects.
 * Pause, resume and destroy are passed on to the banner.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.AdapterSettingsTransformer;
import com.ralrefen.openlauncher.adapter.TransformerListener;
import com.ralrefen.openlauncher.adapter.TwoPageAdapter;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.widget.SmoothViewPager;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsTransformer extends LightThemeSettingsActivity {
    @BindView(R.id.activity_settings_transformer_all)
    RelativeLayout all;
    @BindView(R.id.activity_settings_transformer_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_transformer_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_transformer_vp)
    SmoothViewPager vp;
    @BindView(R.id.activity_settings_transformer_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_transformer_actionbar)
    RelativeLayout rlActionbar;
    private TwoPageAdapter pagerAdapter;

    @BindView(R.id.activity_settings_transformer_banner)
    Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_transformer);
        ButterKnife.bind(this);
        rlActionbar.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
        setupViews();
        setupBackButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.destroyAdView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (banner != null) {
            banner.pauseAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (banner != null) {
            banner.resumeAd();
        }
    }

    /**
     * The one preview animation in flight, kept so that a new selection can cancel it; its cancel
     * listener then ends the fake drag it was driving.
     */
    private Animator animator = null;
    /**
     * Previous animated pixel value, so each update feeds only the step since the last frame into
     * fakeDragBy; it must be zeroed whenever the animator's value restarts at 0.
     */
    private int lastAnimatedValue = 0;

    /**
     * Cancels any running preview first, so two animators never drive one drag, then starts the
     * new one only if the pager agrees to begin a fake drag; when beginFakeDrag returns false the
     * animator is stored but never started.
     */
    private void startAnimation(boolean reverse, int repeat) {
        if (animator != null) animator.cancel();
        lastAnimatedValue = 0;
        animator = createAnimator(reverse, repeat);
        if (vp.beginFakeDrag()) {
            animator.start();
        }
    }

    // Fake-drags the pager across its width to preview the selected transformer
    private Animator createAnimator(final boolean reverse, int repeat) {
        // Values run from 0 to width minus 1 over 600 ms with acceleration; with repeat 1 the
        // sweep plays twice, and each pass restarts at 0 in the same direction.
        ValueAnimator animator = ValueAnimator.ofInt(0, vp.getWidth() - 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (vp.isFakeDragging()) {
                    vp.endFakeDrag();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (vp.isFakeDragging()) {
                    vp.endFakeDrag();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each pass is its own drag: the previous one is ended, the step counter is zeroed
                // because the value jumps back to 0, and a fresh drag begins; without the reset
                // the first step would be a large negative jump.
                if (vp.isFakeDragging()) {
                    vp.endFakeDrag();
                }
                lastAnimatedValue = 0;
                vp.beginFakeDrag();
            }
        });

        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: frames at 0, 120 and 300 give steps of 120 and 180; with reverse set,
                // the pager is dragged by -120 and then -180.
                int currentValue = (int) animation.getAnimatedValue();
                int delta = currentValue - lastAnimatedValue;
                lastAnimatedValue = currentValue;
                vp.fakeDragBy(delta * (reverse ? -1 : 1));
            }
        });
        animator.setDuration(600);
        animator.setRepeatCount(repeat);
        return animator;
    }


    private void setupBackButton() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupViews() {
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setAdapter(new AdapterSettingsTransformer(this, new TransformerListener() {
            @Override
            public void onTransformerSelected(SmoothViewPager.PageTransformer pageTransformer) {
                // Transformers write alpha, translation, scale, rotation, pivot and visibility
                // straight onto the page views, so both pages are restored before the new
                // transformer takes over; otherwise values left by the previous effect would
                // persist.
                resetView(pagerAdapter.getPageOne());
                resetView(pagerAdapter.getPageTwo());
                vp.setPageTransformer(true, pageTransformer);
                // The drag direction follows the current page: page 0 uses the reversed (negative)
                // offsets, and any other page uses positive ones.
                if (vp.getCurrentItem() == 0) {
                    startAnimation(true, 1);
                } else {
                    startAnimation(false, 1);
                }
            }
        }));

        pagerAdapter = new TwoPageAdapter(this);
        vp.setAdapter(pagerAdapter);
        // The stored transformer index must be within AppPackageTable.entries, or this throws
        // ArrayIndexOutOfBoundsException.
        vp.setPageTransformer(true, AppPackageTable.entries[AppSettings.get().getTransformerPosition()].getTransformer());
        setupPlaceholder();
    }

    private void resetView(View childAt) {
        childAt.setAlpha(1.0f);
        childAt.setTranslationX(0.0f);
        childAt.setTranslationY(0.0f);
        // Integer division centres the pivot: a page 1081 px wide gets pivot 540.
        childAt.setPivotX(childAt.getWidth() / 2);
        childAt.setPivotY(childAt.getHeight() / 2);
        childAt.setScaleX(1.0f);
        childAt.setScaleY(1.0f);
        childAt.setRotation(0.0f);
        childAt.setRotationX(0.0f);
        childAt.setRotationY(0.0f);
        childAt.setVisibility(View.VISIBLE);
    }

    private void setupPlaceholder() {

    }

}
