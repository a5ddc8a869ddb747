/*
 * Application subclass that sets up ads, analytics, remote config and purchase checks at start,
 * and holds state shared across the app. onCreate stores the singleton, measures the screen, loads
 * a cached or bundled BaseConfig and initialises the ad SDK in the main process. It then forces a
 * background config download and a purchase query. The download replaces baseConfig, caches its
 * JSON under files/txt/base.txt for the next start, decides whether ads show and stores the
 * country in Prefs. Other classes reach this state through getInstance, and the ad methods pass
 * their calls to adManager once onCreate has built it.
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.zallator.apps.ads.PopupAdManager;
import com.zallator.apps.dao.BaseConfig;

import ads.listener.Callback;
import app.support.BackgroundExecutor;
import app.support.FileUtils;
import app.support.Logger;
import app.support.Prefs;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class App2 extends Application {

    public PopupAdManager adManager;


    /**
     * Set in onCreate; getInstance returns null before the Application is created.
     */
    private static App2 instance;

    public static App2 getInstance() {
        return instance;
    }

    /**
     * Matches this process's pid against the running processes; returns null when none matches.
     */
    private String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Zero until onCreate measures the display; until then the getters return 1080 and 1920.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Starts empty, so getBaseConfig returns an object even before onCreate loads the cached,
     * bundled or downloaded config.
     */
    private BaseConfig baseConfig = new BaseConfig();

    private OkHttpClient httpClient;

    private FirebaseAnalytics analytics;

    public FirebaseRemoteConfig remoteConfig;

    /**
     * Every event carries the device id; only hide_ads_country also carries the stored country. If
     * onCreate's background task has not yet assigned analytics, the resulting exception is caught
     * and logged, and the event is lost.
     */
    public void logEvent(String name) {
        try {
            Bundle b = new Bundle();
            b.putString("deviceId", Prefs.getOrCreateUuid());
            if (name.equals("hide_ads_country"))
                b.putString("country", Prefs.getCountry());
            analytics.logEvent(name, b);
        } catch (Exception e) {
            Logger.logException("eventAds", e);
        }
    }

    /**
     * Same handling as logEvent, but the country and the three click values are always attached.
     */
    public void logAdEvent(String name, String ip, String num, String classIp) {
        try {
            Bundle b = new Bundle();
            b.putString("deviceId", Prefs.getOrCreateUuid());
            b.putString("country", Prefs.getCountry());
            b.putString("ip", ip);
            b.putString("num_click_ip", num);
            b.putString("num_click_class_ip", classIp);
            analytics.logEvent(name, b);
        } catch (Exception e) {
            Logger.logException("eventAds", e);
        }
    }

    public BaseConfig getBaseConfig() {
        return baseConfig;
    }

    public int getScreenHeight() {
        return screenHeight == 0 ? 1920 : screenHeight;
    }

    /**
     * Built on the first call and reused by both requests in loadConfig; connect, write and read
     * each time out after 10 seconds.
     */
    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            httpClient = builder.build();
        }
        return httpClient;
    }

    private static Properties servers;

    /**
     * The address of a server the app asks, by key ("config", "ipinfo", "weather"...). A
     * servers.properties on the class path may set each one (the tests' own points them at this
     * machine); otherwise it is defaultUrl.
     */
    public static synchronized String getServerUrl(String key, String defaultUrl) {
        // Loaded once; if the file is absent or fails to load, the empty Properties stays cached,
        // so every later call returns defaultUrl without retrying.
        if (servers == null) {
            servers = new Properties();
            try (InputStream in = App2.class.getResourceAsStream("/servers.properties")) {
                if (in != null) servers.load(in);
            } catch (Exception e) {
                Logger.logException("servers.properties", e);
            }
        }
        return servers.getProperty(key, defaultUrl);
    }

    public int getScreenWidth() {
        return screenWidth == 0 ? 1080 : screenWidth;
    }


    /**
     * Makes blocking network calls, so it runs on the executor thread started by fetchConfig.
     */
    private void loadConfig(final InitCallback callback) {
        // Stays "0" when the package lookup fails.
        String versionCode = "0";
        try {
            versionCode = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException ex) {

        }
        // The device, country, referrer and ip fields are sent as the literal text null; is_pro is
        // 1 or 0, taken from Prefs.
        String urlBase = getServerUrl("config", "https://sdk.vendor.example/android/apps/control-new.php") + "?code=" + getString(AppStrings.code) + "&" +
                "date_install=" + Prefs.getDate() + "&" +
                "version=" + versionCode + "&" +
                "deviceID=null&" +
                "country=null&" +
                "referrer=null&" +
                "ipInfo=null&" +
                "packageName=" + getPackageName() + "&" +
                "is_pro=" + (Prefs.isPremium() ? "1" : "0");
        Logger.logVerbose("url base: " + urlBase);
        try {
            Request.Builder request_builder = new Request.Builder();
            request_builder.url(urlBase);
            Request reqHeadBase = request_builder.build();
            Response response = getHttpClient().newCall(reqHeadBase).execute();
            if (response.isSuccessful()) {
                String data = response.body().string();
                BaseConfig temp = new Gson().fromJson(data, BaseConfig.class);
                // Gson yields null for an empty body; the old config then stays and nothing is
                // cached.
                if (temp != null) {
                    baseConfig = temp;
                    // The touch setting is copied into Prefs only when consumeFlag returns true.
                    if (Prefs.consumeFlag()) {
                        Prefs.setEnabled(temp.getConfig_apps().getTouch_config() == 1);
                    }
                    baseConfig.initMoreApps(getApplicationContext());
                    // Caching the raw JSON lets onCreate start from this config on the next launch
                    // instead of the asset copy.
                    FileUtils.writeFile(new File(getApplicationContext().getFilesDir().getPath() + "/txt/base.txt"), data);
                }
            }
            response.close();
        } catch (Exception e) {
            Logger.logError("request base: " + e.getMessage());
        }
        // Runs even when the request failed, on whichever config is current.
        baseConfig.initMoreApps(getApplicationContext());

        Random r = new Random();
        // nextInt(100) yields 0 to 99, so percent_show acts as a percentage: with 30, draws 0–29
        // enable ads (30 of 100 draws); 0 never enables them and 100 always does. The draw is
        // repeated at every load.
        int percent = r.nextInt(100);
        if (percent < baseConfig.getKey().getAdmob().getPercent_show()) {
            Prefs.setAdsEnabled(true);
        } else {
            Prefs.setAdsEnabled(false);
        }

        // The callback fires once ads are decided and before the country lookup, so the caller
        // does not wait on the ipinfo request.
        if (callback != null)
            callback.onComplete();

        try {
            // The country is fetched only while none is stored, and it is lowercased, e.g. "US"
            // becomes "us".
            if (TextUtils.isEmpty(Prefs.getCountry())) {
                Request.Builder request_builder = new Request.Builder();
                request_builder.url(getServerUrl("ipinfo", "https://ipinfo.io/json"));
                Request reqHeadBase = request_builder.build();
                Response response = getHttpClient().newCall(reqHeadBase).execute();
                if (response.isSuccessful()) {
                    String data = response.body().string();
                    JSONObject joData = new JSONObject(data);
                    Prefs.setCountry(joData.getString("country").toLowerCase());
                }
                response.close();
            }
        } catch (Exception e) {
            Logger.logException("get country ip info", e);
        }
    }

    /**
     * Held only in memory, so it is 0 in each new process and the first checkPurchases call always
     * goes ahead.
     */
    private long lastCheckPurchases = 0;

    public void fetchConfig(final InitCallback callback, boolean force) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A forced load neither checks nor updates the stored timestamp.
                if (force) {
                    Logger.logDebug("load new data config force");
                    loadConfig(callback);
                } else {
                    long current = System.currentTimeMillis();
                    long last = Prefs.getStoredLong();
                    long space = current - last;
                    // Cập nhật lại cấu hình sau 6h
                    if (space >= (3600 * 6 * 1000)) {
                        Logger.logDebug("load new data config");
                        Prefs.setStoredLong(current);
                        loadConfig(callback);
                    }
                }
            }
        });
    }

    public void releaseAds() {
        if (adManager != null) adManager.releasePending();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance works for code run later in this method and afterwards.
        instance = this;
        // Prefs must be ready before logEvent, loadConfig or checkPurchases read it.
        Prefs.init(getApplicationContext());

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
            int w = metrics.widthPixels;
            int h = metrics.heightPixels;
            // The shorter side is stored as width and the longer as height, whatever the rotation:
            // a 2400x1080 landscape reading gives width 1080 and height 2400.
            if (w < h) {
                screenWidth = w;
                screenHeight = h;
            } else {
                screenWidth = h;
                screenHeight = w;
            }
        }

        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder configBuilder = new FirebaseRemoteConfigSettings.Builder();
            // Remote values are fetched at most once an hour, with defaults from the XML resource;
            // any setup exception is ignored.
            configBuilder.setMinimumFetchIntervalInSeconds(3600);
            FirebaseRemoteConfigSettings rmConfig = configBuilder.build();
            remoteConfig.setConfigSettingsAsync(rmConfig);
            remoteConfig.setDefaultsAsync(StringIds.string);
        } catch (Exception e) {

        }

        // The directories are created off the main thread. analytics is assigned here, so events
        // logged before this task runs are lost.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new File(getFilesDir().getPath() + "/txt/").mkdirs();
                new File(getFilesDir().getPath() + "/icons/").mkdirs();
                analytics = FirebaseAnalytics.getInstance(getApplicationContext());
            }
        });

        try {
            File readFile = new File(getApplicationContext().getFilesDir().getPath() + "/txt/base.txt");
            // Prefers the JSON cached by loadConfig and falls back to the base.txt bundled in
            // assets.
            if (readFile.exists()) {
                Logger.logDebug("base file in sdcard");
                baseConfig = new Gson().fromJson(FileUtils.readFile(readFile), BaseConfig.class);
                baseConfig.initMoreApps(getApplicationContext());
            } else {
                Logger.logDebug("base file in assets");
                baseConfig = new Gson().fromJson(FileUtils.readAssetFile(getApplicationContext(), "base.txt"), BaseConfig.class);
                baseConfig.initMoreApps(getApplicationContext());
            }
            Logger.logVerbose("content baseConfig: " + new Gson().toJson(baseConfig));
        } catch (Exception moe) {
            baseConfig = new BaseConfig();
            Logger.logError("error init data base file: " + moe.getMessage());
        }
        // Gson returns null rather than throwing for empty input, so this check covers an empty
        // file.
        if (baseConfig == null) {
            baseConfig = new BaseConfig();
        }
        // From Android P, each process that uses WebView needs its own data directory suffix. A
        // secondary process gets its process name as the suffix and skips MobileAds, so MobileAds
        // is initialised only in the main process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!getPackageName().equals(processName)) { // check if not the main process
                WebView.setDataDirectorySuffix(processName);
            } else {
                MobileAds.initialize(this);
            }
        } else {
            MobileAds.initialize(this);
        }

        // Until this line runs, the ad methods below do nothing or return false.
        adManager = new PopupAdManager(getApplicationContext());

        // Forces a download at every start, whatever the six-hour interval says.
        fetchConfig(null, true);
        // Purchases are read again at each start, so a lapsed one stops counting.
        checkPurchases();
    }

    public void addAdListener(Callback i) {
        if (adManager != null) {
            adManager.setCallback(i);
        }
    }

    /**
     * Both show methods return false while adManager is null, which happens only before onCreate
     * constructs it.
     */
    public boolean showAd(Activity context, Object screen) {
        if (adManager != null)
            return adManager.showPopup(context, screen);
        return false;
    }

    public boolean showAdOnActivity(Activity context) {
        if (adManager != null)
            return adManager.showSplashPopup(context);
        return false;
    }

    /**
     * Returns early if the last check was less than 24 hours (86,400,000 ms) ago. The time is
     * recorded before the asynchronous query, so a failed query is not retried within that span.
     */
    public void checkPurchases() {
        if (System.currentTimeMillis() - lastCheckPurchases < 24 * 3600 * 1000)
            return;
        lastCheckPurchases = System.currentTimeMillis();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BillingClient.Builder builder = BillingClient.newBuilder(getApplicationContext());
                // Purchase updates are ignored; only the query below sets flags.
                builder.setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

                    }
                });
                builder.enablePendingPurchases();
                BillingClient client = builder.build();
                client.startConnection(new BillingClientStateListener() {

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        try {
                            // Flags are cleared and rewritten only when setup returns OK; any
                            // other response leaves the stored flags as they were.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Purchase.PurchasesResult queryPurchase = client.queryPurchases("inapp");
                                // Clears upgrade_premium first, so it stays false unless a recent
                                // purchase sets it again.
                                Prefs.putFlag("upgrade_premium", false);
                                if (queryPurchase.getPurchasesList() != null && queryPurchase.getPurchasesList().size() > 0) {
                                    for (Purchase sku : queryPurchase.getPurchasesList()) {
                                        // The 30L keeps the product in long arithmetic: 30 days is
                                        // 2,592,000,000 ms, which is above the int maximum.
                                        long time = System.currentTimeMillis() - sku.getPurchaseTime();
                                        // one-time purchases count for 30 days
                                        if (time <= 30L * 24 * 3600 * 1000) {
                                            for (String skuId : sku.getSkus()) Prefs.putFlag(skuId, true);
                                        }
                                    }
                                }

                                Purchase.PurchasesResult queryPurchase2 = client.queryPurchases("subs");
                                // Both subscription flags are cleared, then set for each SKU of
                                // every subscription the query returns, with no age check.
                                Prefs.putFlag("subs_premium_month", false);
                                Prefs.putFlag("subs_premium_year", false);
                                if (queryPurchase2.getPurchasesList() != null && queryPurchase2.getPurchasesList().size() > 0) {
                                    for (Purchase sku : queryPurchase2.getPurchasesList()) {
                                        for (String skuId : sku.getSkus()) Prefs.putFlag(skuId, true);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                            Logger.logException("onBillingSetupFinished", ignored);
                        } catch (OutOfMemoryError ignored) {
                            Logger.logThrowable("onBillingSetupFinished", ignored);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {

                    }
                });
            }
        });
    }


    public void onAdsResume() {

    }

    public void onAdsPause() {

    }
}
