/*
 * Shows a sheet listing widget providers installed by other apps, one entry per package, with
 * three shortcut buttons for this app's own weather, battery and photo providers. Choosing an
 * entry opens a second sliding panel whose ViewPager previews each provider of that entry. The
 * apply button passes the provider on the current page to Home.launcher.addWidget and finishes.
 * The list is built on a BackgroundExecutor after the entry animation ends, and typing in the
 * search box filters it through a SearchTask. Both sheets share the animating flag and
 * touchStartY: drags are ignored while a slide runs, and a drag released past half the sheet's
 * height dismisses it.
 */
package com.ralrefen.openlauncher.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.WidgetChooseAdapter;
import com.ralrefen.openlauncher.adapter.WidgetChooseListener;
import com.ralrefen.openlauncher.adapter.WidgetPreviewPagerAdapter;
import com.ralrefen.openlauncher.model.WidgetChooseItem;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.widgets.receiver.Battery11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Battery21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Battery22Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo22Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather22Provider;
import com.rd.PageIndicatorView;
import com.zallator.apps.view.EditTextExt;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.BackgroundExecutor;
import app.support.FileUtils;
import app.support.Logger;
import app.support.Prefs;

import java.util.ArrayList;

public class WidgetChoose extends AppCompatActivity {
	@BindView(R.id.activity_widget_choose_all)
	RelativeLayout rlAll;
	@BindView(R.id.activity_widget_choose_content)
	RelativeLayout rlContent;
	@BindView(R.id.activity_widget_choose_search_et)
	EditTextExt etSearch;
	@BindView(R.id.activity_widget_choose_search_tvCancel)
	TextViewExt tvCancel;
	@BindView(R.id.activity_widget_choose_search_ivClose)
	ImageView ivClose;
	@BindView(R.id.activity_widget_choose_default)
	LinearLayout llDefault;
	@BindView(R.id.activity_widget_choose_rcView)
	RecyclerView rcView;
	@BindView(R.id.activity_widget_choose_apply_all)
	RelativeLayout rlApplyAll;
	@BindView(R.id.activity_widget_choose_apply_content)
	RelativeLayout rlApplyContent;
	@BindView(R.id.activity_widget_choose_apply_content_tvApply)
	LinearLayout llApply;
	@BindView(R.id.activity_widget_choose_apply_tvLabel)
	TextViewExt applyTvLabel;
	@BindView(R.id.activity_widget_choose_apply_ivIcon)
	ImageView applyIvIcon;
	@BindView(R.id.activity_widget_choose_pb)
	ProgressBar pb;
	@BindView(R.id.activity_widget_choose_vp)
	ViewPager vp;
	@BindView(R.id.activity_widget_choose_pi)
	PageIndicatorView pagerIndicator;
	/**
	 * Owns the list on screen; its items are replaced in place after loading, after each search
	 * and when the search text is cleared.
	 */
	private WidgetChooseAdapter widgetAdapter;
	/**
	 * Full unfiltered list, empty until the background load finishes; it is reassigned rather than
	 * mutated, and SearchTask reads it from a worker thread.
	 */
	private ArrayList<WidgetChooseItem> widgetItems = new ArrayList<>();
	/**
	 * Raw Y of the last ACTION_DOWN, shared by the touch listeners of both sheets.
	 */
	private float touchStartY;
	/**
	 * Entry shown in the apply panel; the apply click indexes its list by the pager's current
	 * page, and it stays null until showWidgetItem first gets a non-empty entry.
	 */
	private WidgetChooseItem selectedItem;
	/**
	 * Reset to true by every showWidgetItem, so AppSettings.onWidgetSwiped is reported at most
	 * once each time the panel opens.
	 */
	private boolean firstSwipe = true;
	/**
	 * Kept so the previous panel's listener can be removed before a new one is added.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * True from the start to the end of any slide; both touch listeners return false while it is
	 * set.
	 */
	private boolean animating = false;
	/**
	 * Runs from onPostCreate, onResume and the system UI visibility listener, so the flags are
	 * applied again whenever the system changes them; it does nothing before rlAll is bound.
	 */
	private void updateSystemUiVisibility() {
		if (rlAll == null) return;
		// SYSTEM_UI_FLAG_IMMERSIVE_STICKY needs API 19, so older devices keep the default bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Immersive full screen; the navigation bar is hidden only when the setting asks for it
			if (AppSettings.getInstance().isFullscreen())
				rlAll.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			else
				rlAll.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	/**
	 * slideContent(false) finishes the activity once the sheet has slid off-screen.
	 */
	private void onBackgroundClick(View view) {
		slideContent(false);
	}

	/**
	 * Closes only the preview panel and returns to the list.
	 */
	private void onApplyBackgroundClick(View view) {
		slideApplyPanel(false);
	}

	/**
	 * Focusing the field also fires its focus listener, which shows the cancel and clear buttons.
	 */
	private void onSearchIconClick(View view) {
		etSearch.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Clearing focus first lets the focus listener hide the cancel and clear buttons; the empty
	 * text then makes afterTextChanged restore the full list and the shortcuts.
	 */
	private void onCancelSearchClick(View view) {
		etSearch.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
		etSearch.setText("");
	}

	/**
	 * Empties the query so afterTextChanged restores the full list, while focus and keyboard stay.
	 */
	private void onClearSearchClick(View view) {
		etSearch.setText("");
	}

	private void onApplyCloseClick(View view) {
		slideApplyPanel(false);
	}

	/**
	 * Filters widgetItems on a worker thread, keeping items in their original order; params[0] is
	 * the query already normalized by FileUtils.normalizeText in afterTextChanged.
	 */
	class SearchTask extends AsyncTask<String, Void, ArrayList<WidgetChooseItem>> {
		@Override
		protected ArrayList<WidgetChooseItem> doInBackground(String... params) {
			ArrayList<WidgetChooseItem> result = new ArrayList<>();
			for (WidgetChooseItem widgetItem : widgetItems) {
				// Plain String.contains, so an item matches only if the normalized query is a
				// literal substring of its search name.
				if (widgetItem.getSearchName(WidgetChoose.this).contains(params[0])) {
					result.add(widgetItem);
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<WidgetChooseItem> widgetItems) {
			super.onPostExecute(widgetItems);
			// Guards against a result arriving when no adapter exists.
			if (widgetAdapter == null) return;
			// The adapter keeps its own list, so its contents are swapped and the adapter notified
			// instead of handing it a new list.
			widgetAdapter.getItems().clear();
			widgetAdapter.getItems().addAll(widgetItems);
			widgetAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * At most one search runs; each text change cancels the previous task, and a cancelled
	 * AsyncTask does not run onPostExecute, so a stale result cannot overwrite a newer one.
	 */
	private SearchTask searchTask = null;

	/**
	 * Collects this package's three weather providers, in the order the manager lists them, into
	 * one entry; setProvider is called on each match, so the last match wins. With no match the
	 * list stays empty and showWidgetItem does nothing.
	 */
	private void onDefaultWeatherClick(View view) {
		WidgetChooseItem widgetWeather = new WidgetChooseItem(getString(R.string.widget_choose_title_weather));
		for (AppWidgetProviderInfo widgetInfo : Home.appWidgetManager.getInstalledProviders()) {
			if (widgetInfo.provider != null && widgetInfo.provider.getPackageName().equals(getPackageName())) {
				if (widgetInfo.provider.getClassName().equals(Weather11Provider.class.getName()) ||
						widgetInfo.provider.getClassName().equals(Weather21Provider.class.getName()) ||
						widgetInfo.provider.getClassName().equals(Weather22Provider.class.getName())) {
					widgetWeather.setProvider(widgetInfo.provider);
					widgetWeather.getList().add(widgetInfo);
				}
			}
		}
		showWidgetItem(widgetWeather);
	}

	/**
	 * Same as the weather shortcut, but for this package's three battery providers.
	 */
	private void onDefaultBatteryClick(View view) {
		WidgetChooseItem widgetItem = new WidgetChooseItem(getString(R.string.widget_choose_title_battery));
		for (AppWidgetProviderInfo widgetInfo : Home.appWidgetManager.getInstalledProviders()) {
			if (widgetInfo.provider != null && widgetInfo.provider.getPackageName().equals(getPackageName())) {
				if (widgetInfo.provider.getClassName().equals(Battery11Provider.class.getName()) ||
						widgetInfo.provider.getClassName().equals(Battery21Provider.class.getName()) ||
						widgetInfo.provider.getClassName().equals(Battery22Provider.class.getName())) {
					widgetItem.setProvider(widgetInfo.provider);
					widgetItem.getList().add(widgetInfo);
				}
			}
		}
		showWidgetItem(widgetItem);
	}

	/**
	 * Same as the weather shortcut, but for this package's three photo providers.
	 */
	private void onDefaultPhotoClick(View view) {
		WidgetChooseItem widgetItem = new WidgetChooseItem(getString(R.string.widget_choose_title_photo));
		for (AppWidgetProviderInfo widgetInfo : Home.appWidgetManager.getInstalledProviders()) {
			if (widgetInfo.provider != null && widgetInfo.provider.getPackageName().equals(getPackageName())) {
				if (widgetInfo.provider.getClassName().equals(Photo11Provider.class.getName()) ||
						widgetInfo.provider.getClassName().equals(Photo21Provider.class.getName()) ||
						widgetInfo.provider.getClassName().equals(Photo22Provider.class.getName())) {
					widgetItem.setProvider(widgetInfo.provider);
					widgetItem.getList().add(widgetInfo);
				}
			}
		}
		showWidgetItem(widgetItem);
	}

	/**
	 * Fills the preview panel from an entry and slides it in; a null entry, null list or empty
	 * list leaves the screen unchanged.
	 */
	private void showWidgetItem(WidgetChooseItem widgetItem) {
		if (widgetItem == null ||
				widgetItem.getList() == null ||
				widgetItem.getList().size() == 0) return;
		firstSwipe = true;
		selectedItem = widgetItem;
		// The header icon and label come from the first provider only; loadIcon exists from API
		// 21, so older versions use the raw icon resource.
		AppWidgetProviderInfo info = (AppWidgetProviderInfo) widgetItem.getList().get(0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			applyIvIcon.setImageDrawable(info.loadIcon(this, 320));
		} else {
			applyIvIcon.setImageResource(info.icon);
		}
		applyTvLabel.setText(widgetItem.getLabel(this));
		// A new pager adapter is built for each selection, so each one's preview pages start from
		// the entry's list.
		WidgetPreviewPagerAdapter adapter = new WidgetPreviewPagerAdapter(getSupportFragmentManager());
		adapter.getWidgets().clear();
		adapter.getWidgets().addAll(widgetItem.getList());
		vp.setAdapter(adapter);
		// Side padding with clipToPadding off lets the neighbouring previews show at the edges,
		// and the page margin keeps them apart.
		vp.setClipToPadding(false);
		vp.setPadding((int) getResources().getDimension(R.dimen._48sdp), 0, (int) getResources().getDimension(R.dimen._48sdp), 0);
		vp.setPageMargin((int) getResources().getDimension(R.dimen._40sdp));
		// Removing the old listener prevents listeners piling up over repeated selections, each
		// calling onWidgetSwiped.
		if (pageChangeListener != null) vp.removeOnPageChangeListener(pageChangeListener);
		pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (firstSwipe) {
					firstSwipe = false;
					AppSettings.getInstance().onWidgetSwiped();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		vp.addOnPageChangeListener(pageChangeListener);
		// Bound after setAdapter so the indicator reads the new page count.
		pagerIndicator.setViewPager(vp);
		// Made visible at alpha 0 so the panel gets laid out and has a real height before it is
		// moved off-screen, without flashing in its final position.
		rlApplyAll.setAlpha(0);
		rlApplyAll.setVisibility(View.VISIBLE);
		// Clearing the search here makes afterTextChanged restore the full list behind the panel.
		etSearch.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
		etSearch.setText("");
		// Posted so it runs after layout, when getHeight returns the panel's actual height for the
		// off-screen start.
		rlApplyContent.post(new Runnable() {
			@Override
			public void run() {
				rlApplyContent.setTranslationY(rlApplyContent.getHeight());
				rlApplyAll.setAlpha(1);
				slideApplyPanel(true);
				if(AppSettings.getInstance().showWidgetSwipeHint()) Toast.makeText(WidgetChoose.this, R.string.widget_swipe, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Slides the main sheet to 0 when show is true, or down by its own height when false,
	 * finishing the activity at the end. Example: height 1200, released at 700 > 600, so it slides
	 * to 1200 and the activity closes.
	 */
	private void slideContent(final boolean show) {
		animating = true;
		rlContent.animate().translationY(show ? 0 : rlContent.getHeight()).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animating = false;
				if (!show) {
					finish();
				}
			}
		}).start();
	}

	/**
	 * Also scales the main sheet to 0.96 behind the panel and back to 1 when the panel hides; the
	 * panel is set GONE only at the end of the hide, which is what onBackPressed checks.
	 */
	private void slideApplyPanel(final boolean show) {
		animating = true;
		rlApplyContent.animate().translationY(show ? 0 : rlApplyContent.getHeight()).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animating = false;
				if (!show) {
					rlApplyAll.setVisibility(View.GONE);
				}
			}
		}).start();
		if (show) {
			// A view's ViewPropertyAnimator keeps its listener for later animations, so the
			// listener left by slideContent is cleared here to keep it from running again when
			// this scale ends.
			rlContent.animate().scaleX(0.96f).scaleY(0.96f).setListener(null).start();
		} else {
			rlContent.animate().scaleX(1f).scaleY(1f).setListener(null).start();
		}
	}

	/**
	 * Back first closes an open preview panel, otherwise slides the sheet out, which finishes; the
	 * default handling runs only if the views are not bound.
	 */
	@Override
	public void onBackPressed() {
		if (rlContent != null && rlApplyAll != null && rlApplyAll.getVisibility() == View.VISIBLE) {
			slideApplyPanel(false);
			return;
		}
		if (rlContent != null) {
			slideContent(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_choose);
		// Must follow setContentView, since the binding looks views up in the inflated layout.
		ButterKnife.bind(this);
		widgetAdapter = new WidgetChooseAdapter(this);
		// Choosing a list row opens the same preview panel as the shortcut buttons.
		widgetAdapter.setListener(new WidgetChooseListener() {
			@Override
			public void onWidgetChosen(WidgetChooseItem widgetItem) {
				showWidgetItem(widgetItem);
			}
		});
		rcView.setLayoutManager(new LinearLayoutManager(this));
		rcView.setHasFixedSize(true);
		rcView.setAdapter(widgetAdapter);

		rlContent.setPadding(0, 0, 0, Prefs.getPrimaryCount());
		rlApplyContent.setPadding(0, 0, 0, Prefs.getPrimaryCount());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Applies the flags again after each system UI change, so bars the user reveals are hidden
		// again; exceptions are logged instead of thrown.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				try {
					updateSystemUiVisibility();
				} catch (Exception e) {
					Logger.logException("onSystemUiVisibilityChange", e);
				}
			}
		});

		// Posted so the height is known; the sheet starts one height below and slides to 0, and
		// the widget list is loaded only after that animation ends.
		rlContent.post(new Runnable() {
			@Override
			public void run() {
				rlContent.setTranslationY(rlContent.getHeight());
				rlContent.setAlpha(1);
				animating = true;
				rlContent.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						animating = false;
						// Group the installed widgets of other apps by package, skipping the calendar month/countdown widgets
						BackgroundExecutor.execute(new Runnable() {
							@Override
							public void run() {
								// Groups by linear scan: the first provider of a package makes a
								// new entry and later ones join it, e.g. providers A1, B1, A2 give
								// [A: A1, A2] and [B: B1]. The scan relies on the
								// WidgetChooseItem(widgetInfo) constructor setting a non-null
								// provider.
								final ArrayList<WidgetChooseItem> loaded = new ArrayList<>();
								for (AppWidgetProviderInfo widgetInfo : Home.appWidgetManager.getInstalledProviders()) {
									if (widgetInfo.provider != null && !widgetInfo.provider.getPackageName().equals(getPackageName())) {
										if (!widgetInfo.provider.getClassName().equals("com.android.calendar.widget.month.MonthWidgetProvider") &&
												!widgetInfo.provider.getClassName().equals("com.android.calendar.widget.countdown.CountdownWidgetProvider")) {
											boolean added = false;
											for (WidgetChooseItem widgetItem : loaded) {
												if (widgetItem.getProvider().getPackageName().equals(widgetInfo.provider.getPackageName())) {
													added = true;
													widgetItem.getList().add(widgetInfo);
													break;
												}
											}
											if (!added) {
												loaded.add(new WidgetChooseItem(widgetInfo));
											}
										}
									}
								}
								// Views and the adapter may only be touched on the UI thread, so
								// the swap and hiding the progress bar are posted there.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										widgetItems = loaded;
										widgetAdapter.getItems().clear();
										widgetAdapter.getItems().addAll(widgetItems);
										widgetAdapter.notifyDataSetChanged();
										pb.setVisibility(View.GONE);
									}
								});
							}
						});
					}
				}).start();
			}
		});

		updateSystemUiVisibility();

		rlAll.setOnClickListener((view) -> onBackgroundClick(view));
		rlApplyAll.setOnClickListener((view) -> onApplyBackgroundClick(view));
		// The sheet follows the finger downward only (upward drags are clamped to 0); on release
		// it either dismisses or snaps back, and consuming the events keeps them from reaching the
		// background click.
		rlContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// While a slide runs, the gesture is not consumed and the sheet is not moved.
				if (animating) return false;
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchStartY = motionEvent.getRawY();
						break;


					case MotionEvent.ACTION_MOVE:
						float newTranslationY = motionEvent.getRawY() - touchStartY;
						if (newTranslationY < 0) newTranslationY = 0;
						rlContent.setTranslationY(newTranslationY);
						break;


					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// Past half the height the sheet closes, e.g. height 1000 and a 501 px
						// drag closes, while a 500 px drag snaps back.
						if (rlContent.getTranslationY() > rlContent.getHeight() / 2.0f) {
							slideContent(false);
						} else {
							slideContent(true);
						}
						break;
				}
				return true;
			}
		});
		// Same drag rule as the main sheet, but releasing past half the height hides only the
		// preview panel.
		rlApplyContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (animating) return false;
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchStartY = motionEvent.getRawY();
						break;


					case MotionEvent.ACTION_MOVE:
						float newTranslationY = motionEvent.getRawY() - touchStartY;
						if (newTranslationY < 0) newTranslationY = 0;
						rlApplyContent.setTranslationY(newTranslationY);
						break;


					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (rlApplyContent.getTranslationY() > rlApplyContent.getHeight() / 2.0f) {
							slideApplyPanel(false);
						} else {
							slideApplyPanel(true);
						}
						break;
				}
				return true;
			}
		});
		findViewById(R.id.activity_widget_choose_header_search).setOnClickListener((view) -> onSearchIconClick(view));
		tvCancel.setOnClickListener((view) -> onCancelSearchClick(view));
		ivClose.setOnClickListener((view) -> onClearSearchClick(view));
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty query cancels any running search, restores the full list and shows the
				// shortcut buttons again.
				if (etSearch.getText().toString().isEmpty()) {
					if (searchTask != null) {
						searchTask.cancel(true);
						searchTask = null;
					}
					widgetAdapter.getItems().clear();
					widgetAdapter.getItems().addAll(widgetItems);
					widgetAdapter.notifyDataSetChanged();
					llDefault.setVisibility(View.VISIBLE);
				} else {
					// A non-empty query hides the shortcuts and replaces any running search with a
					// new one on the normalized text.
					llDefault.setVisibility(View.GONE);
					if (searchTask != null) {
						if (!searchTask.isCancelled()) {
							searchTask.cancel(true);
						}
						searchTask = null;
					}
					searchTask = new SearchTask();
					searchTask.execute(FileUtils.normalizeText(etSearch.getText().toString(), true, true));
				}
			}
		});
		// The cancel and clear buttons are shown only while the search field has focus.
		etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					ivClose.setVisibility(View.VISIBLE);
					tvCancel.setVisibility(View.VISIBLE);
				} else {
					ivClose.setVisibility(View.GONE);
					tvCancel.setVisibility(View.GONE);
				}
			}
		});
		// Adds the provider on the pager's current page; any exception is logged, and the activity
		// finishes either way without a slide.
		llApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Home.launcher.addWidget((AppWidgetProviderInfo) selectedItem.getList().get(vp.getCurrentItem()));
				} catch (Exception e) {
					Logger.logException("set widget", e);
				}
				finish();
			}
		});
		// Closing the panel behaves like tapping its background.
		findViewById(R.id.activity_widget_choose_apply_ivClose).setOnClickListener((view) -> onApplyCloseClick(view));
		findViewById(R.id.activity_widget_choose_default_weather).setOnClickListener((view) -> onDefaultWeatherClick(view));
		findViewById(R.id.activity_widget_choose_default_battery).setOnClickListener((view) -> onDefaultBatteryClick(view));
		findViewById(R.id.activity_widget_choose_default_photo).setOnClickListener((view) -> onDefaultPhotoClick(view));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applies the flags again when returning, since the system may have reset them while the
		// activity was in the background.
		updateSystemUiVisibility();
	}
}
