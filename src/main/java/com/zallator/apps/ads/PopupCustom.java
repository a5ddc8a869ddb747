/*
 * Full-screen activity that shows one randomly picked promoted app's popup image and opens its
 * store page when tapped. It reads the more_apps list from App2's config. With an empty list or an
 * empty popup URL it closes at once through onBackPressed; otherwise Glide loads the image into
 * img_popup.
 */
package com.zallator.apps.ads;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zallator.apps.dao.BaseConfig;

import app.core.App2;
import app.core.LayoutIds;
import app.core.ViewIds;
import app.support.FileUtils;

import java.util.Random;

public class PopupCustom extends AppCompatActivity {
    private BaseConfig.more_apps promotedApp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.activity_popup_custom);

        App2 application = (App2) getApplication();

        findViewById(ViewIds.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (application.getBaseConfig().getMore_apps().size() > 0) {
            // nextInt(size) yields 0 to size-1, and the size check above keeps that bound
            // positive.
            promotedApp = (BaseConfig.more_apps) application.getBaseConfig().getMore_apps().get(new Random().nextInt(application.getBaseConfig().getMore_apps().size()));

            ImageView imageView = findViewById(ViewIds.img_popup);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileUtils.openUrl(PopupCustom.this, promotedApp.getUrl_store());
                }
            });

            // Only a non-empty popup URL is loaded; getPopup is expected to be non-null here,
            // since equals is called on it.
            if (!promotedApp.getPopup().equals("")) {
                Glide.with(PopupCustom.this).load(promotedApp.getPopup()).apply(new RequestOptions().fitCenter()).into(imageView);
            } else {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }
}
