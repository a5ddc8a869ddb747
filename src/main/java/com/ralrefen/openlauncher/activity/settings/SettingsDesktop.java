/*
 * Shows and edits the desktop settings held by the AppSettings singleton: grid columns and rows,
 * fullscreen, page indicator, labels, a background color and contact search. onCreate inflates the
 * layout, binds the views through ButterKnife, fills them from AppSettings with updateValues, and
 * only then attaches the listeners, so the first fill never writes anything back. A click on a
 * picker row opens a dialog whose callback stores the value, sets the restart flag and calls
 * updateValues to redraw. A click on a checkbox row only flips the box, and the box's change
 * listener does the storing. The ad banner is paused, resumed and destroyed along with the
 * activity.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
 * Settings screen for the desktop grid, page indicator, labels, fullscreen, background color and
 * contact search. Every change goes straight to AppSettings and is followed by
 * setRestartRequired(true). There is no save or cancel step.
 */
public class SettingsDesktop extends LightThemeSettingsActivity {
    @BindView(R.id.activity_settings_desktop_actionbar)
    RelativeLayout      rlActionbar;
    @BindView(R.id.activity_settings_desktop_tvTitle)
    TextViewExt         tvTitle;
    @BindView(R.id.activity_settings_desktop_ivBack)
    ImageView           ivBack;
    @BindView(R.id.activity_settings_desktop_size_tvTitle)
    TextViewExt         sizeTvTitle;
    @BindView(R.id.activity_settings_desktop_size_columns)
    LinearLayout        llColumns;
    @BindView(R.id.activity_settings_desktop_size_columns_tv)
    TextViewExt         tvColumns;
    @BindView(R.id.activity_settings_desktop_size_columns_tv_ext)
    TextViewExt         tvColumnsExt;
    @BindView(R.id.activity_settings_desktop_size_rows)
    LinearLayout        llRows;
    @BindView(R.id.activity_settings_desktop_size_rows_tv)
    TextViewExt         tvRows;
    @BindView(R.id.activity_settings_desktop_size_rows_tv_ext)
    TextViewExt         tvRowsExt;
    @BindView(R.id.activity_settings_desktop_appearance_tvTitle)
    TextViewExt         appearanceTvTitle;
    @BindView(R.id.activity_settings_desktop_indicator_tv)
    TextViewExt         tvIndicator;
    @BindView(R.id.activity_settings_desktop_indicator_tv_ext)
    TextViewExt         tvIndicatorExt;
    @BindView(R.id.activity_settings_desktop_labels_tv)
    TextViewExt         tvLabels;
    @BindView(R.id.activity_settings_desktop_labels_tv_ext)
    TextViewExt         tvLabelsExt;
    /**
     * The fullscreen, indicator and labels rows each pair a clickable RelativeLayout with a
     * checkbox. The row only flips its checkbox, and the setting is written in the checkbox's
     * change listener, so a tap on the row and a tap on the box take the same path.
     */
    @BindView(R.id.activity_settings_desktop_full_screen)
    RelativeLayout      rlFullscreen;
    @BindView(R.id.activity_settings_desktop_full_screen_cb)
    AppCompatCheckBox   cbFullscreen;
    @BindView(R.id.activity_settings_desktop_full_screen_tv)
    TextViewExt         tvFullscreen;
    @BindView(R.id.activity_settings_desktop_full_screen_tv_ext)
    TextViewExt         tvFullscreenExt;
    @BindView(R.id.activity_settings_desktop_indicator)
    RelativeLayout      rlIndicator;
    @BindView(R.id.activity_settings_desktop_indicator_cb)
    AppCompatCheckBox   cbIndicator;
    @BindView(R.id.activity_settings_desktop_labels)
    RelativeLayout      rlLabels;
    @BindView(R.id.activity_settings_desktop_labels_cb)
    AppCompatCheckBox   cbLabels;
    @BindView(R.id.activity_settings_desktop_color_tvTitle)
    TextViewExt         colorTvTitle;
    @BindView(R.id.activity_settings_desktop_background)
    RelativeLayout      rlBackground;
    @BindView(R.id.activity_settings_desktop_background_tv)
    TextViewExt         tvBackground;
    @BindView(R.id.activity_settings_desktop_background_tv_ext)
    TextViewExt         tvBackgroundExt;
    /**
     * Shows the color that updateValues reads from getIconBackgroundColor().
     */
    @BindView(R.id.activity_settings_desktop_background_colorPanelView)
    ColorPanelView      colorPanelView;
    @BindView(R.id.activity_settings_desktop_search_contacts)
    RelativeLayout      rlSearchContacts;
    @BindView(R.id.activity_settings_desktop_search_contacts_cb)
    AppCompatCheckBox   cbSearchContacts;
    @BindView(R.id.activity_settings_desktop_all)
    ScrollView          all;
    /**
     * The ad view whose lifecycle calls are forwarded from onPause, onResume and onDestroy.
     */
    @BindView(R.id.activity_settings_desktop_banner)
    Banner banner;

    /**
     * Attaches every click and change listener. onCreate calls it after initValues, so the
     * setChecked calls made during the first fill happen while no change listener is attached yet.
     */
    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving needs no save step, because every listener below has already written its
                // value to AppSettings.
                onBackPressed();
            }
        });
        llColumns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the literals 2 and 6 and the stored column count to the picker. The
                // callback runs only when a number is picked, so it stores that number, sets the
                // restart flag and redraws the summary. For example, picking 5 makes tvColumnsExt
                // show the columns label followed by " 5".
                IconUtils.showNumberPicker(SettingsDesktop.this, getString(R.string.settings_desktop_columns), 2, 6, AppSettings.get().getDesktopColumnCount(), new OnNumberPickedListener() {
                    @Override
                    public void onNumberPicked(int number) {
                        AppSettings.get().setDesktopColumns(number);
                        AppSettings.get().setRestartRequired(true);
                        updateValues();
                    }
                });
            }
        });
        llRows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the columns picker, but with the literals 2 and 8 and the stored
                // row count, and the value is written through setDesktopRows.
                IconUtils.showNumberPicker(SettingsDesktop.this, getString(R.string.settings_desktop_rows), 2, 8, AppSettings.get().getDesktopRowCount(), new OnNumberPickedListener() {
                    @Override
                    public void onNumberPicked(int number) {
                        AppSettings.get().setDesktopRows(number);
                        AppSettings.get().setRestartRequired(true);
                        updateValues();
                    }
                });
            }
        });
        rlFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the box fires cbFullscreen's change listener, which does the save.
                cbFullscreen.setChecked(!cbFullscreen.isChecked());
            }
        });
        cbFullscreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs both for a row tap and for a direct tap on the box, and it stores exactly
                // the new checked state.
                AppSettings.get().setFullscreen(isChecked);
                AppSettings.get().setRestartRequired(true);
            }
        });
        rlIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same row-to-checkbox pattern as fullscreen. The save happens in cbIndicator's
                // listener.
                cbIndicator.setChecked(!cbIndicator.isChecked());
            }
        });
        cbIndicator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setDesktopShowIndicator(isChecked);
                AppSettings.get().setRestartRequired(true);
            }
        });
        rlLabels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same row-to-checkbox pattern. The save happens in cbLabels's listener.
                cbLabels.setChecked(!cbLabels.isChecked());
            }
        });
        cbLabels.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setDesktopShowLabel(isChecked);
                AppSettings.get().setRestartRequired(true);
            }
        });
        rlSearchContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same row-to-checkbox pattern. The save and the permission prompt happen in
                // cbSearchContacts's listener.
                cbSearchContacts.setChecked(!cbSearchContacts.isChecked());
            }
        });
        cbSearchContacts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is stored before the permission check and stays stored whatever the
                // dialog outcome, and unlike the other toggles this one does not set the restart
                // flag.
                AppSettings.get().setSearchContacts(isChecked);
                if(isChecked){
                    // The prompt appears only when the box is turned on and READ_CONTACTS is not
                    // granted yet. Turning it off, or turning it on with the permission already
                    // held, just stores the value.
                    if(ContextCompat.checkSelfPermission(SettingsDesktop.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsDesktop.this);
                         builder.setTitle(getString(R.string.settings_desktop_appearance_search_contacts));
                         builder.setMessage(getString(R.string.settings_desktop_appearance_search_contacts_msg_dialog));
                         // "No" only closes the dialog, leaving the stored setting true.
                         builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                         builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "Yes" starts the system READ_CONTACTS request with request code
                                // 1256. Any result arrives through the activity's
                                // permission-result callback, not through this listener.
                                ActivityCompat.requestPermissions(SettingsDesktop.this, new String[]{Manifest.permission.READ_CONTACTS}, 1256);
                            }
                        });
                        // Not cancelable, so only the Yes or No button can close it.
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                }
            }
        });
        rlBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a preset color dialog with material presets, custom colors, an alpha
                // slider and shades. It opens on the same getIconBackgroundColor() value that
                // updateValues shows in colorPanelView.
                ColorPickerDialog.Builder colorPickerDialogBuilder = ColorPickerDialog.newBuilder();
                colorPickerDialogBuilder.setDialogType(ColorPickerDialog.TYPE_PRESETS);
                colorPickerDialogBuilder.setDialogTitle(R.string.settings_desktop_colors_background);
                colorPickerDialogBuilder.setColorShape(ColorShape.CIRCLE);
                colorPickerDialogBuilder.setPresets(ColorPickerDialog.MATERIAL_COLORS);
                colorPickerDialogBuilder.setAllowPresets(true);
                colorPickerDialogBuilder.setAllowCustom(true);
                colorPickerDialogBuilder.setShowAlphaSlider(true);
                colorPickerDialogBuilder.setShowColorShades(true);
                colorPickerDialogBuilder.setColor(AppSettings.get().getIconBackgroundColor());
                ColorPickerDialog colorPickerDialog = colorPickerDialogBuilder.create();
                colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
                    @Override
                    public void onColorSelected(int dialogId, int color) {
                        // The picked ARGB value is stored through setBackgroundColor, and
                        // updateValues then repaints colorPanelView from getIconBackgroundColor().
                        AppSettings.get().setBackgroundColor(color);
                        AppSettings.get().setRestartRequired(true);
                        updateValues();
                    }

                    @Override
                    public void onDialogDismissed(int dialogId) {

                    }
                });
                // Shown through the framework FragmentManager with an empty tag.
                colorPickerDialog.show(getFragmentManager(), "");
            }
        });
    }

    /**
     * The first fill of the views. It must run before setupListeners, and it must run after
     * ButterKnife.bind, because updateValues dereferences bound views.
     */
    private void initValues() {
        updateValues();
    }

    /**
     * Copies every displayed value from AppSettings into the views. Each size summary is its
     * resource string, a space, then the count, so it is safe to call again after any single
     * change.
     */
    private void updateValues() {
        tvColumnsExt.setText(getString(R.string.settings_desktop_columns_size) + " " + AppSettings.get().getDesktopColumnCount());
        tvRowsExt.setText(getString(R.string.settings_desktop_rows_size) + " " + AppSettings.get().getDesktopRowCount());
        // CompoundButton.setChecked notifies its listener only when the state actually changes.
        // When this is rerun after a picker callback, the boxes already match AppSettings, so no
        // listener fires and no setting is rewritten.
        cbFullscreen.setChecked(AppSettings.get().isFullscreen());
        cbIndicator.setChecked(AppSettings.get().isDesktopShowIndicator());
        cbLabels.setChecked(AppSettings.get().isDesktopShowLabel());
        colorPanelView.setColor(AppSettings.get().getIconBackgroundColor());
        cbSearchContacts.setChecked(AppSettings.get().isSearchContacts());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because the binding looks up each
        // required view in the window and throws if an id is not in the inflated layout.
        setContentView(R.layout.activity_settings_desktop);
        ButterKnife.bind(this);

        // Forces a white action bar with black title text, whatever the theme supplies.
        rlActionbar.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);

        Application app = (Application) getApplication();

        // The views are filled first and the listeners attached second, so the initial setChecked
        // calls cannot trigger the listeners and set the restart flag.
        initValues();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view once the activity goes away.
        if (banner != null) banner.destroyAdView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the ad while the activity is not in the foreground. onResume undoes this.
        if (banner != null) banner.pauseAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (banner != null) banner.resumeAd();
    }
}
