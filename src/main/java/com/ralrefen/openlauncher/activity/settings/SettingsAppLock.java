/*
 * Shows every installed app in a list where the user ticks the apps to lock, then saves the
 * choices and sends the user on to set a password. onResume rebuilds allItems from the app list,
 * taking ticks from the database, or from positions in the package table when nothing is locked
 * yet. filteredItems holds either all of allItems or a search subset, and it is the list the
 * adapter draws. Typing in the search box runs a background SearchTask over a snapshot of
 * allItems, and its result replaces filteredItems. The lock button writes every item's status to
 * the database, then either finishes, shows a fingerprint dialog or opens the password screen.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.adapter.AdapterAppLock;
import com.ralrefen.openlauncher.adapter.VoidCallback;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.AppLockItem;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.util.FingerprintHelper;
import com.ralrefen.openlauncher.util.ItemSpacingDecoration;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.support.FileUtils;
import app.support.Logger;

public class SettingsAppLock extends AppCompatActivity {
    @BindView(R.id.activity_settings_app_lock_ivClose)
    ImageView ivCloseSearch;
    @BindView(R.id.activity_settings_app_lock_ivReset)
    ImageView ivResetPass;
    @BindView(R.id.activity_settings_app_lock_ivSearch)
    ImageView ivSearch;
    @BindView(R.id.activity_settings_app_lock_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_app_lock_all)
    RelativeLayout rlAll;
    @BindView(R.id.activity_settings_app_lock_search)
    RelativeLayout rlSearch;
    @BindView(R.id.activity_settings_app_lock_etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.activity_settings_app_lock_tvLock)
    TextViewExt tvLock;
    @BindView(R.id.activity_settings_app_lock_tv1)
    TextViewExt tvMsg1;
    /**
     * Created in setupRecyclerView over filteredItems, so any change to that list needs
     * notifyDataSetChanged before it shows on screen.
     */
    private AdapterAppLock adapter;
    private Application application;
    /**
     * Full app list, rebuilt on each onResume. Locked items are inserted at the front, so they sit
     * above unlocked ones.
     */
    private final ArrayList<AppLockItem> allItems = new ArrayList<>();
    /**
     * Holds the same AppLockItem objects as allItems, not copies. A status toggled through the
     * adapter is therefore seen by updateLockCount and by the save loop, even while a search
     * subset is shown.
     */
    private final ArrayList<AppLockItem> filteredItems = new ArrayList<>();
    /**
     * The latest search task. It is replaced on each edit and set to null when the box is emptied.
     */
    private SearchTask searchTask = null;

    /**
     * Filters app labels on a background thread, then publishes the matches into filteredItems on
     * the main thread.
     */
    class SearchTask extends AsyncTask<String, Void, ArrayList<AppLockItem>> {
        /**
         * A shallow snapshot taken on the main thread when the task is built, so the background
         * loop walks its own list rather than allItems.
         */
        private final ArrayList<AppLockItem> items = new ArrayList<>(SettingsAppLock.this.allItems);

        /**
         * Matching is a plain contains test on the normalized label. A query therefore keeps every
         * app whose normalized label includes it anywhere, not only at the start.
         */
        protected ArrayList<AppLockItem> doInBackground(String... queries) {
            ArrayList<AppLockItem> matches = new ArrayList<>();
            Iterator<AppLockItem> it = items.iterator();
            while (it.hasNext()) {
                AppLockItem appLockItem = it.next();
                if (FileUtils.normalizeText(appLockItem.getApp().getLabel(), true, true).contains(queries[0])) {
                    matches.add(appLockItem);
                }
            }
            return matches;
        }

        /**
         * Runs on the main thread, where the adapter's list may be changed. It replaces the whole
         * filtered list rather than merging into it.
         */
        protected void onPostExecute(ArrayList<AppLockItem> arrayList) {
            super.onPostExecute(arrayList);
            SettingsAppLock.this.filteredItems.clear();
            SettingsAppLock.this.filteredItems.addAll(arrayList);
            SettingsAppLock.this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Relies on adapter already existing, which onCreate ensures by calling setupRecyclerView
     * first.
     */
    private void setupListeners() {
        // The adapter calls back after a toggle, so the count on the lock button stays in step
        // with the ticks.
        adapter.setListener(new VoidCallback() {
            public void onAction() {
                updateLockCount();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The search icon toggles. While the header message is visible it opens the search
                // row and forces the keyboard up; otherwise it closes search the same way the
                // close icon does.
                if (SettingsAppLock.this.tvMsg1.getVisibility() == View.VISIBLE) {
                    SettingsAppLock.this.tvMsg1.setVisibility(View.GONE);
                    SettingsAppLock.this.rlSearch.setVisibility(View.VISIBLE);
                    SettingsAppLock.this.etSearch.requestFocus();
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    return;
                }
                SettingsAppLock.this.tvMsg1.setVisibility(View.VISIBLE);
                SettingsAppLock.this.rlSearch.setVisibility(View.GONE);
                // Clearing the text fires afterTextChanged with an empty string, which restores
                // the full list.
                SettingsAppLock.this.etSearch.setText("");
                ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SettingsAppLock.this.etSearch.getWindowToken(), 0);
            }
        });
        ivCloseSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingsAppLock.this.tvMsg1.setVisibility(View.VISIBLE);
                SettingsAppLock.this.rlSearch.setVisibility(View.GONE);
                SettingsAppLock.this.etSearch.setText("");
                ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SettingsAppLock.this.etSearch.getWindowToken(), 0);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // An empty box cancels any pending search and copies allItems straight into
                // filteredItems, so no task runs for the empty case.
                if (etSearch.getText().toString().isEmpty()) {
                    if (searchTask != null) {
                        searchTask.cancel(true);
                        searchTask = null;
                    }
                    filteredItems.clear();
                    filteredItems.addAll(allItems);
                    adapter.notifyDataSetChanged();
                } else {
                    // A cancelled AsyncTask delivers onCancelled instead of onPostExecute, so a
                    // slower earlier query cannot overwrite the newer result.
                    if (searchTask != null) {
                        if (!searchTask.isCancelled()) {
                            searchTask.cancel(true);
                        }
                        searchTask = null;
                    }
                    searchTask = new SearchTask();
                    // The query is normalized with the same two flags that doInBackground applies
                    // to each label, so both sides of the contains test match in form.
                    searchTask.execute(new String[]{FileUtils.normalizeText(etSearch.getText().toString(), true, true)});
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        tvLock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                //update lock status
                for (AppLockItem item : allItems) {
                    // Saves every app, not only the filtered ones, writing 1 for locked and 0 for
                    // unlocked.
                    DatabaseManager.getInstance().updateAppLock(item.getApp().getPackageName(), item.getApp().getClassName(), item.isStatus() ? 1 : 0);
                }
                // If nothing ended up locked there is no password to set up, so the screen just
                // closes.
                if(DatabaseManager.getInstance().getLockedAppCount() == 0){
                    finish();
                    return;
                }
                // A lock type other than -1 together with a non-empty password means setup was
                // already done. The new choices are saved above and the screen closes with a
                // message.
                if (AppSettings.getInstance().getAppLockType() != -1 && !TextUtils.isEmpty(AppSettings.getInstance().getAppLockPassword())) {
                    Toast.makeText(SettingsAppLock.this,getString(R.string.app_lock_setup_done), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // The user is offered a choice only when the device has fingerprint hardware,
                // enrolled fingerprints and the permission. OK stores lock mode 1 and cancel
                // stores 0, before the password screen opens.
                if (FingerprintHelper.isHardwareSupported() && FingerprintHelper.hasFingerprints(SettingsAppLock.this) && FingerprintHelper.hasPermission(SettingsAppLock.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsAppLock.this);
                    builder.setTitle(getString(R.string.app_lock_request_fingerprint));
                    builder.setMessage(getString(R.string.app_lock_request_fingerprint_msg));
                    builder.setIcon(R.drawable.ic_fingerprint_black_48dp);
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppSettings.getInstance().setLockMode(0);

                            Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppSettings.getInstance().setLockMode(1);

                            Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    // Not cancelable, so back or an outside tap cannot dismiss the dialog without
                    // a lock mode being stored.
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    // Without usable fingerprints the password screen opens directly, and no lock
                    // mode is written here.
                    Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                    startActivity(intent);
                }

            }
        });
        // Offers the same fingerprint choice as the lock button, but this screen stays open
        // underneath the password screen.
        ivResetPass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (FingerprintHelper.isHardwareSupported() && FingerprintHelper.hasFingerprints(SettingsAppLock.this) && FingerprintHelper.hasPermission(SettingsAppLock.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsAppLock.this);
                    builder.setTitle(getString(R.string.app_lock_request_fingerprint));
                    builder.setMessage(getString(R.string.app_lock_request_fingerprint_msg));
                    builder.setIcon(R.drawable.ic_fingerprint_black_48dp);
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppSettings.getInstance().setLockMode(0);
                            Toast.makeText(SettingsAppLock.this,getString(R.string.app_lock_reset_pass), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                            startActivity(intent);
                        }
                    });
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppSettings.getInstance().setLockMode(1);
                            Toast.makeText(SettingsAppLock.this,getString(R.string.app_lock_reset_pass), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                            startActivity(intent);
                        }
                    });
                    // Cancelable here, so dismissing the dialog without a button leaves the lock
                    // mode unchanged and opens nothing.
                    builder.setCancelable(true);
                    builder.create().show();
                } else {
                    Toast.makeText(SettingsAppLock.this,getString(R.string.app_lock_reset_pass), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                    startActivity(intent);
                }

            }
        });
    }


    private void setupRecyclerView() {
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.addItemDecoration(new ItemSpacingDecoration(this));
        // The adapter is bound to filteredItems, which stays empty until onResume fills it.
        adapter = new AdapterAppLock(this,filteredItems);
        rcView.setAdapter(adapter);

        // Uses the same test as the lock button: the reset icon appears only when a lock type and
        // a password already exist.
        if (AppSettings.getInstance().getAppLockType() != -1 && !TextUtils.isEmpty(AppSettings.getInstance().getAppLockPassword())) {
            ivResetPass.setVisibility(View.VISIBLE);
        }
        else {
            ivResetPass.setVisibility(View.GONE);
        }

    }



    /**
     * Counts over allItems, so the number includes locked apps that the current search hides.
     */
    private void updateLockCount() {
        int lockedCount = 0;
        try {
            Iterator<AppLockItem> it =  allItems.iterator();
            while (it.hasNext()) {
                if (it.next().isStatus()) {
                    lockedCount++;
                }
            }
            // The string resource carries the placeholder xxxxxx, which is replaced by the count;
            // with 3 ticked apps, the label shows 3 in its place.
            tvLock.setText(getString(R.string.app_lock_bt_lock).replace("xxxxxx", "" + lockedCount));
        } catch (Exception e) {
            // Failures are only logged, leaving the previous label in place.
            Logger.logException("update Data", e);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings_app_lock);
        // Binds the @BindView fields; every later use of them depends on this step.
        ButterKnife.bind(this);
        application = (Application) getApplication();
        // In the light theme the root gets a fixed background color. On Lollipop and later, where
        // the call exists, the navigation bar gets the same color.
        if(!application.isDarkThemeEnabled()){
            rlAll.setBackgroundColor(Color.parseColor("#DDDDDD"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor("#DDDDDD"));
            }
        }
        // Order matters: setupListeners attaches to the adapter created here.
        setupRecyclerView();
        setupListeners();
    }

    /**
     * Rebuilds the list each time the screen comes back, for example after the password screen, so
     * it reflects the database.
     */
    protected void onResume() {
        String message;
        super.onResume();
        // Clearing first prevents duplicate entries left over from earlier resumes.
        allItems.clear();
        // With no locked apps yet, preselect the well-known sensitive apps
        if (DatabaseManager.getInstance().getLockedAppCount() == 0) {
            for (App app : AppManager.getInstance(SettingsAppLock.this).getApps()) {
                // indexOf returns -1 for packages not in the table, and those fall to the default
                // case.
                switch (AppPackageTable.packages.indexOf(app.getPackageName())) {
                    case 2:
                    case 22:
                    case 47:
                    case 48:
                    case 57:
                    case 62:
                    case 63:
                        // Each match is inserted at index 0, so matched apps end up at the top in
                        // reverse of the order getApps returned them.
                        allItems.add(0 ,new AppLockItem(true,app, getString(R.string.app_lock_messenger)));
                        break;
                    case 5:
                        allItems.add(0 ,new AppLockItem(true,app, getString(R.string.app_lock_contact)));
                        break;
                    case 12:
                    case 13:
                        allItems.add(0 ,new AppLockItem(true,app, getString(R.string.app_lock_file_gallery)));
                        break;
                        case 17:
                    case 42:
                        allItems.add(0 ,new AppLockItem(true,app, getString(R.string.app_lock_mail)));
                        break;
                    default:
                        // Unmatched apps are appended unticked with an empty message.
                        allItems.add(new AppLockItem(false,app, ""));
                        break;
                }
            }
        } else {
            // Once apps are locked, the table only chooses the hint message; the tick comes from
            // the database lookup by package and class name. This branch also maps positions 3,
            // 10, 16 and 41, which the first-run branch leaves unticked with no message.
            for (App app : AppManager.getInstance(SettingsAppLock.this).getApps()) {
                switch (AppPackageTable.packages.indexOf(app.getPackageName())) {
                    case 2:
                    case 22:
                    case 47:
                    case 48:
                    case 57:
                    case 62:
                    case 63:
                        message = getString(R.string.app_lock_messenger);
                        break;
                    case 5:
                        message = getString(R.string.app_lock_contact);
                        break;
                    case 10:
                        message = getString(R.string.app_lock_store);
                        break;
                    case 12:
                    case 13:
                        message = getString(R.string.app_lock_file_gallery);
                        break;
                        case 17:
                    case 42:
                        message = getString(R.string.app_lock_mail);
                        break;
                    case 3:
                    case 16:
                    case 41:
                        message = getString(R.string.app_lock_browser_youtube);
                        break;
                    default:
                        message = "";
                        break;
                }

                // Lookup uses both package and class name, matching the pair the lock button
                // writes.
                if (DatabaseManager.getInstance().isAppLocked(app.getPackageName(), app.getClassName())) {
                    // Locked apps go to the front, as in the first-run branch.
                    allItems.add(0, new AppLockItem(true,app, message));
                } else {
                    allItems.add( new AppLockItem(false,app, message));
                }
            }
            // The header text changes only when locks already exist; on first run it keeps the
            // text from the layout.
            tvMsg1.setText(getString(R.string.app_lock_tv1_blah));
        }
        // Resets the visible list to the full rebuilt list, then refreshes the count for the newly
        // built items.
        filteredItems.clear();
        filteredItems.addAll(allItems);
        adapter.notifyDataSetChanged();
        updateLockCount();
    }

}
