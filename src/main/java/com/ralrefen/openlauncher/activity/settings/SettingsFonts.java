/*
 * Lists every style in BaseTypeface.STYLE in a RecyclerView and opens SettingsFontsDetail for the
 * tapped style through startActivityForResult. The styles list is the one instance handed to
 * AdapterSettingsFonts, and each change clears and refills it in place before calling
 * notifyDataSetChanged. The star button flips favoriteOnly between showing all styles and showing
 * only those whose Prefs keyed boolean under their enum name is true. When the detail screen
 * returns, onActivityResult rebuilds the list for the current mode and puts the font named by
 * Prefs.getFontStyle first.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.AdapterSettingsFonts;
import com.ralrefen.openlauncher.adapter.FontListener;
import com.zallator.apps.dao.BaseTypeface;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.Prefs;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsFonts extends LightThemeSettingsActivity {

    @BindView(R.id.activity_settings_fonts_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_fonts_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_fonts_ivFavorite)
    ImageView ivFavorite;

    /**
     * When true, the list holds only styles flagged in Prefs; onActivityResult reads it again so
     * that a rebuild keeps the current filter.
     */
    private boolean favoriteOnly = false;
    private ArrayList<BaseTypeface.STYLE> styles = new ArrayList<>();
    private AdapterSettingsFonts styleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_fonts);
        ButterKnife.bind(this);

        setupRecycler();
        setupListeners();
    }

    private void onListReady() {
    }

    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and the list is then built for the new mode; this path
                // keeps enum order and does not move the current font to the top.
                favoriteOnly = !favoriteOnly;
                if (favoriteOnly) {
                    ivFavorite.setImageResource(R.drawable.settings_fonts_ic_star_fill);
                    styles.clear();
                    for (BaseTypeface.STYLE style : BaseTypeface.STYLE.values()) {
                        if (Prefs.getKeyedBoolean(style.name())) styles.add(style);
                    }
                    styleAdapter.notifyDataSetChanged();
                } else {
                    ivFavorite.setImageResource(R.drawable.settings_fonts_ic_star_border);
                    styles.clear();
                    styles.addAll(Arrays.asList(BaseTypeface.STYLE.values()));
                    styleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setupRecycler() {
        styles.addAll(Arrays.asList(BaseTypeface.STYLE.values()));
        // Move the font in use to the top of the list
        BaseTypeface.STYLE style = BaseTypeface.STYLE.Default;
        for (int i = 0; i < styles.size(); i++) {
            if (Prefs.getFontStyle().equals(styles.get(i).name())) {
                style = styles.get(i);
                break;
            }
        }
        // remove drops the first occurrence, so the chosen style is not listed twice once it is
        // inserted at index 0.
        styles.remove(style);
        styles.add(0, style);
        rcView.setLayoutManager(new LinearLayoutManager(this));
        styleAdapter = new AdapterSettingsFonts(this, styles, new FontListener() {
            @Override
            public void onFontSelected(BaseTypeface.STYLE style) {
                Intent intent = new Intent(SettingsFonts.this, SettingsFontsDetail.class);
                intent.putExtra("style", style);
                startActivityForResult(intent, SettingsFontsDetail.REQUEST_CODE);
            }
        });
        // The RecyclerView's own size does not depend on the adapter contents, so item changes do
        // not make it re-measure itself.
        rcView.setHasFixedSize(true);
        rcView.setAdapter(styleAdapter);

        onListReady();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check skips the rebuild if onCreate has not yet created the adapter. The
        // request and result codes are not checked, so any activity that returns triggers the
        // rebuild.
        if (styleAdapter != null) {
            if (favoriteOnly) {
                styles.clear();
                for (BaseTypeface.STYLE style : BaseTypeface.STYLE.values()) {
                    if (Prefs.getKeyedBoolean(style.name())) styles.add(style);
                }
            } else {
                styles.clear();
                styles.addAll(Arrays.asList(BaseTypeface.STYLE.values()));
            }
            BaseTypeface.STYLE style = BaseTypeface.STYLE.Default;
            for (int i = 0; i < styles.size(); i++) {
                if (Prefs.getFontStyle().equals(styles.get(i).name())) {
                    style = styles.get(i);
                    break;
                }
            }
            // In favorite-only mode Default may be missing from the filtered list; remove then
            // does nothing and Default is still added at the top.
            styles.remove(style);
            styles.add(0, style);
            styleAdapter.notifyDataSetChanged();
        }
    }
}
