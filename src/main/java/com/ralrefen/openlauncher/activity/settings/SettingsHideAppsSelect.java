/*
 * Lists every installed app except this launcher's own package, each with its stored item state,
 * and saves all the choices at once. InstalledAppsLoader runs once from onCreate on the thread
 * pool. It copies the app list, sorts it by label, wraps each app as a HideAppItem and places Gone
 * items before the rest. Its result replaces the contents of items, the list shared with
 * HideAppSelectAdapter. The apply button writes each item's state to the database, raises
 * restart-required and hidden-apps-changed in AppSettings, and goes back.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.HideAppSelectAdapter;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.HideAppItem;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SettingsHideAppsSelect extends LightThemeSettingsActivity {

    @BindView(R.id.activity_settings_hide_apps_select_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_hide_apps_select_pb)
    ProgressBar pb;
    @BindView(R.id.activity_settings_hide_apps_select_tvApply)
    TextViewExt tvApply;

    private ArrayList<HideAppItem> items = new ArrayList<>();
    private HideAppSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_hide_apps_select);
        ButterKnife.bind(this);

        setupRecycler();
        setupApplyButton();

        new InstalledAppsLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setupApplyButton() {
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item is written, changed or not, with the state its HideAppItem holds at
                // the moment of the click.
                for (HideAppItem item : items) {
                    DatabaseManager.getInstance().setItemState(item.getItem(), item.getState());
                }
                // The flags stay set after leaving this screen; SettingsHideApps reloads from the
                // database on resume and shows the new set.
                AppSettings.get().setRestartRequired(true);
                AppSettings.get().setHiddenAppsChanged(true);
                onBackPressed();
            }
        });
    }

    private void setupRecycler() {
        rcView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new HideAppSelectAdapter(this, items);
        rcView.setAdapter(adapter);
    }

    class InstalledAppsLoader extends AsyncTask<Void, Void, ArrayList<HideAppItem>> {

        private WeakReference<SettingsHideAppsSelect> activityRef;

        public InstalledAppsLoader(SettingsHideAppsSelect context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected ArrayList<HideAppItem> doInBackground(Void... params) {
            ArrayList<HideAppItem> out = new ArrayList<>();
            ArrayList<App> temp = new ArrayList<>();
            // The apps are copied into a new list so that sorting does not reorder the list
            // AppManager returned.
            temp.addAll(AppManager.getInstance(SettingsHideAppsSelect.this).getApps());
            Collections.sort(temp, new Comparator<App>() {
                @Override
                public int compare(App app, App app1) {
                    // String.compareTo orders by character code and is case-sensitive, so "Zoo"
                    // sorts before "apple".
                    return app.getLabel().compareTo(app1.getLabel());
                }
            });
            for (App app : temp) {
                // The launcher's own package is never offered.
                if (app.getPackageName().equals(getPackageName())) continue;
                Item item = Item.newAppItem(app);
                int state = DatabaseManager.getInstance().getItemState(item);

                // Hidden apps are listed first
                if (state == AppPackageTable.ItemState.Gone.ordinal()) {
                    // Each Gone item is inserted at index 0, so that group ends up in reverse
                    // label order: Gone apps A then B give [B, A, ...], followed by the rest in
                    // label order.
                    out.add(0, new HideAppItem(item, state));
                } else {
                    out.add(new HideAppItem(item, state));
                }
            }
            return out;
        }

        @Override
        protected void onPostExecute(ArrayList<HideAppItem> result) {
            super.onPostExecute(result);

            // If the activity is gone, the result is dropped.
            if (activityRef == null || activityRef.get() == null) return;

            SettingsHideAppsSelect context = activityRef.get();
            context.pb.setVisibility(View.GONE);

            context.items.clear();
            context.items.addAll(result);
            context.adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
