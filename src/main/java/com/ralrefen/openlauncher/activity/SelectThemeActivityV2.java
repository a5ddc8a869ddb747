/*
 * Shows a theme picker pager, then on button click saves the chosen page index, a theme style, a
 * font and the fullscreen flag into settings. onCreate binds the views from its own layout, reads
 * the isSettings extra, and connects the pager, the start button and the fullscreen checkbox to a
 * ThemePagerAdapter. Pager selection and checkbox changes only update the adapter's preview, and
 * settings are written on click. A first-setup launch then restarts the launcher behind a progress
 * bar, while a launch from settings flags a pending restart and re-saves shortcut icons shown on
 * the Home screen; either way the activity finishes.
 */
package com.ralrefen.openlauncher.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.ThemePagerAdapter;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.AppUtils;
import com.ralrefen.openlauncher.util.IconUtils;
import com.ralrefen.openlauncher.widget.AppIconView;
import com.ralrefen.openlauncher.widget.CellContainer;
import app.core.App2;
import app.support.Prefs;
import com.zallator.apps.dao.BaseTypeface;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.io.File;

public class SelectThemeActivityV2 extends AppCompatActivity {
    @BindView(R.id.tvStart)
    TextViewExt tvStart;
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.select_theme_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.activity_select_theme_pb)
    ProgressBar progressBar;
    @BindView(R.id.activity_select_theme_cbFullscreen)
    AppCompatCheckBox cbFullscreen;

    private App2 app;
    private ThemePagerAdapter adapter;
    /**
     * True only when the intent carried isSettings=true; it picks the button label, whether the
     * saved theme is preselected, and which branch the click takes.
     */
    private boolean fromSettings = false;

    /**
     * Called only on first setup. From settings, the hub's restart flag is set instead.
     */
    @SuppressLint("WrongConstant")
    private void restartLauncher() {
        AppUtils.prepareRestart();
        IconUtils.restartApp(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_theme_v2);
        // Binding must follow setContentView and come before any bound field is used below.
        ButterKnife.bind(this);

        app = (App2) getApplication();

        cbFullscreen.setTypeface(BaseTypeface.getRegular());

        try {
            // Without extras getExtras() returns null and the call throws; the catch leaves
            // fromSettings false, which means first-setup behaviour.
            fromSettings = getIntent().getExtras().getBoolean("isSettings", false);
        } catch (Exception e) {
        }

        if (fromSettings) tvStart.setText(getString(R.string.select_theme_apply));
        adapter = new ThemePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one built in memory.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i1) {
            }

            public void onPageScrollStateChanged(int i) {
            }

            public void onPageSelected(int i) {
                // Keeps the adapter's selected page in step with the pager.
                adapter.setSelectedPage(i);
            }
        });
        // Posting defers the jump to the saved theme index until after onCreate returns and the
        // pager has its adapter; the null check covers a view already gone when the runnable runs.
        if (fromSettings)
            viewPager.post(new Runnable() {
                public void run() {
                    if (viewPager != null)
                        viewPager.setCurrentItem(AppSettings.get().getSelectedTheme());
                }
            });

        tvStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The raw page index is stored as the theme and is read back to preselect the
                // pager next time it opens from settings.
                AppSettings.get().setSelectedTheme(viewPager.getCurrentItem());

                // Only page 0 is singled out. With priority "ios", page 0 gets style 120 and San
                // Francisco Pro, any other page 123 and Roboto; with other priorities it flips, so
                // page 2 under "android" gets 120 and San Francisco Pro.
                if (app.getBaseConfig().getThemes().getPriority().equals("ios")) {
                    if (viewPager.getCurrentItem() == 0) {
                        AppSettings.get().setThemeStyle(120);
                        Prefs.setFontStyle(BaseTypeface.STYLE.San_Francisco_Pro.name());
                    } else {
                        AppSettings.get().setThemeStyle(123);
                        Prefs.setFontStyle(BaseTypeface.STYLE.Roboto.name());
                    }
                } else {
                    if (viewPager.getCurrentItem() == 0) {
                        AppSettings.get().setThemeStyle(123);
                        Prefs.setFontStyle(BaseTypeface.STYLE.Roboto.name());
                    } else {
                        AppSettings.get().setThemeStyle(120);
                        Prefs.setFontStyle(BaseTypeface.STYLE.San_Francisco_Pro.name());
                    }
                }

                // The checkbox is saved only here; earlier toggles only changed the preview.
                AppSettings.get().setFullscreen(cbFullscreen.isChecked());

                if (fromSettings) {
                    // No restart happens on this path; the flag records that one is pending.
                    AppSettings.get().setRestartRequired(true);
                    // Drop the cached icons and store the shortcut icons again
                    File directory = new File(getFilesDir() + "/icons/");
                    // Only files directly inside the icons folder are deleted; the folder stays
                    // for the saves below.
                    if (directory.exists() && directory.isDirectory())
                        for (File file : directory.listFiles())
                            file.delete();

                    // Clearing the cache removed saved shortcut icons too, so each shortcut on the
                    // dock and desktop is rendered again through its icon provider and saved under
                    // its item id.
                    if (Home.instance != null) {
                        if (Home.instance.dock != null) {
                            for (View view : Home.instance.dock.getAllCells()){
                                // Empty cells, non-AppIconView cells and cells without an Item tag
                                // have nothing to save.
                                if (view == null || !(view instanceof AppIconView) || view.getTag() == null || !(view.getTag() instanceof Item))
                                    continue;
                                Item item = (Item) view.getTag();
                                if (item.getType() == Item.Type.SHORTCUT)
                                    IconUtils.saveIcon(SelectThemeActivityV2.this, IconUtils.toBitmap(item.getIconProvider().getIcon(-1)), Integer.toString(item.getId()));
                                // A group's own icon is not saved; only its shortcut members are,
                                // one level deep.
                                if (item.getType() == Item.Type.GROUP && item.getGroupItems() != null)
                                    for (Item groupItem : item.getGroupItems()) {
                                        if (groupItem != null && groupItem.getType() == Item.Type.SHORTCUT)
                                            IconUtils.saveIcon(SelectThemeActivityV2.this, IconUtils.toBitmap(groupItem.getIconProvider().getIcon(-1)), Integer.toString(groupItem.getId()));
                                    }
                            }
                        }

                        // Each desktop page is walked the same way as the dock.
                        if (Home.instance.desktop != null)
                            for (CellContainer page : Home.instance.desktop.getPages()) {
                                for (View view : page.getAllCells()) {
                                    if (view == null || !(view instanceof AppIconView) || view.getTag() == null || !(view.getTag() instanceof Item))
                                        continue;
                                    Item item = (Item) view.getTag();
                                    if (item.getType() == Item.Type.SHORTCUT)
                                        IconUtils.saveIcon(SelectThemeActivityV2.this, IconUtils.toBitmap(item.getIconProvider().getIcon(-1)), Integer.toString(item.getId()));
                                    if (item.getType() == Item.Type.GROUP && item.getGroupItems() != null)
                                        for (Item groupItem : item.getGroupItems()) {
                                            if (groupItem != null && groupItem.getType() == Item.Type.SHORTCUT)
                                                IconUtils.saveIcon(SelectThemeActivityV2.this, IconUtils.toBitmap(groupItem.getIconProvider().getIcon(-1)), Integer.toString(groupItem.getId()));
                                        }
                                }
                            }
                    }
                } else {
                    // The progress bar shows while the restart is prepared.
                    progressBar.setVisibility(View.VISIBLE);
                    restartLauncher();
                }
                // Both branches close the picker after the settings are written.
                finish();
            }
        });

        // Set before the listener is attached so loading the saved value does not fire a preview
        // call.
        cbFullscreen.setChecked(AppSettings.get().isFullscreen());

        cbFullscreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Previews fullscreen on the current page only; the setting is written on click.
                adapter.setFullscreen(viewPager.getCurrentItem(), isChecked);
            }
        });
    }
}
