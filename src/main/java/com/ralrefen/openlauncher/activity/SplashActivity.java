/*
 * Runs a launch screen that is also a wallpaper picker, with a pager of theme pages, a checkbox to
 * apply the current page's wallpaper, a policy link and a start button leading to
 * PermissionActivity. If permissions are missing, onCreate hands over to PermissionActivity and
 * closes before building anything. Otherwise it binds the views, starts the popup ad load and
 * posts hideSplashViews on handler 7000 ms ahead. onStop drops that pending task, and onRestart
 * posts it again while tvLoading is still visible.
 */
package com.ralrefen.openlauncher.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.adapter.ThemePagerAdapter2;
import com.ralrefen.openlauncher.util.AppUtils;
import com.ralrefen.openlauncher.util.SettingsPage;
import com.zallator.apps.dao.BaseTypeface;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.core.App2;
import ads.listener.Callback;
import app.support.BackgroundExecutor;
import app.support.FileUtils;
import app.support.Logger;

public class SplashActivity extends AppCompatActivity {
    /**
     * Read only when tvStart is clicked. If it is ticked, the current page's wallpaper is applied
     * before moving on.
     */
    @BindView(R.id.cbUseWallpaper)
    AppCompatCheckBox cbUse;
    @BindView(R.id.activity_splash_iv)
    ImageView ivSplash;
    /**
     * Shown while the background wallpaper job runs and never hidden again, since the activity
     * finishes when the job ends.
     */
    @BindView(R.id.activity_splash_pb)
    ProgressBar pb;
    @BindView(R.id.activity_splash_pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.activity_splash_tvLoading)
    TextViewExt tvLoading;
    @BindView(R.id.tvPolicyLink)
    TextViewExt tvPolicyLink;
    @BindView(R.id.tvStart)
    TextViewExt tvStart;
    /**
     * The current item is used directly as the index into SettingsPage.wallpapers, so the
     * adapter's pages must follow that array's order.
     */
    @BindView(R.id.vp)
    ViewPager vp;

    private App2 app;
    /**
     * Created on the main thread in onCreate and used only for the delayed hide task, which is why
     * onStop can clear every callback it holds. It stays null when onCreate returns early.
     */
    private Handler handler;


    // Hides the loading views; when the config enables it, the splash image stays until the popup ad reports back.
    private void hideSplashViews() {
        // A nonzero is_show_popup_splash enables the ad path. The listener is added before
        // showAdOnActivity and hides the image through post, so the change runs on the view's
        // thread whichever thread calls onResult.
        if (this.app.getBaseConfig().getConfig_ads().getIs_show_popup_splash() != 0) {
            this.app.addAdListener(new Callback() {
                @Override
                public void onResult(Object obj) {
                    if (ivSplash != null) {
                        ivSplash.post(new Runnable() {
                            @Override
                            public void run() {
                                ivSplash.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
            if (this.tvLoading != null) {
                this.tvLoading.setVisibility(View.GONE);
            }
            if (this.pbLoading != null) {
                this.pbLoading.setVisibility(View.GONE);
            }
            // A false return hides the image now. On true, the image stays behind the ad until the
            // listener runs or onStop removes it.
            if (!this.app.showAdOnActivity(this) && this.ivSplash != null) {
                this.ivSplash.setVisibility(View.GONE);
            }
        } else {
            if (this.tvLoading != null) {
                this.tvLoading.setVisibility(View.GONE);
            }
            if (this.pbLoading != null) {
                this.pbLoading.setVisibility(View.GONE);
            }
            if (this.ivSplash != null) {
                this.ivSplash.setVisibility(View.GONE);
            }
        }
    }

    private void startPermission() {
        // Any exception from recording the request or starting PermissionActivity is logged rather
        // than thrown, so each caller still goes on to finish().
        try {
            AppUtils.markPermissionRequested();
            startActivity(new Intent(this, PermissionActivity.class));
        } catch (Exception e) {
            Logger.logException("startPermission", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing permissions skip the whole setup, leaving views unbound and handler null; the
        // null checks in onStop and onRestart allow for this.
        if (!AppUtils.hasRequiredPermissions()) {
            startPermission();
            finish();
            return;
        }
        this.handler = new Handler();

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        this.app = (App2) getApplication();
        this.tvLoading.setText(getString(R.string.app_name) + " " + getString(R.string.splash_loading));
        this.cbUse.setTypeface(BaseTypeface.getRegular());
        this.cbUse.setText(getString(R.string.splash_start_use_wallpaper).replace("xxxxxx", getString(R.string.app_name)));
        ThemePagerAdapter2 adapter = new ThemePagerAdapter2(getSupportFragmentManager());
        this.vp.setAdapter(adapter);
        // With clipToPadding off, the _32sdp padding on each side leaves strips where the previous
        // and next pages show, _12sdp from the current one.
        this.vp.setClipToPadding(false);
        this.vp.setPadding((int) getResources().getDimension(R.dimen._32sdp), 0, (int) getResources().getDimension(R.dimen._32sdp), 0);
        this.vp.setPageMargin((int) getResources().getDimension(R.dimen._12sdp));
        this.vp.setOffscreenPageLimit(1);


        SpannableString content = new SpannableString(getString(R.string.policyLink));
        // The URLSpan covers the whole policy text, from 0 to its length. The click listener opens
        // the same address through FileUtils.
        content.setSpan(new URLSpan("http://policy.example/android/apps/policy/apps.php?id=1"), 0, content.length(), 0);
        this.tvPolicyLink.setText(content);
        this.tvPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.openUrl(SplashActivity.this, "http://policy.example/android/apps/policy/apps.php?id=1");
            }
        });
        this.tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticked, the user goes straight to the permission screen and this activity
                // closes. Ticked, that step waits for the wallpaper job.
                if (cbUse.isChecked()) {
                    pb.setVisibility(View.VISIBLE);
                    // Applies the selected wallpaper off the UI thread, then continues to the permission screen.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(SplashActivity.this);
                                wallpaperManager.setWallpaperOffsetSteps(1.0f, 1.0f);
                                wallpaperManager.suggestDesiredDimensions(Application.getInstance2().getScreenWidth(), Application.getInstance2().getScreenHeight());
                                // From Android N the overload with FLAG_SYSTEM targets the system
                                // wallpaper only. Earlier releases use the call without flags.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    wallpaperManager.setResource(SettingsPage.wallpapers[vp.getCurrentItem()], WallpaperManager.FLAG_SYSTEM);
                                } else {
                                    wallpaperManager.setResource(SettingsPage.wallpapers[vp.getCurrentItem()]);
                                }
                            } catch (Exception e) {
                                Logger.logException("set background default", e);
                            }
                            SplashActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startPermission();
                                    finish();
                                }
                            });
                        }
                    });
                    // Swapping in an empty listener makes later taps do nothing, so a second tap
                    // cannot start another job or open the permission screen twice.
                    tvStart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    return;
                }
                startPermission();
                finish();
            }
        });
        // The popup ad starts loading here, 7000 ms before hideSplashViews may ask
        // showAdOnActivity to display it. Without an ad manager, nothing is loaded.
        if (this.app.adManager != null) {
            this.app.adManager.loadIronSourcePopup(this);
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSplashViews();
            }
        }, 7000);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Example: leaving at 3 s drops the task in onStop; on return a full 7000 ms wait starts
        // again, not the remaining 4 s. Once hideSplashViews has hidden tvLoading, nothing is
        // posted.
        if (this.handler != null && this.tvLoading != null && this.tvLoading.getVisibility() == View.VISIBLE) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSplashViews();
                }
            }, 7000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.handler != null) {
            // The null token removes every pending callback, so leaving within 7000 ms defers
            // hideSplashViews and its ad until onRestart posts them again.
            this.handler.removeCallbacksAndMessages(null);
        }
        // The splash image is removed on leaving, so a return shows the pager even while the
        // loading views still wait for the re-posted task.
        if (this.ivSplash != null && this.ivSplash.getVisibility() == View.VISIBLE) {
            this.ivSplash.setVisibility(View.GONE);
        }
    }

}
