/*
 * Lists, in a four-column grid, the installed apps whose stored item state is Gone, and leads to
 * SettingsHideAppsSelect to change that set. Each onResume starts a HiddenAppsLoader on the thread
 * pool, and the loader's result refills the shared apps list on the main thread. Because the load
 * repeats on every resume, changes made on the selection screen appear on return. If the first
 * completed load finds no such apps, the selection screen opens directly.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.AddAppListener;
import com.ralrefen.openlauncher.adapter.HideAppsAdapter;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SettingsHideApps extends LightThemeSettingsActivity {

    @BindView(R.id.activity_settings_hide_apps_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_hide_apps_actionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_hide_apps_all)
    RelativeLayout all;
    @BindView(R.id.activity_settings_hide_apps_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_hide_apps_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_hide_apps_pb)
    ProgressBar pb;
    @BindView(R.id.activity_settings_hide_apps_banner)
    Banner banner;

    private ArrayList<App> apps = new ArrayList<>();
    private HideAppsAdapter adapter;
    /**
     * The loader reads and clears this flag, so the automatic jump to the selection screen can
     * happen only after the first load and never on later resumes.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_hide_apps);
        ButterKnife.bind(this);
        // Sets an opaque white action bar and an opaque black title, both ARGB values with alpha
        // FF.
        rlActionbar.setBackgroundColor(0xFFFFFFFF);
        tvTitle.setTextColor(0xFF000000);

        setupRecycler();
        setupBackButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // The task runs on the shared pool instead of the serial default executor, so it does not
        // wait behind other AsyncTasks. A new task starts on each resume.
        new HiddenAppsLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (banner != null) banner.resumeAd();
    }

    private void setupBackButton() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupRecycler() {
        rcView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter gets the same apps list that the loader refills, and its add callback opens
        // the selection screen.
        adapter = new HideAppsAdapter(this, apps, new AddAppListener() {
            @Override
            public void onAddClicked() {
                startActivity(new Intent(SettingsHideApps.this, SettingsHideAppsSelect.class));
            }
        });
        rcView.setAdapter(adapter);
    }

    class HiddenAppsLoader extends AsyncTask<Void, Void, ArrayList<App>> {

        /**
         * The reference is weak so that a running task does not keep a finished activity alive;
         * onPostExecute checks it before touching any view.
         */
        private WeakReference<SettingsHideApps> activityRef;

        public HiddenAppsLoader(SettingsHideApps context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected ArrayList<App> doInBackground(Void... params) {
            ArrayList<App> out = new ArrayList<>();
            try {
                // Any exception stops the scan and is logged, and the apps found so far are still
                // returned.
                for (App app : AppManager.getInstance(SettingsHideApps.this).getApps()) {
                    int state = DatabaseManager.getInstance().getItemState(Item.newAppItem(app));
                    // The comparison uses the ordinal because getItemState returns an int.
                    if (state == AppPackageTable.ItemState.Gone.ordinal()) {
                        out.add(app);
                    }
                }
            } catch (Exception e) {
                Logger.logException("async", e);
            }
            return out;
        }

        @Override
        protected void onPostExecute(ArrayList<App> result) {
            super.onPostExecute(result);

            // If the activity was destroyed while the scan ran, the result is dropped.
            if (activityRef == null || activityRef.get() == null) return;

            SettingsHideApps context = activityRef.get();
            context.pb.setVisibility(View.GONE);

            context.apps.clear();
            context.apps.addAll(result);
            context.adapter.notifyDataSetChanged();

            // With nothing hidden yet, go straight to the selection screen once
            if (firstLoad) {
                firstLoad = false;
                // At this point apps equals result, so an empty scan, such as zero Gone apps on
                // first entry, opens the selection screen.
                if (apps.size() == 0) {
                    startActivity(new Intent(SettingsHideApps.this, SettingsHideAppsSelect.class));
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the main thread before doInBackground, so the progress bar shows during
            // every reload, including later resumes.
            pb.setVisibility(View.VISIBLE);
        }
    }
}
