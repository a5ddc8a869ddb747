/*
 * Shows full-screen interstitial ads from AdMob and ironSource, plus a custom popup activity, and
 * passes a caller's pending object to a Callback once an ad closes. The constructor starts an
 * AdMob load behind several Prefs checks. loadIronSourcePopup must be called with an Activity
 * before ironSource ads can show. showPopup tries the custom popup by random chance, then AdMob,
 * then ironSource, and records the show time. showSplashPopup picks the network from a config
 * value, and the fromSplash flag shared with the AdMob listener decides which click event is
 * logged.
 */
package com.zallator.apps.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import app.core.AdConstants;
import app.core.App2;
import ads.listener.Callback;
import app.support.Logger;
import app.support.Prefs;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Random;

public class PopupAdManager {

	private Context context;
	private App2 app;

	private InterstitialAd interstitial;
	private Callback callback;
	/**
	 * Each show method sets this, so a later AdMob click is logged as click_popup_splash or
	 * click_popup_settings according to the most recent show path.
	 */
	private boolean fromSplash = true;
	/**
	 * Held until an ad closes, then handed to the callback by releasePending.
	 */
	private Object pendingObject = null;

	public PopupAdManager(Context context) {
		this.context = context;
		app = (App2) context.getApplicationContext();
		loadAdmobPopup();
	}

	/**
	 * The Prefs gates run in order, and any failing gate returns early and leaves interstitial
	 * unchanged, which is null on the first call. The show methods then fall through to
	 * ironSource.
	 */
	private void loadAdmobPopup() {
		if (!Prefs.isAdsEnabled()) {
			Logger.logDebug("loadAdmobControl false. khong load popup admob");
			return;
		}

		if (!Prefs.isRefreshDue()) {
			Logger.logDebug("chưa đủ thời gian để load lại admob popup");
			return;
		}

		if (!Prefs.canShowAds()) {
			Logger.logInfo("checkAdsPerday false, không load popup admob");
			return;
		}

		if (!Prefs.isPremium()) {
			Logger.logVerbose("load popup admob: " + app.getBaseConfig().getKey().getAdmob().getPopup());
			interstitial = new InterstitialAd(context);
			interstitial.setAdUnitId(app.getBaseConfig().getKey().getAdmob().getPopup());
			interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// Runs before the enabled check, so the callback still gets its object even
					// when ads have been disabled in the meantime.
					releasePending();

					if (!Prefs.isAdsEnabled()) {
						Logger.logDebug("loadAdmobControl false. khong load popup admob");
						return;
					}
					// Loads again after each close so the next show finds a loaded ad. The same
					// listener stays attached.
					if (interstitial != null)
						interstitial.loadAd(new AdRequest.Builder().build());
				}

				@Override
				public void onAdFailedToLoad(LoadAdError e) {
					super.onAdFailedToLoad(e);
					Logger.logError("error load popup admob: " + e.getMessage() + "   " + e.getCode());
					// set thoi gian load ads
					Prefs.saveCurrentTime();
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
					Logger.logDebug("onAdLeftApplication popup admob");
					// Leaving the app from an ad is treated as a click here.
					Prefs.checkClickBan(null);
					if (fromSplash) {
						App2.getInstance().logEvent("click_popup_splash");
					} else {
						App2.getInstance().logEvent("click_popup_settings");
					}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					Logger.logDebug("loadded popup admob.");
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}

			});
			interstitial.loadAd(new AdRequest.Builder().build());
		} else {
			Logger.logInfo("da purchase khong load popup admob");
		}
	}

	public void loadIronSourcePopup(Activity act) {
		IronSource.init(act, act.getString(AdConstants.APP_KEY_IRONSOURCE), IronSource.AD_UNIT.INTERSTITIAL);
		IntegrationHelper.validateIntegration(act);

		IronSource.setInterstitialListener(new InterstitialListener() {
			@Override
			public void onInterstitialAdLoadFailed(IronSourceError error) {
				Logger.logError("load popup ironSource: " + error.getErrorCode() + "  " + error.getErrorMessage());
			}

			@Override
			public void onInterstitialAdReady() {
				Logger.logDebug("loadded popup ironSource");
			}

			@Override
			public void onInterstitialAdClosed() {
				if (app != null)
					app.onAdsPause();
				releasePending();
				// Reloads after each close so a later isInterstitialReady check can succeed.
				IronSource.loadInterstitial();
			}

			@Override
			public void onInterstitialAdOpened() {
				if (app != null)
					app.onAdsPause();
			}

			@Override
			public void onInterstitialAdShowFailed(IronSourceError error) {
			}

			@Override
			public void onInterstitialAdShowSucceeded() {
			}

			@Override
			public void onInterstitialAdClicked() {
			}
		});

		IronSource.loadInterstitial();
	}

	/**
	 * Calls the callback even when pendingObject is null, for example after a splash show. It then
	 * clears the field so a second close cannot deliver the same object twice. With no callback
	 * set, the object is simply dropped.
	 */
	public void releasePending() {
		if (callback != null) {
			callback.onResult(pendingObject);
		}
		pendingObject = null;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Returns true only when a popup or ad was actually started, after storing pending for later
	 * release. False means nothing was shown and pending was not stored.
	 */
	public boolean showPopup(Activity activity, Object pending) {
		try {
			if (Prefs.isPremium()) {
				Logger.logInfo("da purchase khong hien thi popup");
				return false;
			}
			// Both time gates compare elapsed milliseconds with config values in seconds times
			// 1000. With a start delay of 30, a call 20000 ms after Prefs.getLastTime returns
			// false.
			long now = System.currentTimeMillis();
			/**
			 * Kiem tra thoi gian truoc khi show popup custom
			 */
			if ((now - Prefs.getLastTime()) < (app.getBaseConfig().getConfig_ads().getTime_start_show_popup_setting_launcher()
					* 1000)) {
				Logger.logInfo("Chua du thoi gian start");
				return false;
			}
			/**
			 * Kiem tra thoi gian truoc khi show popup custom
			 */
			if ((now - Prefs.getById(AdConstants.POPUP_TIME_KEY,0l)) < (app.getBaseConfig().getConfig_ads()
					.getOffset_time_show_popup_setting_launcher() * 1000)) {
				Logger.logInfo("Chua du thoi gian show before");
				return false;
			}

			fromSplash = false;
			// nextInt(100) yields 0 to 99, so a config value of 30 picks the custom popup on about
			// 30% of calls. A value of 0 never picks it and 100 always does, provided more_apps is
			// non-empty.
			if (new Random().nextInt(100) < app.getBaseConfig().getThumnail_config().getRandom_show_popup_hdv()
					&& app.getBaseConfig().getMore_apps().size() > 0) {
				try {
					this.pendingObject = pending;
					Logger.logInfo("show popup custom object: " + pending.toString());
					activity.startActivityForResult(new Intent(activity, PopupCustom.class),
							1221);
					Prefs.putByResId(AdConstants.POPUP_TIME_KEY, System.currentTimeMillis());
					return true;
				} catch (Exception e) {
					Logger.logException("error start popup custom", e);
					return false;
				}
			}

			Logger.logDebug("show popup admob: " + app.getBaseConfig().getKey().getAdmob().getPopup());
			// If an ad is loaded but canShowAds is false, control falls through to ironSource
			// without reloading. If no ad is loaded, a load is started and ironSource is still
			// tried in the same call.
			if (interstitial != null && interstitial.isLoaded()) {
				if (Prefs.canShowAds()) {
					this.pendingObject = pending;
					interstitial.show();
					App2.getInstance().logEvent("show_popup_settings");
					Prefs.putByResId(AdConstants.POPUP_TIME_KEY, System.currentTimeMillis());
					return true;
				}
			} else {
				loadAdmobPopup();
			}

			Logger.logDebug("show popup ironSource");
			if (IronSource.isInterstitialReady()) {
				this.pendingObject = pending;
				IronSource.showInterstitial();
				Prefs.putByResId(AdConstants.POPUP_TIME_KEY, System.currentTimeMillis());
				return true;
			}
		} catch (Exception e) {
			Logger.logException("popup", e);
		}
		return false;
	}

	/**
	 * Config value 0 shows nothing, and 2 tries AdMob first with ironSource as fallback. Any other
	 * value goes straight to ironSource. This path never sets pendingObject or the popup time key.
	 */
	public boolean showSplashPopup(Activity activity) {
		try {
			if (Prefs.isPremium()) {
				Logger.logDebug("da purchase khong hien thi popup");
				return false;
			}
			fromSplash = true;
			/**
			 * thong tin lay tu config 0 - khong show, 1 - san cua iron, 2 - san
			 * cua admob
			 */
			if (app.getBaseConfig().getConfig_ads().getIs_show_popup_splash() == 0) {
				return false;
			}
			if (app.getBaseConfig().getConfig_ads().getIs_show_popup_splash() == 2) {
				Logger.logDebug("show popup admob: " + app.getBaseConfig().getKey().getAdmob().getPopup());
				if (interstitial != null && interstitial.isLoaded()) {
					if (Prefs.canShowAds()) {
						interstitial.show();
						App2.getInstance().logEvent("show_popup_splash");
						return true;
					}
				} else {
					loadAdmobPopup();
				}
			}

			Logger.logDebug("show popup ironSource");
			// Reached for any nonzero config other than 2, and as the fallback when AdMob could
			// not show.
			if (IronSource.isInterstitialReady()) {
				IronSource.showInterstitial();
				return true;
			}
		} catch (Exception e) {
			Logger.logException("popup splash", e);
		}
		return false;
	}
}
