/*
 * Shows a settings screen for choosing default apps: one row for each of the categories 1 to 10
 * that more than one installed activity can answer, and an overlay grid of candidate apps for the
 * tapped row. Picking a candidate stores its package through AppSettings. If the home screen is
 * running and both the old and the new app have icons on its desktop or dock, the two icons trade
 * positions and both are saved. The defaultItems list backs the row adapter, chooseApps backs the
 * grid adapter, and selectedId carries the tapped category from the row listener to the grid
 * listener. loadDefaultApps has to run before setupListeners, because setupListeners attaches
 * listeners to the adapters that loadDefaultApps creates.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.AdapterAppDefault;
import com.ralrefen.openlauncher.adapter.AdapterAppDefaultChoose;
import com.ralrefen.openlauncher.adapter.AdapterAppDefaultChooseListener;
import com.ralrefen.openlauncher.adapter.AdapterAppDefaultListener;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.AppDefaultItem;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.widget.AppIconView;
import com.ralrefen.openlauncher.widget.CellContainer;
import com.ralrefen.openlauncher.widget.Desktop;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsAppDefault extends LightThemeSettingsActivity {
    /**
     * The bound view fields are not private because the companion binding class assigns them
     * directly. They stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.activity_settings_app_default_rcView)
    RecyclerView rcView;
    /**
     * Overlay holding the candidate grid. It is shown and hidden by changing its alpha and
     * visibility, not by being recreated.
     */
    @BindView(R.id.activity_settings_app_default_rlChoose)
    RelativeLayout rlChoose;
    @BindView(R.id.activity_settings_app_default_rlChoose_rcView)
    RecyclerView rcChoose;
    @BindView(R.id.activity_settings_app_default_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_app_default_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_app_default_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_setting_app_default_all)
    RelativeLayout all;
    /**
     * Ad view; each lifecycle method below checks it for null before forwarding the call.
     */
    @BindView(R.id.activity_settings_app_default_banner)
    Banner banner;

    /**
     * Created in loadDefaultApps; setupListeners dereferences it, so it must exist before the
     * listeners are attached.
     */
    private AdapterAppDefault adapter;
    private AdapterAppDefaultChoose chooseAdapter;
    /**
     * Rows of the main list, appended in category id order and only for the categories that
     * qualify. A row's index in this list is the index that AdapterAppDefaultListener reports.
     */
    private ArrayList<AppDefaultItem> defaultItems= new ArrayList<>();
    /**
     * Candidates for the currently tapped category. The list is cleared and refilled on each tap,
     * and grid positions index into it.
     */
    private ArrayList<App> chooseApps= new ArrayList<>();

    /**
     * Category id of the tapped row: set in onIndexChanged, read in onPositionSelected, and reset
     * to 0 once a choice is made.
     */
    private int selectedId=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_app_default);
        // Binding must come before any use of the view fields below, or they are still null.
        ButterKnife.bind(this);

        // Defines theme elements
        rlActionbar.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);

        // Fills the adapters first so that setupListeners finds them non-null.
        loadDefaultApps();
        setupListeners();

    }
    /**
     * Wires the back button, the overlay dismissal and the two adapter listeners that carry out
     * the row-tap and candidate-pick flow.
     */
    private void setupListeners(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A tap on the overlay outside a candidate fades it out and only hides it once the fade
        // ends.
        rlChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ViewPropertyAnimator keeps its listener for later animations. That is why
                // the fade-in on rlChoose passes setListener(null), so that it does
                // not end by hiding the overlay.
                rlChoose.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rlChoose.setVisibility(View.GONE);
                    }
                }).start();
            }
        });
        adapter.setListener(new AdapterAppDefaultListener() {
            @Override
            public void onIndexChanged(int index) {
                // Maps the row position to its category id, because rows exist only for categories
                // that qualified. For example, if only ids 2 and 5 qualified, index 1 gives id 5.
                selectedId=defaultItems.get(index).getId();
                rlChoose.setVisibility(View.VISIBLE);
                // Asks the package manager for every activity that resolves the category's intent,
                // with no extra flags.
                List<ResolveInfo> list=getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(selectedId),0);
                chooseApps.clear();
                for (ResolveInfo resolveInfo: list){
                    // Only packages that AppManager can find become candidates, so the grid can
                    // hold fewer entries than the query returned.
                    App app= AppManager.getInstance(SettingsAppDefault.this).findApp(resolveInfo.activityInfo.packageName);
                    if (app!=null)
                    {
                        chooseApps.add(app);
                    }
                }
                // The candidate list is refreshed before the fade-in, so the overlay appears with
                // the current category's apps.
                chooseAdapter.notifyDataSetChanged();
                rlChoose.animate().alpha(1).setListener(null).start();
            }
        });
        chooseAdapter.setListener(new AdapterAppDefaultChooseListener() {
            @Override
            public void onPositionSelected(int position) {
                // Marks that a default app was changed before the new package is stored for the
                // selected category.
                AppSettings.getInstance().setAppDefaultChanged(true);
                App app=chooseApps.get(position);
                AppSettings.getInstance().setAppDefault(selectedId,app.getPackageName());

                // Row ids are unique because loadDefaultApps adds at most one row per id, so only
                // one row is updated here.
                for (AppDefaultItem defaultItem:defaultItems){
                    if (defaultItem.getId()==selectedId){
                        // appOld is the app the row showed before this pick, and is the icon that
                        // gives up its place to the new app.
                        App appOld=defaultItem.getApp();
                        // find Dock Item
                        Item dockItemOld=null;
                        Item dockItemNew=null;
                        // Without a running home instance no icon is moved; only the stored
                        // setting and the row change.
                        if (Home.instance!=null){
                            CellContainer cellContainer=Home.instance.dock;
                            if (cellContainer!=null) {
                                // Scans every dock cell that shows an app icon tagged with an
                                // Item. A later match replaces an earlier one, so with duplicates
                                // the last cell wins.
                                for (View v:cellContainer.getAllCells()){
                                    if (v instanceof AppIconView && v.getTag()!=null && v.getTag() instanceof Item)
                                    {
                                        Item item=(Item)v.getTag();
                                        // Name comparisons run only for items that have an intent;
                                        // other cells are ignored.
                                        if (item.getIntent()!=null){
                                            // An item matches when both package and class name
                                            // equal those of appOld. If the new app is the same as
                                            // the old one, the same item becomes both old and new.
                                            if (item.getPackageName().equals(appOld.getPackageName()) && item.getClassName().equals(appOld.getClassName())){
                                                dockItemOld=item;
                                            }
                                            if (item.getPackageName().equals(app.getPackageName()) && item.getClassName().equals(app.getClassName())){
                                                dockItemNew=item;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Item desktopItemOld=null;
                        Item desktopItemNew=null;

                        // Same scan over every desktop page in page order, so a match on a later
                        // page overrides one on an earlier page.
                        if (Home.instance!=null){
                            Desktop desktop=Home.instance.desktop;
                            if (desktop!=null){
                                List<CellContainer> pages=desktop.getPages();
                                for (CellContainer cellContainer : pages) {
                                    for (View v:cellContainer.getAllCells()){
                                        if (v instanceof AppIconView && v.getTag()!=null && v.getTag() instanceof Item)
                                        {
                                            Item item=(Item)v.getTag();
                                            if (item.getIntent()!=null){
                                                if (item.getPackageName().equals(appOld.getPackageName()) && item.getClassName().equals(appOld.getClassName())){
                                                    desktopItemOld=item;
                                                }
                                                if (item.getPackageName().equals(app.getPackageName()) && item.getClassName().equals(app.getClassName())){
                                                    desktopItemNew=item;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // a desktop match takes precedence over a dock match, each side on its own
                        Item bestItemOld=desktopItemOld!=null ? desktopItemOld : dockItemOld;
                        Item bestItemNew=desktopItemNew!=null ? desktopItemNew : dockItemNew;

                        // swap the positions of the old and the new app
                        if (bestItemOld!=null && bestItemNew!=null){
                            // All eight values are read before any setter runs. Writing
                            // bestItemOld first and then reading it for bestItemNew would copy the
                            // new values back.
                            int xA=bestItemOld.getX();
                            int yA=bestItemOld.getY();
                            int xB=bestItemNew.getX();
                            int yB=bestItemNew.getY();
                            int desktopA=bestItemOld.getDesktop();
                            int desktopB=bestItemNew.getDesktop();
                            int pageA=bestItemOld.getPage();
                            int pageB=bestItemNew.getPage();

                            // Example: old at x 1, y 2, page 0 and new at x 3, y 0, page 2 end up
                            // as old at 3, 0, page 2 and new at 1, 2, page 0, with desktop flags
                            // traded the same way.
                            bestItemOld.setX(xB);
                            bestItemOld.setY(yB);
                            bestItemOld.setDesktop(desktopB);
                            bestItemOld.setPage(pageB);

                            bestItemNew.setX(xA);
                            bestItemNew.setY(yA);
                            bestItemNew.setDesktop(desktopA);
                            bestItemNew.setPage(pageA);

                            // Only a desktop value of 1 saves the item under the Desktop location;
                            // every other value saves it under Dock, using the page taken after
                            // the swap.
                            if (bestItemOld.getDesktop()==1){
                                DatabaseManager.getInstance().saveItem(bestItemOld,bestItemOld.getPage(), AppPackageTable.ItemLocation.Desktop);
                            }else {
                                DatabaseManager.getInstance().saveItem(bestItemOld,bestItemOld.getPage(), AppPackageTable.ItemLocation.Dock);
                            }
                            if (bestItemNew.getDesktop()==1){
                                DatabaseManager.getInstance().saveItem(bestItemNew,bestItemNew.getPage(), AppPackageTable.ItemLocation.Desktop);
                            }else {
                                DatabaseManager.getInstance().saveItem(bestItemNew,bestItemNew.getPage(), AppPackageTable.ItemLocation.Dock);
                            }
                            // The desktop and dock show the swapped cells once rebuilt, so the
                            // hub offers Apply as for the other desktop changes.
                            AppSettings.getInstance().setRestartRequired(true);
                        }
                        // The row switches to the new app whether or not any icons were swapped.
                        defaultItem.setApp(app);
                    }
                }

                // Clears the category so a stale id is not reused before the next row tap sets it
                // again.
                selectedId=0;
                adapter.notifyDataSetChanged();
                // Same fade-and-hide as the overlay tap, with a fresh listener so the hide runs
                // when this animation ends.
                rlChoose.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rlChoose.setVisibility(View.GONE);
                    }
                }).start();
            }
        });
    }
    /**
     * Sets up both recycler views and builds the rows for categories 1 to 10, each checked by the
     * same block. A row is added only when more than one activity resolves the category intent.
     * The row shows the saved package if one is stored and AppManager finds it; otherwise it shows
     * the first resolved package if AppManager finds that; otherwise no row is added.
     */
    private void loadDefaultApps() {
        // init recycler view
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setHasFixedSize(true);
        adapter= new AdapterAppDefault(this,defaultItems);
        rcView.setAdapter(adapter);

        // The candidate overlay is a grid four columns wide.
        rcChoose.setLayoutManager(new GridLayoutManager(this,4));
        rcView.setHasFixedSize(true);
        chooseAdapter= new AdapterAppDefaultChoose(this,chooseApps);
        rcChoose.setAdapter(chooseAdapter);

        // load intent
        List<ResolveInfo> list=getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(1),0);
        if(list.size()>1){
            AppDefaultItem item= null;
            if (!AppSettings.getInstance().getAppDefault(1).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(1))!=null){
                item= new AppDefaultItem(1, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(1)));
            }else {
                if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName)!=null) {
                    item=new AppDefaultItem(1,AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
                }
            }
            if (item!=null)defaultItems.add(item);
        }
        // The same list object is reused: it is cleared, then refilled with the next category's
        // query results.
        list.clear();list.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(2),0));
        if(list.size()>1){
            AppDefaultItem item= null;
            if (!AppSettings.getInstance().getAppDefault(2).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(2))!=null){
                item= new AppDefaultItem(2, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(2)));
            }else {
                if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName)!=null) {
                    item=new AppDefaultItem(2,AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
                }
            }
            if (item!=null)defaultItems.add(item);
        }
        list.clear();list.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(3),0));
        if(list.size()>1){
            AppDefaultItem item= null;
            if (!AppSettings.getInstance().getAppDefault(3).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(3))!=null){
                item= new AppDefaultItem(3, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(3)));
            }else {
                if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName)!=null) {
                    item=new AppDefaultItem(3,AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
                }
            }
            if (item!=null)defaultItems.add(item);
        }
        list.clear();list.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(4),0));
        if(list.size()>1){
            AppDefaultItem item= null;
            if (!AppSettings.getInstance().getAppDefault(4).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(4))!=null){
                item= new AppDefaultItem(4, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(4)));
            }else {
                if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName)!=null) {
                    item=new AppDefaultItem(4,AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
                }
            }
            if (item!=null)defaultItems.add(item);
        }
        list.clear();list.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(5),0));
        if(list.size()>1){
            AppDefaultItem item= null;
            if (!AppSettings.getInstance().getAppDefault(5).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(5))!=null){
                item= new AppDefaultItem(5, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(5)));
            }else {
                if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName)!=null) {
                    item=new AppDefaultItem(5,AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
                }
            }
            if (item!=null)defaultItems.add(item);
        }
        list.clear();list.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(6),0));
        if(list.size()>1){
            AppDefaultItem item= null;
            if (!AppSettings.getInstance().getAppDefault(6).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(6))!=null){
                item= new AppDefaultItem(6, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(6)));
            }else {
                if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName)!=null) {
                    item=new AppDefaultItem(6,AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
                }
            }
            if (item!=null)defaultItems.add(item);
        }
        list.clear();list.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(7),0));
        if(list.size()>1){
            AppDefaultItem item= null;
            if (!AppSettings.getInstance().getAppDefault(7).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(7))!=null){
                item= new AppDefaultItem(7, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(7)));
            }else {
                if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName)!=null) {
                    item=new AppDefaultItem(7,AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
                }
            }
            if (item!=null)defaultItems.add(item);
        }
        list.clear();list.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(8),0));
        if(list.size()>1){
            AppDefaultItem item= null;
            if (!AppSettings.getInstance().getAppDefault(8).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(8))!=null){
                item= new AppDefaultItem(8, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(8)));
            }else {
                if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName)!=null) {
                    item=new AppDefaultItem(8,AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
                }
            }
            if (item!=null)defaultItems.add(item);
        }
        list.clear();list.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(9),0));
        if(list.size()>1){
            AppDefaultItem item= null;
            if (!AppSettings.getInstance().getAppDefault(9).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(9))!=null){
                item= new AppDefaultItem(9, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(9)));
            }else {
                if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName)!=null) {
                    item=new AppDefaultItem(9,AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
                }
            }
            if (item!=null)defaultItems.add(item);
        }
        list.clear();list.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(10),0));
        if(list.size()>1){
            AppDefaultItem item= null;
            if (!AppSettings.getInstance().getAppDefault(10).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(10))!=null){
                item= new AppDefaultItem(10, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(10)));
            }else {
                if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName)!=null) {
                    item=new AppDefaultItem(10,AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
                }
            }
            if (item!=null)defaultItems.add(item);
        }
        // The row adapter is notified once, after all ten categories have been checked.
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the ad view when the activity is destroyed.
        if (banner != null) banner.destroyAdView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the ad together with the activity.
        if (banner != null) banner.pauseAd();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the ad when the activity returns to the foreground.
        if (banner != null) banner.resumeAd();
    }
}
