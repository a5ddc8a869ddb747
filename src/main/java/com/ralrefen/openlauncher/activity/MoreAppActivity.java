/*
 * Displays one app or game entry as a dialog-style screen: a thumbnail, icon, title, description
 * and an action button. The entry arrives as a more_app or ig_game intent extra; with neither, the
 * screen closes at once. When both are present, the ig_game branch runs second and overrides the
 * images, texts and button action set for more_app. The close icon and a tap on the outer area
 * finish the activity, as does pressing the action button after it launches its target.
 */
package com.ralrefen.openlauncher.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.lib.util.PackageUtils;
import app.support.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zallator.apps.dao.BaseConfig;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class MoreAppActivity extends AppCompatActivity {
    @BindView(R.id.dialog_more_app_ivThumbnail)
    ImageView ivThumbnail;
    @BindView(R.id.dialog_more_ivIcon)
    ImageView ivIcon;
    @BindView(R.id.dialog_more_tvLabel)
    TextViewExt tvLabel;
    @BindView(R.id.dialog_more_tvDes)
    TextViewExt tvDes;
    @BindView(R.id.dialog_more_tvInstall)
    TextViewExt tvInstall;
    @BindView(R.id.dialog_more_tvDownload)
    TextViewExt tvTitle;
    private BaseConfig.more_apps moreApp;
    private BaseConfig.ig_games igGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_app);
        ButterKnife.bind(this);
        // The empty listener makes the content view clickable, so taps on it are consumed there
        // instead of passing through to views behind it.
        findViewById(R.id.dialog_more_app_content).setOnClickListener(view -> {
        });
        findViewById(R.id.dialog_more_app_all).setOnClickListener(view -> finish());
        findViewById(R.id.dialog_more_app_ivClose).setOnClickListener(view -> finish());
        try {
            // get returns an Object. An absent extra leaves the field null; a wrong type or an
            // absent extras bundle throws, which is ignored with the same result.
            this.moreApp = (BaseConfig.more_apps) getIntent().getExtras().get("more_app");
        } catch (Exception ignored) {
        }
        try {
            this.igGame = (BaseConfig.ig_games) getIntent().getExtras().get("ig_game");
        } catch (Exception ignored) {
        }
        if (this.moreApp == null && this.igGame == null) {
            finish();
        } else {
            if (this.moreApp != null) {

                // For one fixed package name, bundled drawables replace both network images. Every
                // other entry loads its thumbnail and icon through Glide, showing the placeholders
                // until loading finishes.
                if (this.moreApp.getPackagename().equals("vn.huna.wallpaper.hd.free")) {
                    ivThumbnail.setImageResource(R.drawable.more_apps_banner_wall);
                    ivIcon.setImageResource(R.drawable.more_apps_ic_wall);
                } else {
                    Glide.with(MoreAppActivity.this)
                            .load(this.moreApp.getThumbai())
                            .apply(new RequestOptions().placeholder(R.drawable.place_holder_more_app_thumbnail))
                            .into(ivThumbnail);
                    Glide.with(MoreAppActivity.this)
                            .load(this.moreApp.getIcon())
                            .apply(new RequestOptions().placeholder(R.drawable.ic_android_default))
                            .into(ivIcon);
                }
                tvLabel.setText(this.moreApp.getTitle());
                tvDes.setText(this.moreApp.getDescription());
                tvInstall.setText(this.moreApp.getButton_name());

                tvInstall.setOnClickListener(v -> {
                    FileUtils.openAppPage(MoreAppActivity.this, this.moreApp.getPackagename());
                    finish();
                });
            }
            // Runs independently of the more_app branch. With both extras present, its Glide
            // loads, texts and click listener replace the earlier ones, since setOnClickListener
            // keeps only the last listener.
            if (this.igGame != null) {
                Glide.with(MoreAppActivity.this)
                        .load(this.igGame.getThumbai())
                        .apply(new RequestOptions().placeholder(R.drawable.place_holder_more_app_thumbnail))
                        .into(ivThumbnail);
                Glide.with(MoreAppActivity.this)
                        .load(this.igGame.getIcon())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_android_default))
                        .into(ivIcon);
                tvLabel.setText(this.igGame.getTitle());
                tvDes.setText(this.igGame.getDescription());
                tvInstall.setText(this.igGame.getButton_name());

                tvInstall.setOnClickListener(v -> {
                    // Open the Facebook app link when the Facebook app is installed, the web link otherwise
                    if (PackageUtils.isInstalled(MoreAppActivity.this, "com.facebook.katana")) {
                        FileUtils.openUrl(MoreAppActivity.this, this.igGame.getUrl_fb_app());
                    } else {
                        FileUtils.openUrl(MoreAppActivity.this, this.igGame.getUrl_web());
                    }
                    finish();
                });
                // Only this branch sets tvTitle, which is bound to the dialog_more_tvDownload id;
                // for a more_app entry it keeps the layout's text.
                tvTitle.setText(this.igGame.getTitle_label());
            }
        }
    }
}
