/*
 * Full-screen tutorial overlay that starts hidden and, on show(), places a copy of an icon at
 * given screen coordinates, scales its background in and starts a looping pulse around the icon.
 * The pulse loop runs growPulse, then flashHighlight with shrinkPulse, then growPulse again, and
 * stops once the overlay is no longer visible. A tap anywhere cancels the pulse, collapses the
 * background, hides the view and fires the callback.
 */
package com.ralrefen.openlauncher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.support.FileUtils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class TutorialView extends RelativeLayout {
	private ConstraintLayout allLayout;
	private View bgView;
	private View iconRingView;
	private View highlightView;
	private ImageView iconView;
	private TextViewExt messageView;
	
	public TutorialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void flashHighlight() {
		// Over 400 ms the highlight grows to 2x at 0.4 alpha. The end listener resets it to 1.1
		// scale and full alpha and hides it, so every flash starts from the same state.
		highlightView.animate().setDuration(400).scaleX(2f).scaleY(2f).alpha(0.4f).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				highlightView.setScaleX(1.1f);
				highlightView.setScaleY(1.1f);
				highlightView.setAlpha(1f);
				highlightView.setVisibility(GONE);
			}
			
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				highlightView.setVisibility(VISIBLE);
			}
		}).start();
	}
	
	private void growPulse() {
		// This is the only place the loop checks visibility. After a dismissal sets GONE, the 600
		// ms grow ends without starting another flash or shrink.
		iconRingView.animate().setDuration(600).scaleX(1.1f).scaleY(1.1f).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (getVisibility() == VISIBLE) {
					flashHighlight();
					shrinkPulse();
				}
			}
			
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}
		}).start();
	}
	
	private void shrinkPulse() {
		// Returns the ring to normal size and always hands control back to growPulse, which
		// decides whether the loop continues.
		iconRingView.animate().setDuration(400).scaleX(1f).scaleY(1f).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				growPulse();
			}
			
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}
		}).start();
	}
	
	private void initViews() {
		// Stays hidden until show() makes it visible.
		setVisibility(GONE);
		View view = inflate(getContext(), R.layout.view_tutorial, null);
		// -1, -1 is MATCH_PARENT in both directions.
		addView(view, new LayoutParams(-1, -1));
		allLayout = view.findViewById(R.id.view_tutorial_all);
		bgView = view.findViewById(R.id.view_tutorial_bg);
		iconView = view.findViewById(R.id.view_tutorial_ivIcon);
		highlightView = view.findViewById(R.id.view_tutorial_bg_icon0);
		iconRingView = view.findViewById(R.id.view_tutorial_bg_icon1);
		messageView = view.findViewById(R.id.view_tutorial_tvMsg);
		bgView.setBackgroundResource(R.drawable.view_tutorial_bg_v2);
	}
	
	public void show(Drawable iconSrc, String message, String buttonMessage, int[] iconSize, int[] iconPosition, final ActionCallback callback) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Listeners are removed before cancel because a cancelled animator still calls
				// onAnimationEnd. Otherwise that call would restart the pulse loop or run the
				// highlight reset.
				highlightView.animate().setListener(null).cancel();
				iconRingView.animate().setListener(null).cancel();
				bgView.animate().scaleX(0).scaleY(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						setVisibility(GONE);
						if (callback != null)
							callback.onTriggered();
					}
				}).start();
			}
		});
		// The same clearing lets show() be called again safely. Without it, a still-running
		// dismissal could hide the new overlay and fire the old callback.
		bgView.animate().setListener(null).cancel();
		highlightView.animate().setListener(null).cancel();
		iconRingView.animate().setListener(null).cancel();
		try {
			// A mutated copy keeps later changes from reaching the caller's drawable. If
			// getConstantState() returns null, the exception falls back to the original.
			iconView.setImageDrawable(iconSrc.getConstantState().newDrawable().mutate());
		} catch (Exception e) {
			iconView.setImageDrawable(iconSrc);
		}
		// set icon size
		int padding = FileUtils.dpToPx(getContext(), 8);
		iconView.setPadding(padding, padding, padding, padding);
		ConstraintLayout.LayoutParams lpiv = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
		// Padding is added on both sides so the drawable itself keeps iconSize. For example, a 96
		// px icon with 8 dp = 16 px padding gets a 128 px view.
		lpiv.width = iconSize[0] + padding * 2;
		lpiv.height = iconSize[1] + padding * 2;
		lpiv.leftMargin = 0;
		lpiv.topMargin = 0;
		iconView.setLayoutParams(lpiv);
		// set icon position
		bgView.setScaleX(0f);
		bgView.setScaleY(0f);
		ConstraintSet cs = new ConstraintSet();
		cs.clone(allLayout);
		cs.clear(iconView.getId(), ConstraintSet.LEFT);
		cs.clear(iconView.getId(), ConstraintSet.TOP);
		// Subtracting the padding puts the drawable, not the padded view, at iconPosition. For
		// example, x = 200 with 16 px padding gives a left margin of 184.
		cs.connect(iconView.getId(), ConstraintSet.LEFT, allLayout.getId(), ConstraintSet.LEFT, iconPosition[0] - padding);
		cs.connect(iconView.getId(), ConstraintSet.TOP, allLayout.getId(), ConstraintSet.TOP, iconPosition[1] - padding);
		cs.applyTo(allLayout);
		messageView.setText(message);
		setVisibility(VISIBLE);
		bgView.animate().scaleX(1f).scaleY(1f).setListener(null).start();
		growPulse();
	}
}
