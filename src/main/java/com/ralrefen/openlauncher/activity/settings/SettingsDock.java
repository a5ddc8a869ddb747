/*
 * Shows and edits the dock settings kept in AppSettings: how many slots the dock has, whether
 * labels show, and its background color. onCreate inflates and binds the layout, fills the views
 * with updateValues, and then attaches listeners, so the first fill does not write back. The size
 * picker and the color dialog store their result, set the restart flag and call updateValues. The
 * labels row flips its checkbox, and the checkbox listener stores the value. The ad banner follows
 * the activity's pause, resume and destroy callbacks.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.IconUtils;
import com.ralrefen.openlauncher.util.OnNumberPickedListener;
import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

/**
 * Dock settings: slot count, labels and background color. As on the desktop screen, each change
 * goes straight to AppSettings followed by setRestartRequired(true).
 */
public class SettingsDock extends LightThemeSettingsActivity {
    /**
     * SettingsDock_ViewBinding assigns these fields during ButterKnife.bind in onCreate. They are
     * package-private so that class can write them.
     */
    @BindView(R.id.activity_settings_dock_ivBack)
    ImageView         ivBack;
    @BindView(R.id.activity_settings_dock_size_tvTitle)
    TextViewExt       sizeTvTitle;
    @BindView(R.id.activity_settings_dock_size)
    LinearLayout      llSize;
    @BindView(R.id.activity_settings_dock_size_tv)
    TextViewExt       tvSize;
    @BindView(R.id.activity_settings_dock_size_tv_ext)
    TextViewExt       tvSizeExt;
    @BindView(R.id.activity_settings_dock_appearance_tvTitle)
    TextViewExt       appearanceTvTitle;
    /**
     * The labels row and checkbox form a pair. Only the checkbox listener writes the setting.
     */
    @BindView(R.id.activity_settings_dock_labels)
    RelativeLayout    rlLabels;
    @BindView(R.id.activity_settings_dock_labels_tv)
    TextViewExt       tvLabels;
    @BindView(R.id.activity_settings_dock_labels_tv_ext)
    TextViewExt       tvLabelsExt;
    @BindView(R.id.activity_settings_dock_labels_cb)
    AppCompatCheckBox cbLabels;
    @BindView(R.id.activity_settings_dock_color_tvTitle)
    TextViewExt       colorTvTitle;
    @BindView(R.id.activity_settings_dock_background)
    RelativeLayout    rlBackground;
    @BindView(R.id.activity_settings_dock_background_tv)
    TextViewExt       tvBackground;
    @BindView(R.id.activity_settings_dock_background_tv_ext)
    TextViewExt       tvBackgroundExt;
    /**
     * Shows the stored dock background color, refreshed by updateValues.
     */
    @BindView(R.id.activity_settings_dock_background_colorPanelView)
    ColorPanelView    colorPanelView;
    @BindView(R.id.activity_settings_dock_actionbar)
    RelativeLayout    rlActionbar;
    @BindView(R.id.activity_settings_dock_actionbar_tvTitle)
    TextViewExt       tvTitle;
    @BindView(R.id.activity_settings_dock_all)
    ScrollView        all;
    @BindView(R.id.activity_settings_dock_banner)
    Banner banner;

    /**
     * Registers all listeners. onCreate calls it after initValues, so the first setChecked on
     * cbLabels runs with no listener attached.
     */
    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        llSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the literals 2 and 6 and the current dock size to the picker. On a pick
                // the callback stores the size, sets the restart flag and redraws. For example,
                // picking 4 makes tvSizeExt read the size label followed by " 4".
                IconUtils.showNumberPicker(SettingsDock.this, getString(R.string.settings_dock_size), 2, 6, AppSettings.get().getDockSize(), new OnNumberPickedListener() {
                    @Override
                    public void onNumberPicked(int number) {
                        AppSettings.get().setDockSize(number);
                        AppSettings.get().setRestartRequired(true);
                        updateValues();
                    }
                });
            }
        });
        rlLabels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the box triggers cbLabels's change listener, which performs the save.
                cbLabels.setChecked(!cbLabels.isChecked());
            }
        });
        cbLabels.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new checked state whether the change came from the row or from the
                // box itself.
                AppSettings.get().setDockShowLabel(isChecked);
                AppSettings.get().setRestartRequired(true);
            }
        });
        rlBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same preset dialog setup as the desktop screen. This one starts from
                // getDockBackgroundColor(), the same value colorPanelView shows.
                ColorPickerDialog.Builder colorPickerDialogBuilder = ColorPickerDialog.newBuilder();
                colorPickerDialogBuilder.setDialogType(ColorPickerDialog.TYPE_PRESETS);
                colorPickerDialogBuilder.setDialogTitle(R.string.settings_dock_colors_background);
                colorPickerDialogBuilder.setColorShape(ColorShape.CIRCLE);
                colorPickerDialogBuilder.setPresets(ColorPickerDialog.MATERIAL_COLORS);
                colorPickerDialogBuilder.setAllowPresets(true);
                colorPickerDialogBuilder.setAllowCustom(true);
                colorPickerDialogBuilder.setShowAlphaSlider(true);
                colorPickerDialogBuilder.setShowColorShades(true);
                colorPickerDialogBuilder.setColor(AppSettings.get().getDockBackgroundColor());
                ColorPickerDialog colorPickerDialog = colorPickerDialogBuilder.create();
                colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
                    @Override
                    public void onColorSelected(int dialogId, int color) {
                        // Stores the picked ARGB value as the dock color, then updateValues
                        // repaints colorPanelView with it.
                        AppSettings.get().setDockBackgroundColor(color);
                        AppSettings.get().setRestartRequired(true);
                        updateValues();
                    }

                    @Override
                    public void onDialogDismissed(int dialogId) {

                    }
                });
                // Shown through the framework FragmentManager under an empty tag.
                colorPickerDialog.show(getFragmentManager(), "");
            }
        });
    }

    /**
     * The initial fill. It needs bound views, so it must run after ButterKnife.bind and before
     * setupListeners.
     */
    private void initValues() {
        updateValues();
    }

    /**
     * Reloads all three displayed values from AppSettings. Rerunning it after a pick leaves
     * cbLabels unchanged, so its listener does not fire, because setChecked only notifies when the
     * state changes.
     */
    private void updateValues() {
        cbLabels.setChecked(AppSettings.get().isDockShowLabel());
        tvSizeExt.setText(getString(R.string.settings_dock_size_ext) + " " + AppSettings.get().getDockSize());
        colorPanelView.setColor(AppSettings.get().getDockBackgroundColor());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before binding, because every binding lookup is required and
        // throws when an id is absent.
        setContentView(R.layout.activity_settings_dock);
        ButterKnife.bind(this);

        // Overrides the theme with a white bar and a black title.
        rlActionbar.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);

        Application app = (Application) getApplication();

        // The fill comes before listener setup so that populating the checkbox does not count as a
        // user change.
        initValues();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view on destroy, matching the pause and resume forwarding below.
        if (banner != null) banner.destroyAdView();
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
}
