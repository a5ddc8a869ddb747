/*
 * Shows one BaseTypeface.STYLE, passed in as the "style" extra, by applying its regular, medium,
 * thin, italic and bold faces to sample texts, and lets the user make it the launcher font.
 * onCreate reads the extra, then bindStyle fills the views and setupListeners wires the buttons;
 * with no style the activity finishes before either runs. Pressing use on a style that is not
 * already saved stores its name, marks a restart as required and asks whether to apply now.
 * Applying schedules the home screen through AlarmManager and ends the process, so the new font
 * loads on a fresh start.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.IconUtils;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.dao.BaseTypeface;
import com.trueboxtv.launcher.ios16.free.R;

import app.core.App2;
import app.support.FileUtils;
import app.support.Prefs;

public class SettingsFontsDetail extends LightThemeSettingsActivity {
    /**
     * SettingsFonts passes this request code to startActivityForResult when it opens this screen.
     */
    public static final int REQUEST_CODE = 1234;

    @BindView(R.id.activity_settings_fonts_detail_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_fonts_detail_actionbar_tvTitle)
    TextView tvTitle;
    @BindView(R.id.activity_settings_fonts_detail_source)
    LinearLayout llSource;
    @BindView(R.id.activity_settings_fonts_detail_source_tv0)
    TextView tvSource0;
    @BindView(R.id.activity_settings_fonts_detail_source_tv1)
    TextView tvSource1;
    @BindView(R.id.activity_settings_fonts_detail_tv0)
    TextView tv0;
    @BindView(R.id.activity_settings_fonts_detail_tv1)
    TextView tv1;
    @BindView(R.id.activity_settings_fonts_detail_tv2)
    TextView tv2;
    @BindView(R.id.activity_settings_fonts_detail_tv3)
    TextView tv3;
    @BindView(R.id.activity_settings_fonts_detail_tv4)
    TextView tv4;
    @BindView(R.id.activity_settings_fonts_detail_tv5)
    TextView tv5;
    @BindView(R.id.activity_settings_fonts_detail_tv6)
    TextView tv6;
    @BindView(R.id.activity_settings_fonts_detail_tvUse)
    TextView tvUse;
    @BindView(R.id.activity_settings_fonts_detail_banner)
    Banner banner;

    private BaseTypeface.STYLE style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_fonts_detail);
        ButterKnife.bind(this);

        // A missing extras bundle or a value of another type throws here. The exception is
        // ignored, style stays null, and the check below finishes the activity.
        try {
            style = (BaseTypeface.STYLE) getIntent().getExtras().get("style");
        } catch (Exception e) {
        }
        if (style == null) {
            finish();
            return;
        }
        bindStyle();

        setupListeners();
    }

    private void onViewsBound() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (banner != null) banner.pauseAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (banner != null) banner.resumeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner != null) banner.destroyAdView();
    }

    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Default gets no click listener on its source row. San_Francisco_Pro opens a license URL
        // from App2.getServerUrl, which has a built-in fallback, and every other style opens the
        // Google Fonts site.
        if (style != BaseTypeface.STYLE.Default) {
            llSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (style == BaseTypeface.STYLE.San_Francisco_Pro) {
                        FileUtils.openUrl(SettingsFontsDetail.this, App2.getServerUrl("fontlicense", "http://203.0.113.10/license_font.html"));
                    } else {
                        FileUtils.openUrl(SettingsFontsDetail.this, "https://fonts.google.com/");
                    }
                }
            });
        }
        tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when this style is already the saved font, so the dialog appears
                // only on a real change.
                if (!Prefs.getFontStyle().equals(style.name())) {
                    Prefs.setFontStyle(style.name());
                    // If the user cancels, the restart flag stays set and the change waits for a
                    // later restart; apply clears the flag because it restarts at once.
                    AppSettings.get().setRestartRequired(true);

                    tvUse.setBackgroundResource(R.drawable.bg_bt_using);
                    tvUse.setText(getString(R.string.settings_fonts_detail_using));

                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsFontsDetail.this);
                    builder.setMessage(R.string.settings_fonts_detail_change_done);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setPositiveButton(R.string.settings_fonts_detail_change_apply, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AppSettings.get().setRestartRequired(false);

                            Intent intent;
                            // If IconUtils.getHomeIntent throws, an explicit Home intent is built
                            // instead. It carries NEW_TASK because the alarm starts the activity
                            // from outside any existing task.
                            try {
                                intent = IconUtils.getHomeIntent(SettingsFontsDetail.this);
                            } catch (Exception e) {
                                intent = new Intent(SettingsFontsDetail.this, Home.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }

                            // Relaunch shortly after the process exits so the new font is applied
                            PendingIntent mPendingIntent = PendingIntent.getActivity(SettingsFontsDetail.this, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            // RTC fires at wall-clock time plus 100 ms, so an alarm scheduled at
                            // time t fires at t+100. System.exit then kills this process, and the
                            // alarm starts a fresh one that uses the new font.
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                            System.exit(0);
                        }
                    });
                    // The dialog cannot be dismissed by tapping outside it, so the user must
                    // choose cancel or apply.
                    builder.setCancelable(false);
                    builder.create().show();
                }
            }
        });
    }

    private void bindStyle() {
        tvTitle.setText(getString(R.string.settings_fonts_title) + " " + style.getRealName());
        tvTitle.setTypeface(style.getRegular());
        tvUse.setTypeface(style.getMedium());
        // The use button takes the "using" look when this style is the saved font, the same state
        // the click handler switches it to.
        if (Prefs.getFontStyle().equals(style.name())) {
            tvUse.setBackgroundResource(R.drawable.bg_bt_using);
            tvUse.setText(getString(R.string.settings_fonts_detail_using));
        } else {
            tvUse.setBackgroundResource(R.drawable.bg_bt_ok);
            tvUse.setText(getString(R.string.settings_fonts_detail_use));
        }

        tvSource0.setTypeface(style.getRegular());
        tvSource1.setTypeface(style.getMedium());
        // Default clears both source texts; styles other than San_Francisco_Pro and Default keep
        // the text from the layout.
        if (style == BaseTypeface.STYLE.San_Francisco_Pro) {
            tvSource1.setText("Apple Inc >");
        } else if (style == BaseTypeface.STYLE.Default) {
            tvSource0.setText("");
            tvSource1.setText("");
        }

        tv0.setText(style.getRealName());
        tv0.setTypeface(style.getMedium());
        // Each sample line uses a different weight or slant of the same style, so the page
        // previews thin, regular, italic, medium and bold.
        tv1.setTypeface(style.getMedium());
        tv2.setTypeface(style.getThin());
        tv3.setTypeface(style.getRegular());
        tv4.setTypeface(style.getItalic());
        tv5.setTypeface(style.getMedium());
        tv6.setTypeface(style.getBold());

        onViewsBound();
    }
}
