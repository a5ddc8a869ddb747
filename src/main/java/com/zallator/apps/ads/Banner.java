/*
 * A RelativeLayout that fills itself with one ad and reports the outcome to a BannerListener.
 * loadAd stops with onAdFailed for a disabled slide-menu slot or a premium user, and repeats
 * onAdLoaded when an ad is already up. Otherwise it either shows a promoted app's image loaded
 * with Glide, or goes to a network ad. The network path tries an AdMob banner and falls back to an
 * ironSource banner, which only slide-menu banners may show. adLoaded is shared by every path:
 * each success sets it, and clearBanner resets it through destroyAdView.
 */
package com.zallator.apps.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.zallator.apps.dao.BaseConfig;

import app.core.App2;
import app.core.AdConstants;
import app.core.AttrIds;
import app.core.DimenIds;
import app.support.FileUtils;
import app.support.Logger;
import app.support.Prefs;

import java.util.Random;

public class Banner extends RelativeLayout {
    private AdView adView;
    /**
     * Defaults here can be overridden by XML in setAttributes. thumbnail picks the 250 dp
     * rectangle over the 50 dp strip, preferThumbnail forces the promoted-image path, and
     * inSlideMenu gates ironSource and picks the analytics event names.
     */
    private boolean adLoaded = false, thumbnail = false, autoLoad = true, preferThumbnail = false, showPadding = true, inSlideMenu = false;
    private BannerListener BannerListener;
    private App2 app;
    private ImageView thumbnailView = null;
    /**
     * Time of the last AdMob failure in ms; the initial 0 means the first call is never throttled.
     */
    private long lastAdFailTime = 0;
    /**
     * Static, so one ironSource banner view is reused by every Banner and moved between parents in
     * loadIronSourceBanner.
     */
    private static IronSourceBannerLayout ironSourceBanner;

    /**
     * Attributes are read before init, so autoLoad and the other flags are already set when loadAd
     * runs.
     */
    public Banner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setAttributes(attributeSet);
        init();
    }

    /**
     * autoLoad keeps its true default here, so loading starts at once.
     */
    public Banner(Context context, boolean thumbnail, boolean showPadding) {
        super(context);
        this.thumbnail = thumbnail;
        this.showPadding = showPadding;
        init();
    }

    /**
     * Removes children and padding so a failed slot takes no space, and destroys any AdMob view,
     * which also resets adLoaded.
     */
    private void clearBanner() {
        removeAllViews();
        setPadding(0, 0, 0, 0);
        destroyAdView();
    }

    private void init() {
        // The config held by App2 drives every later choice of ad source.
        app = (App2) getContext().getApplicationContext();
        if (autoLoad) {
            loadAd();
        }
    }

    private void loadAdmobBanner() {
        if (!Prefs.isAdsEnabled()) {
            Logger.logDebug("loadAdmobControl false. khong load banner admob. chuyen sang load irc");
            loadIronSourceBanner();
            return;
        }

        // 3600000 ms is one hour. After a failure at time t, a retry at t+30 min goes to
        // ironSource, while a retry at t+61 min tries AdMob again.
        if (System.currentTimeMillis() - lastAdFailTime <= 3600000) {
            Logger.logDebug("chưa đủ thời gian để load lại admob banner. chuyển sang load irc");
            loadIronSourceBanner();
            return;
        }

        Logger.logDebug("load admob " + (thumbnail ? "thumbnail" : "banner") + " " + app.getBaseConfig().getKey().getAdmob().getBanner());
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView = new AdView(getContext());
        if (thumbnail) {
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        } else {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // Without a WindowManager it returns before any view is added, and no listener is
            // called.
            if (wm == null) return;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            float widthPixels = displayMetrics.widthPixels;
            float density = displayMetrics.density;

            // Adaptive banners take width in dp: pixels divided by density, e.g. 1080 px at
            // density 2.75 gives 392.7, truncated to 392.
            int adWidth = (int) (widthPixels / density);
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth));
        }

        // The height is the chosen ad size's dp height converted to px, so the container fits
        // either the rectangle or the adaptive strip.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FileUtils.dpToPx(getContext(), adView.getAdSize().getHeight()));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(params);
        adView.setAdUnitId(app.getBaseConfig().getKey().getAdmob().getBanner());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Recording the time arms the one-hour skip at the top of this method, then falls
                // back.
                lastAdFailTime = System.currentTimeMillis();
                Logger.logError("banner admob fail " + loadAdError.getMessage() + "   " + loadAdError.getCode());
                loadIronSourceBanner();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Logger.logDebug("onAdLeftApplication banner admob");

                if (inSlideMenu) {
                    App2.getInstance().logEvent("click_banner_home");
                } else {
                    App2.getInstance().logEvent("click_banner_settings");
                }

                // Prefs decides whether this click leads to a ban; onBanned posts its work to the
                // view's thread, which drops the ad, clears the slot and reports failure.
                Prefs.checkClickBan(new Prefs.BanCallback() {
                    @Override
                    public void onBanned() {
                        Banner.this.post(new Runnable() {
                            @Override
                            public void run() {
                                adLoaded = false;
                                app.onAdsResume();
                                clearBanner();
                                if (BannerListener != null) {
                                    BannerListener.onAdFailed();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.logVerbose("onAdLoaded banner admob");

                if (inSlideMenu) {
                    App2.getInstance().logEvent("show_banner_home");
                } else {
                    App2.getInstance().logEvent("show_banner_settings");
                }
                adLoaded = true;

                if (BannerListener != null) BannerListener.onAdLoaded();
            }
        });
        adView.loadAd(adRequest);
        // Old children are removed and padding applied so only the new AdView shows; loading has
        // already started before it is attached.
        removeAllViews();
        if (showPadding) {
            setPadding(0, (int) getResources().getDimension(DimenIds.banner_padding), 0, (int) getResources().getDimension(DimenIds.banner_padding));
        }
        addView(adView, adView.getLayoutParams());
    }

    /**
     * Only slide-menu banners may use ironSource; any other Banner clears itself here and reports
     * failure.
     */
    private void loadIronSourceBanner() {
        if (!inSlideMenu) {
            clearBanner();
            if (BannerListener != null) {
                BannerListener.onAdFailed();
            }
            return;
        }
        Logger.logDebug("load banner irc");
        try {
            IronSource.init((Activity) getContext(), getContext().getString(AdConstants.ironsource_app_key), IronSource.AD_UNIT.BANNER);
            // Created only on the first call; later Banners reuse the same view.
            if (ironSourceBanner == null) {
                ironSourceBanner = IronSource.createBanner((Activity) getContext(), ISBannerSize.BANNER);
            }
            // The banner is shared, so it reports to the Banner that loads it now.
            ironSourceBanner.setBannerListener(new com.ironsource.mediationsdk.sdk.BannerListener() {
                    @Override
                    public void onBannerAdLoaded() {
                        Logger.logInfo("onBannerAdLoaded irSrc");
                        adLoaded = true;
                        if (BannerListener != null) {
                            BannerListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                        Logger.logError("ironSourceError " + ironSourceError.getErrorMessage() + "    " + ironSourceError.getErrorCode());
                        clearBanner();
                        if (BannerListener != null) {
                            BannerListener.onAdFailed();
                        }
                    }

                    @Override
                    public void onBannerAdClicked() {

                    }
                });
                // The ironSource banner gets a fixed 50 dp height, centred horizontally.
                RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FileUtils.dpToPx(getContext(), 50));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ironSourceBanner.setLayoutParams(params);

            removeAllViews();
            // A View can have only one parent, and addView would throw if the shared banner were
            // still inside another Banner, so it is detached first.
            if (ironSourceBanner.getParent() != null) {
                ((ViewGroup) ironSourceBanner.getParent()).removeView(ironSourceBanner);
            }
            if (showPadding) {
                setPadding(0, (int) getResources().getDimension(DimenIds.banner_padding), 0, (int) getResources().getDimension(DimenIds.banner_padding));
            }
            addView(ironSourceBanner, ironSourceBanner.getLayoutParams());
            IronSource.loadBanner(ironSourceBanner);
        } catch (Exception e) {
            // Exceptions here, including a context that is not an Activity for the casts above,
            // are logged and no listener is called.
            Logger.logException("banner irc", e);
        }
    }

    /**
     * Each flag is changed only when the XML sets it, so the field defaults stand otherwise; null
     * attributes leave every default.
     */
    private void setAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray styledAttributes = getContext().obtainStyledAttributes(attributeSet, AttrIds.Banner);
            if (styledAttributes.hasValue(AttrIds.Banner_thumbnail)) {
                thumbnail = styledAttributes.getBoolean(AttrIds.Banner_thumbnail, false);
            }

            if (styledAttributes.hasValue(AttrIds.Banner_autoLoad)) {
                autoLoad = styledAttributes.getBoolean(AttrIds.Banner_autoLoad, true);
            }

            if (styledAttributes.hasValue(AttrIds.Banner_preferThumbnail)) {
                preferThumbnail = styledAttributes.getBoolean(AttrIds.Banner_preferThumbnail, false);
            }

            if (styledAttributes.hasValue(AttrIds.Banner_showPadding)) {
                showPadding = styledAttributes.getBoolean(AttrIds.Banner_showPadding, true);
            }

            if (styledAttributes.hasValue(AttrIds.Banner_inSlideMenu)) {
                inSlideMenu = styledAttributes.getBoolean(AttrIds.Banner_inSlideMenu, false);
            }

            // The TypedArray is returned to the framework and must not be read afterwards.
            styledAttributes.recycle();
        }
    }

    public void destroyAdView() {
        adLoaded = false;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    public void loadAd() {
        // getSearch_screen acts as a mode for slide-menu banners: 0 hides them here, 1 sends them
        // straight to ironSource below, and other values follow the normal AdMob path.
        if (inSlideMenu && app.getBaseConfig().getNative_launcher().getSearch_screen() == 0) {
            Logger.logDebug("control banner slide menu = 0. không hiện");
            clearBanner();
            if (BannerListener != null) {
                BannerListener.onAdFailed();
            }
            return;
        }

        if (Prefs.isPremium()) {
            Logger.logDebug("da purchase. khong hien banner");
            clearBanner();
            if (BannerListener != null) {
                BannerListener.onAdFailed();
            }
            return;
        }

        // A loaded ad is kept, and the listener is told again so a caller attached late still
        // hears success.
        if (adLoaded) {
            Logger.logDebug("banner da load thanh cong tu truoc");
            if (BannerListener != null) {
                BannerListener.onAdLoaded();
            }
            return;
        }

        // The condition groups as (!preferThumbnail && roll >= threshold) || no promoted apps.
        // nextInt(100) gives 0–99, so a threshold of 30 sends rolls 0–29, about 30%, to the image
        // path. An empty more_apps list always takes the network path, which also keeps the
        // nextInt below from getting a zero bound.
        try {
            // a promoted app's image is shown instead when preferred or picked at random, if there is one
            if (!preferThumbnail && new Random().nextInt(100) >= app.getBaseConfig().getThumnail_config().getRandom_show_thumbai_hdv()
                    || app.getBaseConfig().getMore_apps().size() <= 0) {

                // When Prefs.canShowAds is false only ironSource is tried, and that becomes a
                // failure for banners outside the slide menu.
                if (Prefs.canShowAds()) {
                    if (inSlideMenu && app.getBaseConfig().getNative_launcher().getSearch_screen() == 1) {
                        Logger.logDebug("banner ở slidemenu và config = 1 -> loadIrc");
                        loadIronSourceBanner();
                    } else {
                        loadAdmobBanner();
                    }
                } else {
                    Logger.logDebug("checkAdsPerday false -> loadIrc");
                    loadIronSourceBanner();
                }

            } else {
                // The ImageView is built once per Banner and reused; 250 dp matches the rectangle
                // size and 50 dp the strip.
                if (thumbnailView == null) {
                    thumbnailView = new ImageView(getContext());
                    LayoutParams layoutParams;
                    if (thumbnail) {
                        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FileUtils.dpToPx(getContext(), 250));
                    } else {
                        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FileUtils.dpToPx(getContext(), 50));
                    }
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    thumbnailView.setLayoutParams(layoutParams);
                    thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                // A random promoted app is picked on each load; the list is non-empty here because
                // empty lists went to the network path.
                BaseConfig.more_apps moreApp = (BaseConfig.more_apps) app.getBaseConfig().getMore_apps().get(new Random().nextInt(app.getBaseConfig().getMore_apps().size()));
                String url;
                if (thumbnail) {
                    url = moreApp.getThumbai();
                } else {
                    url = moreApp.getBanner();
                }

                // Glide loads asynchronously and reports through the target below; an empty URL
                // fails at once instead.
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(getContext()).load(url).apply(new RequestOptions().fitCenter()).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (thumbnailView != null) {
                                // adLoaded is set only once the image is ready, so calling loadAd
                                // again before then starts a fresh pick.
                                adLoaded = true;
                                thumbnailView.setImageDrawable(resource);
                                removeAllViews();
                                if (showPadding) {
                                    setPadding(0, (int) getResources().getDimension(DimenIds.banner_padding), 0, (int) getResources().getDimension(DimenIds.banner_padding));
                                }
                                addView(thumbnailView, thumbnailView.getLayoutParams());
                                if (BannerListener != null) {
                                    BannerListener.onAdLoaded();
                                }
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Logger.logError("onLoadFailed image banner ads local");
                            clearBanner();
                            if (BannerListener != null) {
                                BannerListener.onAdFailed();
                            }
                        }
                    });
                } else {
                    clearBanner();
                    if (BannerListener != null) {
                        BannerListener.onAdFailed();
                    }
                }

                // A click opens the store URL of the app picked in this load; NEW_TASK lets
                // startActivity work from a context that is not an Activity.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(moreApp.getUrl_store()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while choosing or building the ad is logged, and no listener is
            // called.
            Logger.logException("error loadAds banner", e);
        }
    }

    /**
     * pauseAd and resumeAd only reach the AdMob view; the ironSource banner and promoted image are
     * left as they are.
     */
    public void pauseAd() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void resumeAd() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void setBannerListener(BannerListener listener) {
        this.BannerListener = listener;
    }

    /**
     * Lets a host mark the slot as unloaded or loaded, so the next loadAd either reloads or only
     * repeats onAdLoaded.
     */
    public void setSuccessLoadAds(boolean adLoaded) {
        this.adLoaded = adLoaded;
    }

    public void setThumbnail(boolean b) {
        thumbnail = b;
    }
}
