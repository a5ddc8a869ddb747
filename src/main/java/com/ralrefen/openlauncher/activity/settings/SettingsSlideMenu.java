/*
 * Edits which slide menu items are shown and in what order, using two lists loaded from the
 * application database: shown items (status 1) and hidden items (status 0). Toggling an item in
 * either list moves it to the other and updates its status, and only the shown list can be
 * reordered by drag. Done writes both lists back and returns RESULT_OK; Cancel returns
 * RESULT_CANCELED without writing. The banner ad follows the activity's pause, resume and destroy.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.adapter.SlideMenuEventListener;
import com.ralrefen.openlauncher.adapter.SlideMenuSettingsAdapter;
import com.ralrefen.openlauncher.model.SlideMenuItem;
import com.ralrefen.openlauncher.util.AdapterTouchCallback;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class SettingsSlideMenu extends AppCompatActivity {
    @BindView(R.id.activity_settings_slide_menu_tvCancel)
    TextViewExt tvCancel;
    @BindView(R.id.activity_settings_slide_menu_tvDone)
    TextViewExt tvDone;
    @BindView(R.id.activity_settings_slide_menu_rcView)
    RecyclerView rcView;

    @BindView(R.id.activity_settings_slide_menu_tvMore)
    TextViewExt tvMore;
    @BindView(R.id.activity_settings_slide_menu_rcView_more)
    RecyclerView rcMore;

    @BindView(R.id.activity_settings_slide_menu_banner)
    Banner banner;

    private Application application;
    /**
     * These lists are the instances passed to the adapters, so they are only cleared and refilled
     * in place, each change followed by notifyDataSetChanged.
     */
    private ArrayList<SlideMenuItem> viewItems = new ArrayList<>();
    private SlideMenuSettingsAdapter viewAdapter;
    private ArrayList<SlideMenuItem> moreItems = new ArrayList<>();
    private SlideMenuSettingsAdapter moreAdapter;


    private void bindClickListeners() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the database untouched, so toggles and drags made on this screen
                // are not saved.
                setResult(Activity.RESULT_CANCELED);
                onBackPressed();
            }
        });

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are written, so a status change made by toggling is saved whichever
                // list the item ended up in.
                application.database.updateSlideMenuItems(viewItems);
                application.database.updateSlideMenuItems(moreItems);

                setResult(Activity.RESULT_OK);
                SettingsSlideMenu.this.onBackPressed();
            }
        });
    }

    private void setupRecyclers() {
        rcView.setLayoutManager(new LinearLayoutManager(this));
        viewAdapter = new SlideMenuSettingsAdapter(this, viewItems, true);
        rcView.setHasFixedSize(true);
        rcView.setAdapter(viewAdapter);

        // Only the shown list gets an ItemTouchHelper, and the hidden list's onStartDrag does
        // nothing, so hidden items cannot be dragged.
        AdapterTouchCallback adapterTouchCallback = new AdapterTouchCallback(viewAdapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(adapterTouchCallback);
        itemTouchHelper.attachToRecyclerView(rcView);

        viewAdapter.setListener(new SlideMenuEventListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder holder) {
                itemTouchHelper.startDrag(holder);
            }

            @Override
            public void onToggle(SlideMenuItem slideMenuItem) {
                // A newly hidden item is inserted at the top of the hidden list, at index 0.
                if (viewItems.contains(slideMenuItem)) {
                    slideMenuItem.setStatus(0); // Item not view to home
                    viewItems.remove(slideMenuItem);
                    viewAdapter.notifyDataSetChanged();

                    moreItems.add(0, slideMenuItem);
                    moreAdapter.notifyDataSetChanged();
                }

                // The hidden-items header shows only while that list is non-empty; the same check
                // follows every toggle and reload.
                if (moreItems.size() > 0) {
                    tvMore.setVisibility(View.VISIBLE);
                } else {
                    tvMore.setVisibility(View.GONE);
                }
            }
        });

        rcMore.setLayoutManager(new LinearLayoutManager(this));
        moreAdapter = new SlideMenuSettingsAdapter(this, moreItems, false);
        rcMore.setHasFixedSize(true);
        rcMore.setAdapter(moreAdapter);
        moreAdapter.setListener(new SlideMenuEventListener() {
            @Override
            public void onToggle(SlideMenuItem slideMenuItem) {
                if (moreItems.contains(slideMenuItem)) {
                    moreItems.remove(slideMenuItem);
                    moreAdapter.notifyDataSetChanged();

                    // A newly shown item is appended at the end, and its position is set to its
                    // new index: with three items already shown it becomes position 3.
                    viewItems.add(slideMenuItem);
                    slideMenuItem.setStatus(1); // Item is view to home
                    slideMenuItem.setPosition(viewItems.indexOf(slideMenuItem));
                    viewAdapter.notifyDataSetChanged();
                }

                if (moreItems.size() > 0) {
                    tvMore.setVisibility(View.VISIBLE);
                } else {
                    tvMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartDrag(RecyclerView.ViewHolder holder) {

            }
        });

        // reloadItems notifies both adapters, so it must run after moreAdapter is created here.
        reloadItems();
    }

    private void reloadItems() {
        viewItems.clear();
        viewItems.addAll(application.database.getEnabledSlideMenuItems(true));
        viewAdapter.notifyDataSetChanged();

        moreItems.clear();
        moreItems.addAll(application.database.getDisabledSlideMenuItems());
        moreAdapter.notifyDataSetChanged();

        if (moreItems.size() > 0) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, hence the version check. It is ORed
        // into the current flags so the other flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_settings_slide_menu);
        // Views must be bound and application set before setupRecyclers, which uses both and reads
        // the database.
        ButterKnife.bind(this);
        application = (Application) getApplication();
        setupRecyclers();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback forwards to the banner only when it was bound.
        if (banner != null) {
            banner.destroyAdView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (banner != null) {
            banner.pauseAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (banner != null) {
            banner.resumeAd();
        }
    }
}
