/*
 * Lets the user pick an installed app for a touch-panel slot. The slot index arrives as the
 * "position" extra, the full app list from AppManager is shown in a RecyclerView, and choosing an
 * app stores its package and class name under that slot in AppSettings. A search field in the
 * action bar filters the list through a background SearchTask, keeping at most one task running
 * and swapping results into the list the adapter holds. Leaving through onBackPressed hides the
 * keyboard and posts EventBus messages that resume and show the touch panel. The banner follows
 * pause, resume and destroy.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.AppSelectListener;
import com.ralrefen.openlauncher.adapter.TouchAppsAdapter;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.EventMessage;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import org.greenrobot.eventbus.EventBus;

import app.support.FileUtils;
import app.support.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TouchChooseAppActivity extends AppCompatActivity {
    @BindView(R.id.touch_choose_app_actionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.touch_choose_app_actionbar_etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.touch_choose_app_actionbar_ivSearch)
    ImageView ivSearch;
    @BindView(R.id.touch_choose_app_rcView)
    RecyclerView rcView;

    private TouchAppsAdapter adapter;
    /**
     * Full app list, filled once in onCreate and only read afterwards, including by SearchTask on
     * its background thread.
     */
    private ArrayList<App> allApps = new ArrayList<>();
    /**
     * The list instance handed to the adapter; it is always refilled in place (clear, then
     * addAll), so the adapter keeps pointing at the same object.
     */
    private ArrayList<App> filteredApps = new ArrayList<>();
    private int position = 0;
    private SearchTask searchTask = null;

    @Override
    public void onBackPressed() {
        // Both messages are posted before the activity finishes, whether back came from the
        // hardware key, the back icon or an app selection.
        if (etSearch != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        EventBus.getDefault().post(new EventMessage("action_resume_touch_panel"));
        EventBus.getDefault().post(new EventMessage("action_show_touch_panel", true, 1000));
        super.onBackPressed();
    }

    @BindView(R.id.touch_choose_app__banner)
    Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_choose_app);
        ButterKnife.bind(this);

        try {
            // getExtras() is null when no extras were sent, which throws here, and getInt gives 0
            // for a missing key, so position is 0 in either case.
            position = getIntent().getExtras().getInt("position");
        } catch (Exception e) {
            // keep the default position when no extras were passed
        }
        findViewById(R.id.touch_choose_app_actionbar_ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between title mode and search mode; clearing the text in either branch
                // fires afterTextChanged with an empty string, which restores the full list.
                if (etSearch.getVisibility() == View.VISIBLE) {
                    etSearch.setText("");
                    etSearch.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    ivSearch.setImageResource(R.drawable.ic_search_white_48dp);
                } else {
                    etSearch.setText("");
                    etSearch.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.GONE);
                    etSearch.requestFocus();
                    InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    ivSearch.setImageResource(R.drawable.ic_close_white_48dp);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // An empty query skips the background search: any pending task is cancelled and
                // the full list is copied back synchronously.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    if (searchTask != null) {
                        searchTask.cancel(true);
                        searchTask = null;
                    }
                    filteredApps.clear();
                    filteredApps.addAll(allApps);
                    adapter.notifyDataSetChanged();
                } else {
                    // The previous task is cancelled so that its stale result is not posted over
                    // the newer query.
                    if (searchTask != null) {
                        if (!searchTask.isCancelled()) {
                            searchTask.cancel(true);
                        }
                        searchTask = null;
                    }
                    searchTask = new SearchTask(TouchChooseAppActivity.this);
                    // The query is normalized with the same flags as the labels in doInBackground,
                    // so both sides are compared in the same form.
                    searchTask.execute(FileUtils.normalizeText(etSearch.getText().toString(), true, true));
                }
            }
        });
        allApps.addAll(AppManager.getInstance(this).getApps());
        filteredApps.addAll(allApps);
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setHasFixedSize(true);
        adapter = new TouchAppsAdapter(this, new AppSelectListener() {
            @Override
            public void onAppSelected(App app) {
                // The key is the package name, a hyphen, then the class name, for example
                // "com.example.app-com.example.app.Main".
                AppSettings.get().setTouchAppKey(position, app.getPackageName() + "-" + app.getClassName());
                onBackPressed();
            }
        }, filteredApps);
        rcView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    class SearchTask extends AsyncTask<String, Void, ArrayList<App>> {
        private WeakReference<TouchChooseAppActivity> activityRef;

        SearchTask(TouchChooseAppActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Substring match over allApps; the cancel check on each app stops the work early once a
         * newer query has replaced this one.
         */
        protected ArrayList<App> doInBackground(String... values) {
            ArrayList<App> result = new ArrayList<>();
            Logger.logVerbose("search value: " + values[0]);
            for (App app : allApps) {
                if (isCancelled()) {
                    break;
                }
                if (FileUtils.normalizeText(app.getLabel(), true, true).contains(values[0])) {
                    result.add(app);
                }
            }
            return result;
        }

        protected void onPostExecute(ArrayList<App> result) {
            super.onPostExecute(result);
            // A cancelled task's output is dropped; otherwise results go through the weak
            // reference, so an activity that is already gone is not updated.
            if (isCancelled()) {
                return;
            }
            TouchChooseAppActivity activity = (TouchChooseAppActivity) activityRef.get();
            if (activity != null) {
                // Runs on the main thread, so replacing the adapter's list and notifying it here
                // cannot race with layout.
                activity.filteredApps.clear();
                activity.filteredApps.addAll(result);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
