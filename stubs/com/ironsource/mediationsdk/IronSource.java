// A plain stand-in for the ironSource mediation SDK, which isn't served here. No ad ever
// loads: the listeners hear a failure, as with no network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    public enum AD_UNIT {
        INTERSTITIAL, BANNER
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static InterstitialListener interstitialListener;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /** Tells the banner's listener, on the main thread, that it failed to load. */
    public static void loadBanner(final IronSourceBannerLayout banner) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (banner.getBannerListener() != null) {
                    banner.getBannerListener().onBannerAdLoadFailed(IronSourceError.noNetwork());
                }
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Tells the interstitial listener, on the main thread, that the ad failed to load. */
    public static void loadInterstitial() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFailed(IronSourceError.noNetwork());
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /** Nothing is loaded: the listener hears that the show failed. */
    public static void showInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(IronSourceError.noNetwork());
        }
    }
}
