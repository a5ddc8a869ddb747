package com.ralrefen.openlauncher.activity;

import android.Manifest;
import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.github.mmin18.widget.RealtimeBlurViewHomeBg;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.adapter.HomeContacts;
import com.ralrefen.openlauncher.adapter.SlideMenuApplications;
import com.ralrefen.openlauncher.callback.ScrollListener;
import com.ralrefen.openlauncher.capture.HomeAnimator;
import com.ralrefen.openlauncher.customview.RLExt;
import com.ralrefen.openlauncher.customview.SlideMenu;
import com.ralrefen.openlauncher.customview.StatusBar;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.ContactItem;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.AppUtils;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.util.DefaultLauncherHelper;
import com.ralrefen.openlauncher.util.IconUtils;
import com.ralrefen.openlauncher.util.ItemMenu;
import com.ralrefen.openlauncher.viewutil.IconFactory;
import com.ralrefen.openlauncher.widget.AppIconView;
import com.ralrefen.openlauncher.widget.AppItemViewTiny;
import com.ralrefen.openlauncher.widget.BlurView;
import com.ralrefen.openlauncher.widget.CellContainer;
import com.ralrefen.openlauncher.widget.Desktop;
import com.ralrefen.openlauncher.widget.Dock;
import com.ralrefen.openlauncher.widget.GroupPopupViewNew;
import com.ralrefen.openlauncher.widget.LongPressHostView;
import com.ralrefen.openlauncher.widget.PagerIndicator;
import com.ralrefen.openlauncher.widget.ThumbnailShortcutExt;
import com.ralrefen.openlauncher.widget.TutorialView;
import com.zallator.apps.dao.BaseConfig;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.FileUtils;
import base.lib.core.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher activity (MAIN/HOME): status bar, desktop pages, dock, folder popup, slide menu on
 * the left, search page on a swipe down, and edit mode for moving, grouping and removing items.
 */
public class Home extends BaseActivity implements AppManager.AppUpdateListener {
    /**
     * The live activity, under the two names its callers use; both are set in onCreate and
     * cleared in onDestroy.
     */
    public static Home instance;
    public static Home launcher;
    public static AppWidgetHost appWidgetHost;
    public static AppWidgetManager appWidgetManager;
    /**
     * Last touch point on an icon, in the icon's own coordinates.
     */
    public static int touchX, touchY;

    private static final int APPWIDGET_HOST_ID = 1024;
    public static final int REQUEST_SLIDE_MENU_SETTINGS = 22101;
    private static final int REQUEST_BIND_WIDGET = 22102;
    private static final int REQUEST_SELECT_ICON = 22103;
    public static final int REQUEST_CONTACTS = 1256;
    public static final int REQUEST_LOCATION = 1257;

    AppItemViewTiny ivTmp;
    TextViewExt tvAddWidget;
    TextViewExt tvDoneRungLac;
    public FrameLayout blurView;
    RealtimeBlurViewHomeBg blurViewChild;
    public BlurView dockBlurView;
    public BlurView navigationBlurView;
    public Desktop desktop;
    View dragLeft;
    View dragRight;
    public PagerIndicator desktopIndicator;
    public Dock dock;
    public ConstraintLayout clDesktop;
    public GroupPopupViewNew groupPopup;
    RLExt rlAll;
    LinearLayout llLoading;
    TextViewExt tvLoading;
    NestedScrollView svSearchAll;
    ImageView ivSearch;
    ImageView ivSearchGoogle;
    LinearLayout llEdittext;
    AppCompatEditText etSearch;
    TextViewExt etSearchExt;
    TextViewExt tvSearchCancel;
    RecyclerView rcApplications;
    RelativeLayout rlApplications;
    TextViewExt applicationsTvTitle;
    ImageView applicationsIvExt;
    TextViewExt applicationsTvExt;
    RecyclerView rcContacts;
    RelativeLayout rlContacts;
    ImageView contactsIvExt;
    TextViewExt contactsTvExt;
    TextViewExt contactsTvTitle;
    LinearLayout llPermissionContact;
    ImageView ivClosePermissionContacts;
    TextViewExt tvPermissionContact;
    LinearLayout llSearchExt;
    RelativeLayout rlSearchExtWeb;
    ImageView searchExtWebiv;
    TextViewExt searchExtWebtv;
    RelativeLayout rlSearchExtStore;
    ImageView searchExtStoreiv;
    TextViewExt searchExtStoretv;
    RelativeLayout rlSearchExtMaps;
    ImageView searchExtMapiv;
    TextViewExt searchExtMaptv;
    View searchExtLine0;
    View searchExtLine1;
    TutorialView tutorialView;
    RelativeLayout rlHelpSwipe;
    ConstraintLayout clHelpCenter;
    ImageView ivHelpCenter;
    TextViewExt tvHelpCenter;
    LinearLayout llHomeBar;
    StatusBar statusBar;
    public SlideMenu slideMenu;
    RelativeLayout rlRequestDefault;
    TextViewExt tvRequestDefaultMsg;
    TextViewExt tvRequestDefaultOk;
    ImageView ivCloseDefault;
    ThumbnailShortcutExt thumbnailShortcutExt;

    public boolean editMode;
    /**
     * What is in front: 0 the desktop, -1 the slide menu, 1 the search page. Icons launch only at 0.
     */
    public int currentPage;
    /**
     * The icon scaled up as its app opens; put back when Home shows again.
     */
    public View scaledView;
    /**
     * -1 while the slide menu follows a drag from the desktop, 0 otherwise.
     */
    public int swipeState;
    /**
     * Written by the wallpaper preview when it sets the home-screen wallpaper only.
     */
    public int lockScreenWallpaperState;

    private SlideMenuApplications searchApps;
    private HomeContacts searchContacts;
    private SharedPreferences homePrefs;
    /**
     * The item whose icon the icon chooser was opened for.
     */
    private Item iconItem;
    /**
     * The widget id sent to the bind consent screen, which may return no data.
     */
    private int pendingWidgetId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First run: the splash, permission and theme steps come first; the theme step opens
        // the home screen again.
        if (!AppUtils.isSetupComplete()) {
            startActivity(new Intent(this, SplashActivityV3.class));
            finish();
            return;
        }
        instance = launcher = this;
        homePrefs = getPreferences(MODE_PRIVATE);
        // The system wallpaper shows through the desktop.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetHost = new WidgetHost(this);
        appWidgetHost.startListening();

        desktop.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateWidgetGeometry());
        desktop.setPageIndicator(desktopIndicator);
        desktop.setSwipeListener(swipeListener);
        dock.setSwipeListener(swipeListener);
        desktop.setDesktopListener(this::onDesktopLoaded);
        desktop.initDesktop();
        dock.initDockView();
        dockBlurView.setBackgroundColor(AppSettings.getInstance().getDockBackgroundColor());
        desktop.loadItems(this, this, AppManager.getInstance(this).getApps());
        AppManager.getInstance(this).addUpdateListener(this);

        initButtons();
        initSearch();
        updateSystemUi();
        // The overlays (control and notification centres, home bar, touch button) run in their
        // own service; a start without an action draws them all.
        startService(new Intent(this, OverlayService.class));
    }

    /**
     * Runs once the desktop pages are built: the loading cover goes and the first-run prompts get
     * their turn.
     */
    private void onDesktopLoaded() {
        llLoading.setVisibility(View.GONE);
        // The slide menu's suggestions are taken from the desktop's icons.
        slideMenu.refreshPermissions();
        // After the new icons have been laid out.
        desktop.postDelayed(this::showFirstRunHelp, 500);
        DefaultLauncherHelper.checkDefaultLauncher(this, new DefaultLauncherHelper.DefaultLauncherCallback() {
            @Override
            public void onResult(int status) {
                runOnUiThread(() -> rlRequestDefault.setVisibility(status == 0 ? View.GONE : View.VISIBLE));
            }
        });
    }

    /**
     * Widgets are measured in half cells, and inset so their edges line up with the icons'. Kept
     * up to date with the desktop's size.
     */
    private void updateWidgetGeometry() {
        int cellWidth = desktop.getWidth() / AppSettings.getInstance().getDesktopColumnCount();
        int cellHeight = desktop.getHeight() / AppSettings.getInstance().getDesktopRowCount();
        int iconSize = AppSettings.getInstance().getIconSize();
        Application.widgetScaleX = cellWidth / 2;
        Application.widgetScaleY = cellHeight / 2;
        Application.widgetPadLeft = Application.widgetInsetX = Math.max((cellWidth - iconSize) / 2, 0);
        Application.widgetPadTop = Application.widgetInsetY = Math.max((cellHeight - iconSize) / 2, 0);
    }

    /**
     * First run: the home-bar swipe help (when the overlay draws the bar), then a tutorial ring
     * around the settings icon. Each is shown once.
     */
    private void showFirstRunHelp() {
        if (FileUtils.hasPermission(this) && AppSettings.getInstance().isHomeBarEnabled() && !homePrefs.getBoolean("swipe_help_shown", false)) {
            homePrefs.edit().putBoolean("swipe_help_shown", true).apply();
            rlHelpSwipe.setVisibility(View.VISIBLE);
            return;
        }
        if (homePrefs.getBoolean("tutorial_shown", false) || desktop.getCurrentPage() == null) return;
        for (View view : desktop.getCurrentPage().getAllCells()) {
            if (!(view instanceof AppIconView) || ((AppIconView) view).getApp() == null) continue;
            AppIconView icon = (AppIconView) view;
            if (!icon.getApp().getClassName().equals(Application.getInstance2().getSettingsActivityName(true))) continue;
            homePrefs.edit().putBoolean("tutorial_shown", true).apply();
            int[] location = new int[2];
            icon.getLocationInWindow(location);
            int size = (int) icon.getIconSize();
            // The icon is centred in its cell above its label, as AppIconView draws it.
            tutorialView.show(icon.getIconProvider().getIcon(-1), getString(R.string.home_tutorial_settings), null, new int[]{size, size},
                    new int[]{location[0] + (icon.getWidth() - size) / 2, location[1] + (icon.getHeight() - icon.getMeasuredHeight()) / 2}, null);
            return;
        }
    }

    private void initButtons() {
        tvAddWidget.setOnClickListener(v -> startActivity(new Intent(this, WidgetChoose.class)));
        tvDoneRungLac.setOnClickListener(v -> stopEditMode());
        rlHelpSwipe.setOnClickListener(v -> {
            rlHelpSwipe.setVisibility(View.GONE);
            showFirstRunHelp();
        });
        ivCloseDefault.setOnClickListener(v -> rlRequestDefault.setVisibility(View.GONE));
        tvRequestDefaultOk.setOnClickListener(v -> {
            rlRequestDefault.setVisibility(View.GONE);
            DefaultLauncherHelper.checkDefaultLauncher(this, status -> DefaultLauncherHelper.requestDefaultLauncher(this, status == 1));
        });
        // A drag held at a screen edge turns the page; at the right edge of the last page a new
        // page is added.
        dragLeft.setOnDragListener((v, event) -> {
            if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED && desktop.getCurrentItem() > 0)
                desktop.setCurrentItem(desktop.getCurrentItem() - 1);
            return true;
        });
        dragRight.setOnDragListener((v, event) -> {
            if (event.getAction() != DragEvent.ACTION_DRAG_ENTERED) return true;
            if (desktop.getCurrentItem() < desktop.getPages().size() - 1)
                desktop.setCurrentItem(desktop.getCurrentItem() + 1);
            else desktop.appendPage(false);
            return true;
        });
    }

    /**
     * Desktop gestures: a drag to the right on the first page pulls the slide menu, a fast swipe
     * down opens the search page, and a tap on empty space ends edit mode.
     */
    private final ScrollListener swipeListener = new ScrollListener() {
        @Override
        public void onScrollStart(float progress) {
            if (progress > 0 && desktop.getCurrentItem() == 0 && !editMode)
                HomeAnimator.slideHomeMenu(progress);
        }

        @Override
        public void onPageSelected(int page, boolean byUser) {
            if (swipeState == -1) {
                if (byUser || slideMenu.getTranslationX() > -slideMenu.getWidth() / 2f)
                    openSlideMenu(true);
                else closeSlideMenu(true);
            } else if (page == 2 && byUser && !editMode && AppSettings.getInstance().isSwipeSearchBar()) {
                openSearch();
            }
        }

        @Override
        public void onReset() {
            if (editMode) stopEditMode();
        }
    };

    public void onSwipeStateChanged() {
        if (swipeState == -1) slideMenu.setVisibility(View.VISIBLE);
    }

    public void openSlideMenu(boolean animate) {
        long duration = animate ? HomeAnimator.animDuration : 0;
        slideMenu.setVisibility(View.VISIBLE);
        blurView.setVisibility(View.VISIBLE);
        slideMenu.animate().translationX(0).setDuration(duration).setListener(null).start();
        blurView.animate().alpha(1).setDuration(duration).start();
        clDesktop.animate().scaleX(0.94f).scaleY(0.94f).setDuration(duration).setListener(null).start();
        slideMenu.setRender(true);
        desktop.setSwipeEnable(false);
        swipeState = 0;
        currentPage = -1;
    }

    public void closeSlideMenu(boolean animate) {
        long duration = animate ? HomeAnimator.animDuration : 0;
        hideKeyboard();
        slideMenu.animate().translationX(-slideMenu.getWidth()).setDuration(duration).withEndAction(() -> {
            slideMenu.setVisibility(View.INVISIBLE);
            blurView.setVisibility(View.GONE);
        }).start();
        blurView.animate().alpha(0).setDuration(duration).start();
        clDesktop.animate().scaleX(1).scaleY(1).setDuration(duration).setListener(null).start();
        slideMenu.clearSearch();
        desktop.setSwipeEnable(true);
        swipeState = 0;
        currentPage = 0;
    }

    public void startEditMode() {
        if (editMode) return;
        editMode = true;
        tvAddWidget.setVisibility(View.VISIBLE);
        tvDoneRungLac.setVisibility(View.VISIBLE);
        for (View view : allItemViews()) {
            RotateAnimation shake = new RotateAnimation(-2f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            shake.setDuration(130);
            shake.setRepeatCount(Animation.INFINITE);
            shake.setRepeatMode(Animation.REVERSE);
            view.startAnimation(shake);
            view.invalidate();
        }
    }

    public void stopEditMode() {
        editMode = false;
        tvAddWidget.setVisibility(View.GONE);
        tvDoneRungLac.setVisibility(View.GONE);
        for (View view : allItemViews()) {
            view.clearAnimation();
            view.invalidate();
        }
        desktop.removeEmptyPages();
    }

    private List<View> allItemViews() {
        List<View> views = new ArrayList<>(dock.getAllCells());
        for (CellContainer page : desktop.getPages()) views.addAll(page.getAllCells());
        return views;
    }

    /**
     * Puts back what an app launch changed: the scaled icon and desktop.
     */
    public void refreshDesktop() {
        if (scaledView != null) {
            scaledView.setScaleX(1f);
            scaledView.setScaleY(1f);
            scaledView = null;
        }
        clDesktop.setScaleX(1f);
        clDesktop.setScaleY(1f);
    }

    /**
     * Rebuilds one folder icon after its name changed.
     */
    public void refreshFolder(Item folder) {
        List<CellContainer> containers = new ArrayList<>(desktop.getPages());
        containers.add(dock);
        for (CellContainer container : containers) {
            for (View view : container.getAllCells()) {
                if (view.getTag() != folder) continue;
                boolean inDock = container == dock;
                View newView = IconFactory.createItemView(this, folder, inDock ? AppSettings.getInstance().isDockShowLabel() : AppSettings.getInstance().isDesktopShowLabel(),
                        inDock ? dock : desktop, inDock ? AppSettings.getInstance().getDockIconSize() : AppSettings.getInstance().getIconSize(), -1);
                if (newView == null) continue;
                container.removeView(view);
                container.addViewToGrid(newView, folder.getX(), folder.getY(), folder.getSpanX(), folder.getSpanY());
            }
        }
    }

    public void hideMenus() {
        ItemMenu.dismiss();
        hideKeyboard();
    }

    public void prepareItemMenu() {
        hideKeyboard();
    }

    /**
     * The item menu's icon entry: the icon chooser opens for the item's app.
     */
    public void selectIcon(Item item) {
        iconItem = item;
        startActivityForResult(new Intent(this, SelectIconActivity.class).putExtra("packageName", item.getPackageName()), REQUEST_SELECT_ICON);
    }

    /**
     * An item menu action from the slide menu acted on a home item, so the menu gets out of the
     * way.
     */
    public void onItemMenuAction(boolean closeSlideMenu) {
        if (closeSlideMenu) closeSlideMenu(true);
    }

    /**
     * An ad icon was tapped: its store page opens, and the showing is counted.
     */
    public void showAdsPopup(BaseConfig.ads_popup ad) {
        AppSettings.getInstance().setAdsPopupShownCount(ad.getPackage_name(), AppSettings.getInstance().getAdsPopupShownCount(ad.getPackage_name()) + 1);
        FileUtils.openAppPage(this, ad.getPackage_name());
    }

    /**
     * The uninstall badge of an item in edit mode: a widget is removed from the desktop, an app
     * goes to the system uninstaller.
     */
    public void uninstallItem(Item item) {
        if (item.getType() == Item.Type.WIDGET) {
            appWidgetHost.deleteAppWidgetId(item.getWidgetId());
            desktop.removeWidget(item);
            DatabaseManager.getInstance().deleteItem(item, true);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * A widget chosen in WidgetChoose. Binding may need the user's consent first.
     */
    public void addWidget(AppWidgetProviderInfo info) {
        int widgetId = appWidgetHost.allocateAppWidgetId();
        if (appWidgetManager.bindAppWidgetIdIfAllowed(widgetId, info.provider)) {
            placeWidget(widgetId);
        } else {
            pendingWidgetId = widgetId;
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
            startActivityForResult(intent, REQUEST_BIND_WIDGET);
        }
    }

    /**
     * Gives a bound widget the cells its minimum size asks for, as Android sizes widgets (n cells
     * are 70n - 30 dp), on the first page from the one shown that has room.
     */
    private void placeWidget(int widgetId) {
        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
        if (info == null) return;
        Item item = Item.newWidgetItem(widgetId);
        int columns = AppSettings.getInstance().getDesktopColumnCount(), rows = AppSettings.getInstance().getDesktopRowCount();
        float density = getResources().getDisplayMetrics().density;
        item.setSpanX(Math.min(Math.max(Math.round((info.minWidth / density + 30) / 70), 1), columns));
        item.setSpanY(Math.min(Math.max(Math.round((info.minHeight / density + 30) / 70), 1), rows));
        int page = desktop.getCurrentItem();
        Point cell;
        while ((cell = desktop.getPages().get(page).findFreeSpace(item.getSpanX(), item.getSpanY())) == null) {
            if (++page == desktop.getPages().size()) desktop.appendPage(false);
        }
        item.setX(cell.x);
        item.setY(cell.y);
        item.setDesktop(AppPackageTable.ItemLocation.Desktop.ordinal());
        item.setState(AppPackageTable.ItemState.Visible.ordinal());
        DatabaseManager.getInstance().saveItem(item, page, AppPackageTable.ItemLocation.Desktop);
        desktop.addItemToPage(item, page);
        desktop.setCurrentItem(page);
    }

    /**
     * Uninstalled apps leave the desktop and dock; the desktop is then laid out again so newly
     * installed apps get a place.
     */
    @Override
    public void onAppsUpdated(List<App> apps, List<String> removedPackages) {
        for (String packageName : removedPackages) {
            desktop.removeItemsOfPackage(packageName);
            dock.removeUninstalledItem(packageName);
        }
        desktop.loadItems(this, this, apps);
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    public void onGroupPopupShown() {
        desktop.setSwipeEnable(false);
    }

    public void onGroupPopupHidden() {
        desktop.setSwipeEnable(true);
    }

    /**
     * The lock screen came up over Home: open panels are put away beneath it.
     */
    public void onOverlayShown() {
        if (currentPage == -1) closeSlideMenu(false);
        if (currentPage == 1) closeSearch();
    }

    public void onOverlayHidden() {
        updateSystemUi();
    }

    public void onControlCenterHidden() {
        refreshDesktop();
        updateSystemUi();
    }

    public void onNotificationCenterClosed() {
        updateSystemUi();
    }

    /**
     * The close button of the notification-access banner: the banner is not offered again.
     */
    public void dismissNotificationPermission() {
        AppSettings.getInstance().setNotificationManagerEnable(false);
    }

    /**
     * The home-bar gesture and the home key bring the desktop to the front.
     */
    public void onHomeBarGesture() {
        if (groupPopup.getVisibility() == View.VISIBLE) groupPopup.dismiss();
        if (currentPage == -1) closeSlideMenu(true);
        if (currentPage == 1) closeSearch();
        if (editMode) stopEditMode();
        else if (currentPage == 0) desktop.setCurrentItem(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction())) onHomeBarGesture();
    }

    @Override
    public void onBackPressed() {
        onHomeBarGesture();
    }

    /**
     * While Home is in front the overlay service hides its home bar and top strip; they come back
     * when Home stops.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // After the first-run hand-over in onCreate nothing was set up.
        if (desktop == null) return;
        refreshDesktop();
        // The page transition may have been changed in the settings meanwhile.
        desktop.refreshPages();
        // Apps opened and weather settings changed meanwhile: suggestions and weather follow.
        slideMenu.refreshPermissions();
        updateSystemUi();
        if (OverlayService.overlayService != null) OverlayService.overlayService.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (desktop == null) return;
        appWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (desktop == null) return;
        appWidgetHost.stopListening();
        AppSettings.getInstance().setDesktopPageCurrent(desktop.getCurrentItem());
        if (OverlayService.overlayService != null) OverlayService.overlayService.onStop();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance(this).removeUpdateListener(this);
        if (instance == this) instance = launcher = null;
        super.onDestroy();
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow((focus != null ? focus : rlAll).getWindowToken(), 0);
    }

    /**
     * The launcher draws its own status bar, so the system one stays hidden; fullscreen hides the
     * navigation bar as well.
     */
    public void updateSystemUi() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (AppSettings.getInstance().isFullscreen())
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SLIDE_MENU_SETTINGS) {
            slideMenu.applyMenuItems();
        } else if (requestCode == REQUEST_BIND_WIDGET) {
            int widgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId) : pendingWidgetId;
            pendingWidgetId = -1;
            if (resultCode == RESULT_OK) placeWidget(widgetId);
            else appWidgetHost.deleteAppWidgetId(widgetId);
        } else if (requestCode == REQUEST_SELECT_ICON && resultCode == RESULT_OK && iconItem != null) {
            // The chosen app's icon is saved as the item's own, which Item.getIconProvider reads
            // first; the default choice drops it. Desktop and dock are built again to show it.
            String icon = data.getStringExtra("icon");
            if (icon == null) new File(getFilesDir() + "/icons/" + iconItem.getId() + ".png").delete();
            else IconUtils.saveIcon(this, IconUtils.toBitmap(getPackageManager().resolveActivity(new Intent().setComponent(ComponentName.unflattenFromString(icon)), 0).loadIcon(getPackageManager())), Integer.toString(iconItem.getId()));
            desktop.loadItems(this, this, AppManager.getInstance(this).getApps());
            dock.loadDockItems(this);
        }
    }

    /**
     * Contacts go to the slide menu's favourites and the search page, location to the slide
     * menu's weather. The camera is only asked for here; the next tap opens it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_CONTACTS) {
            slideMenu.checkContactsFavorites();
            // The favourites could not be read before the grant; they are loaded now.
            slideMenu.refreshPermissions();
            if (currentPage == 1) search(String.valueOf(etSearch.getText()));
        } else if (requestCode == REQUEST_LOCATION) {
            if (granted) slideMenu.hidePermissionWeather();
            slideMenu.refreshPermissions();
        }
        updateSystemUi();
    }

    private void initSearch() {
        searchApps = new SlideMenuApplications(this);
        searchApps.setSearchMode(true);
        searchApps.setListener(this::closeSearch);
        rcApplications.setLayoutManager(new GridLayoutManager(this, 4));
        rcApplications.setAdapter(searchApps);
        searchContacts = new HomeContacts(this);
        searchContacts.setListener(this::closeSearch);
        rcContacts.setLayoutManager(new LinearLayoutManager(this));
        rcContacts.setAdapter(searchContacts);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        llEdittext.setOnClickListener(v -> etSearch.requestFocus());
        tvSearchCancel.setOnClickListener(v -> closeSearch());
        ivSearchGoogle.setOnClickListener(v -> startIfResolved(new Intent(Intent.ACTION_WEB_SEARCH)));
        applicationsIvExt.setOnClickListener(v -> applicationsIvExt.setImageResource(searchApps.toggleExpanded() ? R.drawable.slide_menu_ic_show_less : R.drawable.slide_menu_ic_show_more));
        contactsIvExt.setOnClickListener(v -> contactsIvExt.setImageResource(searchContacts.toggleExpanded() ? R.drawable.slide_menu_ic_show_less : R.drawable.slide_menu_ic_show_more));
        llPermissionContact.setOnClickListener(v -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS));
        ivClosePermissionContacts.setOnClickListener(v -> llPermissionContact.setVisibility(View.GONE));
        searchExtWebiv.setImageResource(R.mipmap.ic_ios_web);
        searchExtStoreiv.setImageResource(R.mipmap.ic_ios_store);
        searchExtMapiv.setImageResource(R.mipmap.ic_ios_maps);
        rlSearchExtWeb.setOnClickListener(v -> startIfResolved(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, String.valueOf(etSearch.getText()))));
        rlSearchExtStore.setOnClickListener(v -> startIfResolved(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(String.valueOf(etSearch.getText()))))));
        rlSearchExtMaps.setOnClickListener(v -> startIfResolved(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(String.valueOf(etSearch.getText()))))));
    }

    private void startIfResolved(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getPackageManager()) != null) startActivity(intent);
    }

    public void openSearch() {
        svSearchAll.setVisibility(View.VISIBLE);
        currentPage = 1;
        search("");
        etSearch.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(etSearch, 0);
    }

    public void closeSearch() {
        hideKeyboard();
        etSearch.setText("");
        svSearchAll.setVisibility(View.GONE);
        currentPage = 0;
    }

    /**
     * Apps whose label contains the text, then contacts whose name does (when contact search is
     * on and allowed), then web, store and map searches for the text.
     */
    void search(String text) {
        String key = FileUtils.normalizeText(text, true, true);
        boolean empty = key.isEmpty();
        searchApps.getItems().clear();
        if (!empty) {
            for (App app : AppManager.getInstance(this).getApps()) {
                Item item = Item.newAppItem(app);
                // Apps hidden in the settings stay out of the results.
                if (item.getState() == AppPackageTable.ItemState.Gone.ordinal()) continue;
                if (FileUtils.normalizeText(app.getLabel(), true, true).contains(key))
                    searchApps.getItems().add(IconFactory.createAppIconView(this, item, app, AppSettings.getInstance().getIconSize()));
            }
        }
        searchApps.notifyDataSetChanged();
        rlApplications.setVisibility(searchApps.getItems().isEmpty() ? View.GONE : View.VISIBLE);
        applicationsIvExt.setVisibility(searchApps.getItems().size() > 4 ? View.VISIBLE : View.GONE);

        boolean contactsAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        boolean searchContactsOn = !empty && AppSettings.getInstance().isSearchContacts();
        searchContacts.getContacts().clear();
        if (searchContactsOn && contactsAllowed) {
            try (Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                    ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", new String[]{"%" + text + "%"}, null)) {
                while (cursor != null && cursor.moveToNext() && searchContacts.getContacts().size() < 6) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                    searchContacts.getContacts().add(new ContactItem(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)),
                            "", uri, Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)));
                }
            }
        }
        searchContacts.notifyDataSetChanged();
        rlContacts.setVisibility(searchContacts.getContacts().isEmpty() ? View.GONE : View.VISIBLE);
        contactsIvExt.setVisibility(searchContacts.getContacts().size() > 3 ? View.VISIBLE : View.GONE);
        llPermissionContact.setVisibility(searchContactsOn && !contactsAllowed ? View.VISIBLE : View.GONE);

        llSearchExt.setVisibility(empty ? View.GONE : View.VISIBLE);
        searchExtWebtv.setText(getString(R.string.home_search_web, text));
        searchExtStoretv.setText(getString(R.string.home_search_store, text));
        searchExtMaptv.setText(getString(R.string.home_search_maps, text));
    }

    /**
     * Widget host whose views take a long press like icons do.
     */
    private static class WidgetHost extends AppWidgetHost {
        WidgetHost(Context context) {
            super(context, APPWIDGET_HOST_ID);
        }

        @Override
        protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
            return new LongPressHostView(context);
        }
    }
}
