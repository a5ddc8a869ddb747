/*
 * A swipeable side panel for a home-screen launcher that combines a search bar, app and contact
 * suggestions, a weather card, a default-launcher prompt and shortcut rows. initView inflates and
 * binds the layout, wires the listeners and then calls refreshContent and applyMenuItems.
 * refreshContent calls refreshPermissions, which starts the location-to-weather chain, the loading
 * of recent apps and starred contacts, and the default-launcher check. Typing in the search field
 * hides the suggestion rows and builds search results on a background thread, then posts them back
 * to the UI thread; emptying the field restores the suggestions. Much of the work goes through the
 * static Home.launcher, which may be null, so most callers check it first.
 */
package com.ralrefen.openlauncher.customview;

import android.Manifest;
import android.app.SearchManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.WeatherDetailNewActivity;
import com.ralrefen.openlauncher.activity.WidgetChoose;
import com.ralrefen.openlauncher.activity.settings.SettingsAppLock;
import com.ralrefen.openlauncher.activity.settings.SettingsSlideMenu;
import com.ralrefen.openlauncher.activity.settings.SettingsWeather;
import com.ralrefen.openlauncher.adapter.AppLaunchListener;
import com.ralrefen.openlauncher.adapter.ContactClickListener;
import com.ralrefen.openlauncher.adapter.SlideMenuApplications;
import com.ralrefen.openlauncher.adapter.SlideMenuContacts;
import com.ralrefen.openlauncher.capture.HomeAnimator;
import com.ralrefen.openlauncher.capture.WeatherHelper;
import com.ralrefen.openlauncher.viewutil.IconFactory;
import com.ralrefen.openlauncher.model.ContactItem;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.model.SlideMenuItem;
import com.ralrefen.openlauncher.model.WeatherData;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DefaultLauncherHelper;
import com.ralrefen.openlauncher.util.IconUtils;
import com.ralrefen.openlauncher.widget.AppIconView;
import com.ralrefen.openlauncher.widget.BlurView;
import com.ralrefen.openlauncher.widget.CellContainer;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.core.App2;
import app.support.BackgroundExecutor;
import app.support.FileUtils;
import app.support.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Root layout of the panel. The bound views declared near the end of the class are null until
 * ButterKnife.bind runs in initView, so no code that touches them may run before that call.
 * dispatchTouchEvent moves the whole view horizontally, and many click handlers read
 * getTranslationX to tell whether the panel is at rest.
 */
public class SlideMenu extends RelativeLayout {

    /**
     * The search icon doubles as a clear button: the focus listener swaps its image to a close
     * icon while the field has focus.
     */
    @BindView(R.id.view_slide_menu_actionbar_ivSearch)
    ImageView ivSearch;
    /**
     * Icon and tap row for the web-search entry of the search extension. The extension rows are
     * shown only while a query is typed, and each row hands the current query to an outside app.
     */
    @BindView(R.id.view_slide_menu_search_ext_web_iv)
    ImageView ivWeb;
    @BindView(R.id.view_slide_menu_search_ext_rlWeb)
    RelativeLayout rlWeb;


    @BindView(R.id.view_slide_menu_search_ext_store_iv)
    ImageView ivStore;
    @BindView(R.id.view_slide_menu_search_ext_rlStore)
    RelativeLayout rlStore;


    @BindView(R.id.view_slide_menu_search_ext_map_iv)
    ImageView ivMap;
    @BindView(R.id.view_slide_menu_search_ext_rlMap)
    RelativeLayout rlMap;

    /**
     * Opens a web search, or a browser page when no app handles web search.
     */
    @BindView(R.id.view_slide_menu_actionbar_ivGoogle)
    ImageView ivGoogle;


    /**
     * Prompt shown when either location permission is missing. showWeather reads its visibility,
     * so the today card and source label appear only while this prompt is hidden.
     */
    @BindView(R.id.view_slide_menu_weather_content_permission)
    LinearLayout permissionWeather;

    /**
     * Wider tap area around the search field. Tapping it focuses the field and forces the keyboard
     * open.
     */
    @BindView(R.id.view_slide_menu_llEt)
    LinearLayout llEdittext;

    /**
     * Application object cast from the application context. It supplies the database, the remote
     * config read for the banner and the dark-theme flag.
     */
    private Application app;

    /**
     * Only the two-argument constructor exists, the one used when the view is inflated from layout
     * XML. It builds the whole panel at once.
     */
    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with a null parent and then added by hand. The -1 values in the params are
        // MATCH_PARENT for both width and height, so the inflated content fills the panel.
        final View view = RelativeLayout.inflate(getContext(), R.layout.view_slide_menu, null);
        addView(view, new RelativeLayout.LayoutParams(-1, -1));
        // Binding must happen before any listener below is set, because every @BindView field is
        // null until then.
        ButterKnife.bind(this, view);
        app = (Application) getContext().getApplicationContext();

        // The empty listener makes the root clickable. Taps on blank parts of the panel are
        // therefore consumed instead of passing to the views behind it.
        view.findViewById(R.id.view_slide_menu_all).setOnClickListener(v -> {
        });
        // Closing the app-lock suggestion turns its setting off. refreshContent reads that
        // setting, so the row stays hidden on later refreshes too.
        ivClose.setOnClickListener(v -> {
            AppSettings.get().setShowAppLockSuggest(false);
            rlAppLock.setVisibility(GONE);
        });
        rlAppLock.setOnClickListener(v -> {
            // Clicks are ignored while the panel is translated, for example mid-swipe, so a drag
            // that ends on a row does not open anything.
            if (getTranslationX() != 0) return;

            // Lock types 0 and 1 with an empty password reset the type to -1 and open the lock
            // settings. With a password set, they fall through to case 2, which opens the password
            // screen with this package and the SettingsAppLock class name as extras. Type -1 opens
            // the settings directly. Any other value does nothing.
            switch (AppSettings.get().getAppLockType()) {
                case 0:
                case 1:
                    if (TextUtils.isEmpty(AppSettings.get().getAppLockPassword())) {
                        AppSettings.get().setAppLockType(-1);
                        getContext().startActivity(new Intent(getContext(), SettingsAppLock.class));
                        return;
                    }
                case 2:
                    final Intent intent2 = new Intent(getContext(), AppLockPassActivity.class);
                    intent2.putExtra("packageName", getContext().getPackageName());
                    intent2.putExtra("className", SettingsAppLock.class.getName());
                    getContext().startActivity(intent2);
                    return;
                case -1:
                    getContext().startActivity(new Intent(getContext(), SettingsAppLock.class));
                    return;
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a toggle. When the field has focus, it drops focus, hides the keyboard
                // and empties the text, which runs the empty branch of afterTextChanged and
                // restores the suggestions. Otherwise it focuses the field and forces the keyboard
                // up.
                if (etSearch.isFocused()) {
                    etSearch.clearFocus();
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    etSearch.setText("");
                } else {
                    etSearch.requestFocus();
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                }
            }
        });

        ivGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An app that resolves ACTION_WEB_SEARCH is preferred. Failing that, a browser
                // view of a fixed address is tried, and if nothing resolves either intent the tap
                // does nothing. NEW_TASK is added because the start runs from a view context.
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                    getContext().startActivity(intent);
                } else {
                    Uri webIntent = Uri.parse("https://www.google.com/");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, webIntent);
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getContext().getPackageManager().resolveActivity(browserIntent, 0) != null)
                        getContext().startActivity(browserIntent);
                }
            }
        });
        // Gaining focus shows the close icon. Losing focus restores the search icon and asks the
        // launcher to hide the keyboard and reapply its system UI state.
        etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ivSearch.setImageResource(R.drawable.ic_close_white_48dp);
            } else {
                ivSearch.setImageResource(R.drawable.ic_search_white_48dp);
                if (Home.launcher != null) {

                    Home.launcher.hideKeyboard();
                    Home.launcher.updateSystemUi();
                }
            }
        });

        llEdittext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same focus-and-force-keyboard step as the search icon's unfocused branch.
                etSearch.requestFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

            }
        });

        etSearchExt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The completion text works as an "open first result" button. It launches the Item
                // tagged on the first adapter entry. When the list is empty, get(0) throws and the
                // empty catch turns the tap into a no-op.
                etSearch.clearFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                try {
                    final Item applicationItem = (Item) applicationsAdapter.getItems().get(0).getTag();
                    IconUtils.launchItem(getContext(), applicationItem, null);
                } catch (Exception e) {

                }

            }
        });


        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's done action does the same as tapping the completion text. It
                // reports the event as handled only for IME_ACTION_DONE, so other actions keep
                // their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    etSearch.clearFocus();
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                    try {
                        final Item applicationItem = (Item) applicationsAdapter.getItems().get(0).getTag();
                        IconUtils.launchItem(getContext(), applicationItem, null);
                    } catch (Exception e) {

                    }


                    handled = true;
                }
                return handled;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query returns the panel to suggestion mode. refreshContent reloads
                // recent apps and starred contacts, and the banner, completion text and hint are
                // reset before returning.
                if (etSearch.getText().toString().isEmpty()) {
                    refreshContent();
                    // The banner is shown in the empty state only when the remote config's
                    // search_screen value is 1. Any other value hides it.
                    if (app.getBaseConfig().getNative_launcher().getSearch_screen() == 1) {
                        banner.setVisibility(VISIBLE);

                    } else {
                        banner.setVisibility(GONE);
                    }
                    etSearchExt.setText("");
                    etSearch.setHint(R.string.search_hint);
                    return;
                } else {
                    // Any non-empty query hides both the default-launcher prompt and the banner.
                    rlRequestDefault.setVisibility(GONE);
                    banner.setVisibility(GONE);
                }

                // Rows that belong only to suggestion mode are hidden, and the search extension
                // (web, store, map) is shown. refreshContent reverses these steps.
                rlAppLock.setVisibility(GONE);
                tvWeatherSource.setVisibility(GONE);
                tvEdit.setVisibility(GONE);
                tvAddWidgets.setVisibility(GONE);
                contactsPermissionLl.setVisibility(GONE);
                rlWeather.setVisibility(GONE);
                rlExt.setVisibility(View.VISIBLE);
                etSearch.setHint("");
                // The scan and the contacts query run on a background executor, and only the post
                // block at the end touches views. Each keystroke starts its own run, so results
                // from an earlier, slower run can be posted after later ones.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String search = "";
                        try {
                            // The query is normalized with the same helper as contact names. If
                            // normalization throws, search stays "" and contains("") matches every
                            // candidate, so the first eight found are shown.
                            search = FileUtils.normalizeText(etSearch.getText().toString(), true, true);
                        } catch (Exception e) {

                        }
                        // Holds at most eight app views. Dock and desktop views are reused as they
                        // are, while members of a group get fresh views from IconFactory because
                        // they have no cell view of their own.
                        ArrayList<AppIconView> iVs = new ArrayList<>();
                        if (Home.launcher != null && Home.launcher.dock != null)
                            for (View view : Home.launcher.dock.getAllCells()) {
                                // The limit is checked before each cell and before each group
                                // member, which keeps the list at eight or fewer even when a group
                                // adds several entries.
                                if (iVs.size() >= 8) break;
                                if (view instanceof AppIconView && view.getTag() != null && view.getTag() instanceof Item) {
                                    final Item item = (Item) view.getTag();
                                    // A match needs type APP or SHORTCUT, a non-null intent and a
                                    // search name containing the normalized query. A group's own
                                    // entry never matches; only its members are tested, and for
                                    // them the type is not checked.
                                    if ((item.getType() == Item.Type.APP || item.getType() == Item.Type.SHORTCUT) && item.getIntent() != null && item.getSearchname().contains(search))
                                        iVs.add((AppIconView) view);
                                    if (item.getType() == Item.Type.GROUP && item.getGroupItems() != null) {
                                        for (Item subItem : item.getGroupItems()) {
                                            if (iVs.size() >= 8) break;
                                            if (subItem != null && subItem.getIntent() != null && subItem.getSearchname().contains(search))
                                                iVs.add(IconFactory.createAppIconView(getContext(), subItem, null, AppSettings.get().getIconSize()));
                                        }
                                    }
                                }
                            }

                        // The desktop is scanned after the dock, so dock matches take the slots
                        // first when more than eight apps match.
                        if (Home.launcher != null && Home.launcher.desktop != null)
                            for (CellContainer page : Home.launcher.desktop.getPages()) {
                                for (View view : page.getAllCells()) {
                                    if (iVs.size() >= 8) break;
                                    if (view instanceof AppIconView && view.getTag() != null && view.getTag() instanceof Item) {
                                        final Item item = (Item) view.getTag();
                                        if ((item.getType() == Item.Type.APP || item.getType() == Item.Type.SHORTCUT) && item.getIntent() != null && item.getSearchname().contains(search))
                                            iVs.add((AppIconView) view);
                                        if (item.getType() == Item.Type.GROUP && item.getGroupItems() != null) {
                                            for (Item subItem : item.getGroupItems()) {
                                                if (iVs.size() >= 8) break;
                                                if (subItem != null && subItem.getIntent() != null && subItem.getSearchname().contains(search))
                                                    iVs.add(IconFactory.createAppIconView(getContext(), subItem, null, AppSettings.get().getIconSize()));
                                            }
                                        }
                                    }
                                }
                            }

                        // most used apps first
                        Collections.sort(iVs, new Comparator<AppIconView>() {
                            // Collections.sort is stable, so apps with equal launch counts keep
                            // the dock-then-desktop scan order. Counts are read from the database
                            // on each comparison; for example counts 5 and 2 put the first app
                            // ahead (-1). Entries without an intent compare as equal.
                            @Override
                            public int compare(AppIconView o1, AppIconView o2) {
                                if (o1.getTag() != null && o1.getTag() instanceof Item && o2.getTag() != null && o2.getTag() instanceof Item) {
                                    final Item item1 = (Item) o1.getTag();
                                    final Item item2 = (Item) o2.getTag();
                                    if (item1.getIntent() != null && item2.getIntent() != null) {
                                        long usage1 = app.database.getLaunchCount(item1.getPackageName());
                                        long usage2 = app.database.getLaunchCount(item2.getPackageName());

                                        if (usage1 > usage2) return -1;
                                        if (usage1 < usage2) return 1;
                                    }
                                }
                                return 0;
                            }
                        });

                        // All contacts are queried without a selection and filtered on the
                        // normalized display name. The loop stops after eight matches. Any
                        // exception, such as a refused contacts read, leaves the list with
                        // whatever was added before it.
                        ArrayList<ContactItem> contactItems = new ArrayList<>();
                        try {
                            Cursor cursor = getContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    while (true) {
                                        final String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                        final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                        if (FileUtils.normalizeText(name, true, true).contains(search)) {
                                            final Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
                                            contactItems.add(new ContactItem(name, "", uri, Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)));
                                            if (contactItems.size() >= 8) break;
                                        }
                                        if (!cursor.moveToNext()) break;
                                    }
                                }
                                cursor.close();
                            }
                        } catch (Exception e) {
                        }
                        // Results are applied on the UI thread, because adapters and views must
                        // not be changed from the background executor.
                        post(new Runnable() {
                            @Override
                            public void run() {

                                if (applicationsAdapter != null && applicationsRl != null) {
                                    // The adapter's list is replaced in place. Search results set
                                    // search mode to false, while getRecent sets it to true for
                                    // suggestions.
                                    applicationsAdapter.getItems().clear();
                                    applicationsAdapter.getItems().addAll(iVs);
                                    applicationsAdapter.setSearchMode(false);
                                    // With no matching apps the whole section hides and the
                                    // completion text is cleared, so the done action and the
                                    // completion tap find nothing to launch.
                                    if (applicationsAdapter.getItems().size() == 0) {
                                        applicationsRl.setVisibility(GONE);
                                        etSearchExt.setText("");
                                    } else {
                                        applicationsRl.setVisibility(VISIBLE);
                                        applicationsTvTitle.setText(getContext().getString(R.string.home_search_applications));
                                        // The grid has four columns, so the expand icon is needed
                                        // only when more than one row exists, that is from five
                                        // entries up.
                                        if (applicationsAdapter.getItems().size() > 4)
                                            applicationsIvExt.setVisibility(VISIBLE);
                                        else applicationsIvExt.setVisibility(GONE);

                                        String key = etSearch.getText().toString();
                                        // No completion is shown for an empty key or one of 20 or
                                        // more characters. The key is read again on the UI thread,
                                        // so it may differ from the query that produced these
                                        // results.
                                        if (TextUtils.isEmpty(key) || key.length() >= 20) {
                                            etSearchExt.setText("");
                                        } else {


                                            final String label = iVs.get(0).getLabel();

                                            // Suffix text that follows the completed label, built
                                            // from the localized "open" string.
                                            String suffix = " - " + getContext().getString(R.string.open) + " ";
                                            String prefix;

                                            // completes the typed text with the rest of the first app's label
                                            try {
                                                // Completion works only when the first app's
                                                // lowercased label starts with the lowercased typed
                                                // text. For example, key "Ca" and label "Calendar"
                                                // give prefix "lendar". A label that does not start
                                                // with the key gives an index other than 0, and the
                                                // code falls back to showing " Calendar".
                                                final int index = label.toLowerCase().indexOf(key.toLowerCase());
                                                // Throwing here sends a non-prefix label to the same
                                                // fallback as any other failure in the block.
                                                if (index != 0)
                                                    throw new RuntimeException("index " + index + " khác 0");
                                                prefix = label.substring(index + key.length());
                                            } catch (Exception e) {
                                                prefix = " " + label;
                                            }

                                            // The completed part is white and the suffix uses the
                                            // white60 colour. When the key already equals the
                                            // whole label, for example "Calendar" typed for
                                            // "Calendar", the prefix is "" and only the suffix
                                            // gets a span.
                                            SpannableString spannableString = new SpannableString(prefix + suffix);
                                            if (prefix.length() >= 1)
                                                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, prefix.length(), 0);
                                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.white60)), prefix.length(), spannableString.length(), 0);


                                            etSearchExt.setText(spannableString);
                                        }


                                    }

                                    // Contacts follow the same pattern: replace the list, notify,
                                    // hide the section when empty, and show the expand icon only
                                    // beyond four entries, which is one grid row.
                                    if (contactsAdapter != null && llContactsSearch != null) {
                                        contactsAdapter.getContacts().clear();
                                        contactsAdapter.getContacts().addAll(contactItems);
                                        contactsAdapter.notifyDataSetChanged();
                                        if (contactsAdapter.getContacts().size() == 0)
                                            llContactsSearch.setVisibility(GONE);
                                        else {
                                            llContactsSearch.setVisibility(VISIBLE);
                                            contactsTvTitle.setText(getContext().getString(R.string.home_search_contacts));

                                            if (contactsAdapter.getContacts().size() > 4)
                                                contactsIvExt.setVisibility(VISIBLE);
                                            else contactsIvExt.setVisibility(GONE);
                                        }
                                    }

                                }
                            }
                        });
                    }
                });
            }
        });
        // The header toggles the adapter's expanded state. The return value of toggleExpanded
        // picks between the show-less and show-more icons.
        applicationsRlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (applicationsAdapter != null) {
                    if (applicationsAdapter.toggleExpanded()) {
                        applicationsIvExt.setImageResource(R.drawable.slide_menu_ic_show_less);
                    } else {
                        applicationsIvExt.setImageResource(R.drawable.slide_menu_ic_show_more);
                    }
                }
            }
        });
        // Four-column grid. This matches the more-than-four threshold that shows the expand icon.
        rcApplications.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rcApplications.setHasFixedSize(true);
        applicationsAdapter = new SlideMenuApplications(getContext());
        // Launching an app from the grid hides the keyboard so it does not stay up over the
        // launched app.
        applicationsAdapter.setListener(new AppLaunchListener() {
            @Override
            public void onLaunch() {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        });
        rcApplications.setAdapter(applicationsAdapter);

        // The prompt string carries an "xxxxxx" placeholder that is replaced with the app's name.
        tvRequestDefault.setText(getContext().getString(R.string.slide_menu_request_default).replace("xxxxxx", getContext().getString(R.string.app_name)));
        rlRequestDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTranslationX() != 0) return;

                // Status 1 requests the default-launcher role with true and status 2 with false.
                // Any other status, including 0 (already default, per refreshPermissions), does
                // nothing on tap.
                DefaultLauncherHelper.checkDefaultLauncher(getContext(), new DefaultLauncherHelper.DefaultLauncherCallback() {
                    @Override
                    public void onResult(int status) {
                        switch (status) {
                            case 1:
                                DefaultLauncherHelper.requestDefaultLauncher(getContext(), true);
                                break;
                            case 2:
                                DefaultLauncherHelper.requestDefaultLauncher(getContext(), false);
                                break;
                        }
                    }
                });
            }
        });
        // The location permissions are requested through the Home activity with
        // Home.REQUEST_LOCATION as the request code. The panel itself only starts the request.
        permissionWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTranslationX() != 0) return;
                if (Home.launcher != null) {
                    ActivityCompat.requestPermissions(Home.launcher, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, Home.REQUEST_LOCATION);
                    Home.launcher.hideKeyboard();

                    Home.launcher.updateSystemUi();
                }
            }
        });
        // When contacts access is granted, the tap opens the contacts list in another app;
        // otherwise it requests READ_CONTACTS through Home. The row is also reused for the "no
        // favorites" message, and in that case the permission is already granted, so the tap opens
        // contacts.
        contactsPermissionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTranslationX() != 0) return;
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null)
                        getContext().startActivity(intent);
                } else {
                    if (Home.launcher != null) {
                        ActivityCompat.requestPermissions(Home.launcher, new String[]{Manifest.permission.READ_CONTACTS}, Home.REQUEST_CONTACTS);
                        Home.launcher.hideKeyboard();

                        Home.launcher.updateSystemUi();
                    }
                }
            }
        });

        // Same expand toggle as the applications header, driven by the contacts adapter.
        contactsRlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactsAdapter != null) {
                    if (contactsAdapter.toggleExpanded()) {
                        contactsIvExt.setImageResource(R.drawable.slide_menu_ic_show_less);
                    } else {
                        contactsIvExt.setImageResource(R.drawable.slide_menu_ic_show_more);
                    }
                }
            }
        });

        // Contacts use the same four-column grid as the applications.
        rcContacts.setHasFixedSize(true);
        rcContacts.setLayoutManager(new GridLayoutManager(getContext(), 4));

        contactsAdapter = new SlideMenuContacts(getContext());
        // Tapping a contact hides the keyboard and lets the launcher reapply its system UI state.
        contactsAdapter.setListener(new ContactClickListener() {
            @Override
            public void onContactClicked() {
                if (Home.launcher != null) {

                    Home.launcher.hideKeyboard();
                    Home.launcher.updateSystemUi();

                }
            }
        });
        rcContacts.setAdapter(contactsAdapter);

        // The icon set for the web, store and map rows follows the app's dark-theme flag.
        if (app.isDarkThemeEnabled()) {
            ivWeb.setImageResource(R.mipmap.ic_ios_web);
            ivStore.setImageResource(R.mipmap.ic_ios_store);
            ivMap.setImageResource(R.mipmap.ic_ios_maps);
        } else {
            ivWeb.setImageResource(R.drawable.ic_google_search);

            ivStore.setImageResource(R.mipmap.ic_android_store);
            ivMap.setImageResource(R.mipmap.ic_android_maps);
        }

        // An empty query is ignored. Otherwise the text goes to a web-search app as
        // SearchManager.QUERY, and nothing happens when no app resolves the intent.
        rlWeb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (etSearch.getText().toString().isEmpty())
                    return;
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.putExtra(SearchManager.QUERY, etSearch.getText().toString());
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }

            }
        });

        // Empty queries are ignored, and the intent starts only when some app resolves the store
        // URI.
        rlStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etSearch.getText().toString().isEmpty())
                    return;
                // The typed text is encoded and appended to the store search URI.
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=" + Uri.encode(etSearch.getText().toString())));
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }

            }
        });
        rlMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etSearch.getText().toString().isEmpty())
                    return;
                // A geo URI with a 0,0 centre and the encoded query as the search term. The intent
                // is limited to one maps package, so the tap does nothing when that package is not
                // installed.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(etSearch.getText().toString()));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(mapIntent);
                }
            }
        });

        // The today card opens the weather detail screen only when the panel is at rest.
        weatherLlToDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTranslationX() != 0) return;

                getContext().startActivity(new Intent(getContext(), WeatherDetailNewActivity.class));
            }
        });
        // Opening weather settings also closes the panel, passing true to closeSlideMenu.
        weatherIvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), SettingsWeather.class));
                if (Home.launcher != null) Home.launcher.closeSlideMenu(true);
            }
        });
        // The edit screen is started for a result through Home with REQUEST_SLIDE_MENU_SETTINGS,
        // so Home receives the outcome.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Home.launcher != null)
                    Home.launcher.startActivityForResult(new Intent(Home.launcher, SettingsSlideMenu.class), Home.REQUEST_SLIDE_MENU_SETTINGS);
            }
        });
        // Adding widgets closes the panel, puts the launcher into edit mode if it is not already
        // there, then opens the widget chooser.
        tvAddWidgets.setOnClickListener(v -> {
            if (Home.launcher != null) {
                Home.launcher.closeSlideMenu(true);
                if (!Home.launcher.editMode)
                    Home.launcher.startEditMode();
                Home.launcher.startActivity(new Intent(Home.launcher, WidgetChoose.class));
            }
        });
        // Touches on the scroll view and both grids hide the keyboard. Returning false leaves the
        // event unconsumed, so scrolling and item taps still work.
        svContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Home.launcher != null) {

                    Home.launcher.hideKeyboard();
                    Home.launcher.updateSystemUi();

                }
                return false;
            }
        });


        rcApplications.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Home.launcher != null) {
                    Home.launcher.hideKeyboard();
                    Home.launcher.updateSystemUi();
                }
                return false;
            }
        });

        rcContacts.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Home.launcher != null) {
                    Home.launcher.hideKeyboard();
                    Home.launcher.updateSystemUi();
                }

                return false;
            }
        });


        // refreshContent starts the asynchronous weather, suggestion and default-launcher work.
        // applyMenuItems then sets which sections are attached to the content column and in what
        // order.
        refreshContent();
        applyMenuItems();


        SpannableString spannableString = new SpannableString(getContext().getString(R.string.slide_menu_weather_source));
        // The URL span covers only the last 16 characters of the localized string.
        // LinkMovementMethod is needed for a tap on that span to open the link.
        spannableString.setSpan(new URLSpan("https://openweathermap.org"), spannableString.length() - 16, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWeatherSource.setText(spannableString);
        tvWeatherSource.setMovementMethod(LinkMovementMethod.getInstance());

        // The same side margin from DefaultLauncherHelper is applied to the action bar and the
        // four content sections. The existing top and bottom margins are kept.
        int margin_left_right = DefaultLauncherHelper.getSideMargin();
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rlActionbar.getLayoutParams();
        p.setMargins(margin_left_right, p.topMargin, margin_left_right, p.bottomMargin);
        rlActionbar.setLayoutParams(p);

        LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) applicationsRl.getLayoutParams();
        p2.setMargins(margin_left_right, p2.topMargin, margin_left_right, p2.bottomMargin);
        applicationsRl.setLayoutParams(p2);
        LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) rlContacts.getLayoutParams();
        p3.setMargins(margin_left_right, p3.topMargin, margin_left_right, p3.bottomMargin);
        rlContacts.setLayoutParams(p3);
        LinearLayout.LayoutParams p4 = (LinearLayout.LayoutParams) rlWeather.getLayoutParams();
        p4.setMargins(margin_left_right, p4.topMargin, margin_left_right, p4.bottomMargin);
        rlWeather.setLayoutParams(p4);

        LinearLayout.LayoutParams p5 = (LinearLayout.LayoutParams) rlExt.getLayoutParams();
        p5.setMargins(margin_left_right, p5.topMargin, margin_left_right, p5.bottomMargin);
        rlExt.setLayoutParams(p5);
    }

    /**
     * Time of the last weather shown successfully. Only showWeather sets it, and the starting
     * value of 0 lets the first getLocation pass the throttle.
     */
    private long lastWeatherUpdate = 0;

    /**
     * Builds the suggestion view: installed apps launched recently, then other desktop apps, up to
     * eight in total, plus up to eight starred contacts. All of this runs on a background executor
     * and is posted back to the UI thread.
     */
    private void getRecent() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppIconView> iVs = new ArrayList<>();
                try {
                    // The database returns the recent package names. Their order in this list
                    // decides the order of the suggestions after sorting.
                    final ArrayList<String> recentPackages = Application.getInstance2().database.getRecentApps(System.currentTimeMillis());

                    if (Home.launcher != null && Home.launcher.dock != null)
                        for (View view : Home.launcher.dock.getAllCells()) {
                            if (iVs.size() >= 8) break;
                            if (view instanceof AppIconView && view.getTag() != null && view.getTag() instanceof Item) {
                                final Item item = (Item) view.getTag();
                                // Only APP items count here, unlike the search, which also accepts
                                // shortcuts. Group members get fresh views, as in the search.
                                if (item.getType() == Item.Type.APP && item.getIntent() != null && recentPackages.contains(item.getPackageName()))
                                    iVs.add((AppIconView) view);
                                if (item.getType() == Item.Type.GROUP && item.getGroupItems() != null) {
                                    for (Item subItem : item.getGroupItems()) {
                                        if (iVs.size() >= 8) break;
                                        if (subItem != null && subItem.getType() == Item.Type.APP && subItem.getIntent() != null && recentPackages.contains(subItem.getPackageName()))
                                            iVs.add(IconFactory.createAppIconView(getContext(), subItem, null, AppSettings.get().getIconSize()));
                                    }
                                }
                            }
                        }
                    if (Home.launcher != null && Home.launcher.desktop != null)
                        for (CellContainer page : Home.launcher.desktop.getPages()) {
                            for (View view : page.getAllCells()) {
                                if (iVs.size() >= 8) break;
                                if (view instanceof AppIconView && view.getTag() != null && view.getTag() instanceof Item) {
                                    final Item item = (Item) view.getTag();
                                    if (item.getType() == Item.Type.APP && item.getIntent() != null && recentPackages.contains(item.getPackageName()))
                                        iVs.add((AppIconView) view);
                                    if (item.getType() == Item.Type.GROUP && item.getGroupItems() != null) {
                                        for (Item subItem : item.getGroupItems()) {
                                            if (iVs.size() >= 8) break;
                                            if (subItem != null && subItem.getType() == Item.Type.APP && subItem.getIntent() != null && recentPackages.contains(subItem.getPackageName()))
                                                iVs.add(IconFactory.createAppIconView(getContext(), subItem, null, AppSettings.get().getIconSize()));
                                        }
                                    }
                                }
                            }
                        }

                    // keep the order of the recent packages list
                    Collections.sort(iVs, new Comparator<AppIconView>() {
                        @Override
                        public int compare(AppIconView o1, AppIconView o2) {
                            if (o1.getTag() != null && o1.getTag() instanceof Item && o2.getTag() != null && o2.getTag() instanceof Item) {
                                final Item item1 = (Item) o1.getTag();
                                final Item item2 = (Item) o2.getTag();
                                if (item1.getIntent() != null && item2.getIntent() != null) {

                                    // Every view sorted here passed the recentPackages.contains
                                    // check, so indexOf never returns -1. An earlier index means a
                                    // higher place in the list.
                                    if (recentPackages.indexOf(item1.getPackageName()) > recentPackages.indexOf(item2.getPackageName()))
                                        return 1;
                                    else if (recentPackages.indexOf(item1.getPackageName()) < recentPackages.indexOf(item2.getPackageName()))
                                        return -1;
                                }
                            }
                            return 0;
                        }
                    });

                    // fill up with other desktop apps
                    if (Home.launcher != null && Home.launcher.desktop != null)
                        for (CellContainer page : Home.launcher.desktop.getPages()) {
                            for (View view : page.getAllCells()) {
                                if (iVs.size() >= 8) break;
                                if (view instanceof AppIconView && view.getTag() != null && view.getTag() instanceof Item) {
                                    if(iVs.contains(view))continue;
                                    final Item item = (Item) view.getTag();
                                    if (item.getType() == Item.Type.APP && item.getIntent() != null)
                                        iVs.add((AppIconView) view);
                                }
                            }
                        }

                } catch (Exception e) {
                    // A failure is logged, and the apps gathered so far are still posted.
                    Logger.logException("getRecent app slide menu", e);
                }
                ArrayList<ContactItem> contactItems = new ArrayList<>();
                try {
                    Cursor cursor;

                    // Favorites are the contacts with STARRED = 1, taken in cursor order with no
                    // name filter. The loop stops after eight.
                    cursor = getContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts.STARRED + "=?", new String[]{"1"}, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            while (true) {
                                final String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                final Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
                                contactItems.add(new ContactItem(name, "", uri, Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)));

                                if (contactItems.size() >= 8) break;
                                if (!cursor.moveToNext()) break;
                            }
                        }
                        cursor.close();
                    }

                } catch (Exception e) {

                }
                // Suggestions set search mode to true and use the "suggest" and "favorite" titles.
                // Otherwise the show and hide rules match the search results.
                post(new Runnable() {
                    @Override
                    public void run() {

                        if (applicationsAdapter != null && applicationsRl != null) {
                            applicationsAdapter.getItems().clear();
                            applicationsAdapter.getItems().addAll(iVs);
                            applicationsAdapter.setSearchMode(true);
                            if (applicationsAdapter.getItems().size() == 0) applicationsRl.setVisibility(GONE);
                            else {
                                applicationsRl.setVisibility(VISIBLE);
                                applicationsTvTitle.setText(getContext().getString(R.string.home_search_applications_suggest));
                                if (applicationsAdapter.getItems().size() > 4)
                                    applicationsIvExt.setVisibility(VISIBLE);
                                else applicationsIvExt.setVisibility(GONE);
                            }

                            if (contactsAdapter != null && llContactsSearch != null) {
                                contactsAdapter.getContacts().clear();
                                contactsAdapter.getContacts().addAll(contactItems);
                                contactsAdapter.notifyDataSetChanged();
                                if (contactsAdapter.getContacts().size() == 0)
                                    llContactsSearch.setVisibility(GONE);
                                else {
                                    llContactsSearch.setVisibility(VISIBLE);
                                    contactsTvTitle.setText(getContext().getString(R.string.home_search_contacts_favorite));

                                    if (contactsAdapter.getContacts().size() > 4)
                                        contactsIvExt.setVisibility(VISIBLE);
                                    else contactsIvExt.setVisibility(GONE);
                                }
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * The last registered update callback is kept so that a new request first removes it, which
     * limits this view to one active registration.
     */
    private LocationCallback locationCallback;

    /**
     * Fetches a location and then the weather, throttled by the weather delay setting in minutes.
     * With a delay of 30, calls within 1,800,000 ms of the last successful display return early,
     * unless the force-update flag is set.
     */
    private void getLocation() {
        if (AppSettings.get().isWeatherForceUpdate()) {
            Logger.logDebug("force update weather");
        } else {
            if (System.currentTimeMillis() - lastWeatherUpdate <= AppSettings.get().getWeatherDelayTime() * 60 * 1000) {
                Logger.logDebug("chưa đủ thời gian update weather");
                return;
            }
        }
        // The force flag is cleared once it has let a call through, so it forces only one update.
        AppSettings.get().setWeatherForceUpdate(false);

        // Both coarse and fine location must be granted; otherwise nothing is fetched.
        // refreshPermissions shows the prompt in that case.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Logger.logDebug("get location để update weather");
        try {
            // The last known location, when present, is written into location record "1".
            // getWeather runs even when the location is null, so previously saved coordinates are
            // still used.
            LocationServices.getFusedLocationProviderClient(getContext()).getLastLocation()
                    .addOnSuccessListener(Home.launcher, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                final LocationWeather locationWeather = app.database.getLocationWeather("1");
                                locationWeather.setLatitude(location.getLatitude() + "");
                                locationWeather.setLongitude(location.getLongitude() + "");
                                app.database.saveLocationWeather(locationWeather);
                                Logger.logVerbose("last location: " + location.getLatitude() + " " + location.getLongitude());
                            }
                            getWeather();
                        }
                    });
        } catch (Exception e) {
        }

        // A settings check for a high-accuracy request (10 s interval, 5 s fastest) runs alongside
        // the last-location lookup. Only when it succeeds are live updates requested.
        SettingsClient mFusedLocationClient = LocationServices.getSettingsClient(getContext());

        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest task = builder.build();

        // The success and failure listeners are scoped to the Home activity, so without it no
        // request is made.
        if (Home.launcher == null) return;

        mFusedLocationClient.checkLocationSettings(task)
                .addOnSuccessListener(Home.launcher, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        final FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
                        // Any earlier callback is removed before registering a new one, so
                        // repeated refreshes do not pile up registrations.
                        if (locationCallback != null) fusedLocationClient.removeLocationUpdates(locationCallback);
                        fusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback = new LocationCallback() {
                            @Override
                            public void onLocationAvailability(LocationAvailability locationAvailability) {
                                super.onLocationAvailability(locationAvailability);
                            }

                            @Override
                            public void onLocationResult(LocationResult locationResult) {
                                super.onLocationResult(locationResult);

                                Location location;
                                if ((location = locationResult.getLastLocation()) != null) {

                                    final LocationWeather locationWeather = app.database.getLocationWeather("1");
                                    locationWeather.setLatitude(location.getLatitude() + "");
                                    locationWeather.setLongitude(location.getLongitude() + "");
                                    app.database.saveLocationWeather(locationWeather);
                                    Logger.logVerbose("update location: " + location.getLatitude() + " " + location.getLongitude());
                                }
                                // After the first result the weather is fetched and the callback
                                // removes itself, making this a one-shot update. Together with the
                                // last-location branch, one getLocation call can run getWeather
                                // twice.
                                getWeather();
                                // a single update is enough
                                if (Home.launcher != null) {
                                    fusedLocationClient.removeLocationUpdates(this)
                                            .addOnCompleteListener(Home.launcher, new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(Task<Void> task) {
                                                    Logger.logDebug("onComplete location update");
                                                }
                                            });
                                }
                            }
                        }, Looper.getMainLooper());
                    }
                })
                .addOnFailureListener(Home.launcher, new OnFailureListener() {
                    // If the location settings check fails, cached current weather is shown when
                    // any exists. This keeps the card filled without a fresh fix.
                    @Override
                    public void onFailure(Exception e) {
                        Logger.logError("onFailure get location " + e.getMessage());
                        if (WeatherHelper.loadCurrentData(getContext()) != null)
                            showWeather(WeatherHelper.loadCurrentData(getContext()));

                    }
                });
    }

    /**
     * Fetches current weather for AppSettings' current location, not directly for the coordinates
     * just saved. Only current data is used; forecast results are ignored.
     */
    private void getWeather() {
        //xin thông tin thời tiết
        WeatherHelper.fetchCurrentWeather(getContext(), AppSettings.get().getCurrentLocation(), new WeatherHelper.WeatherCallback() {

            @Override
            public void onCurrentData(WeatherData.CurrentData current) {// ket qua tra ve
                showWeather(current);
            }

            @Override
            public void onForecast(WeatherData.Forecast forecast) {

            }

            @Override
            public void onError(String error, Exception exception) {//that bai
                // A failed request is logged when it carries an exception, and the cached data is
                // shown as a fallback if present.
                if (exception != null) {
                    Logger.logException("onFailure request weather " + error, exception);
                }
                if (WeatherHelper.loadCurrentData(getContext()) != null)
                    showWeather(WeatherHelper.loadCurrentData(getContext()));

            }
        });
    }

    /**
     * Callers may be on a worker thread, so every view change is posted to the UI thread.
     */
    private void showWeather(WeatherData.CurrentData currentData) {
        post(new Runnable() {//main
            @Override
            public void run() {
                try {
                    // Icon thời tiết
                    float margin = ((App2.getInstance().getScreenWidth() - (AppSettings.get().getIconSize() * 4f)) / 4) / 2;
                    // The margin above is half of a quarter of the width left after four icons.
                    // For width 1080 and icon size 180: (1080 - 720) / 4 / 2 = 45, and 1.5 × 45
                    // gives 67 px on each side of the status icon.
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) weatherIvStatus.getLayoutParams();
                    p.width = AppSettings.get().getIconSize();
                    p.height = AppSettings.get().getIconSize();
                    p.rightMargin = p.leftMargin = (int) (margin * 1.5f);
                    weatherIvStatus.setLayoutParams(p);

                    // An icon value of -1 clears the image; any other value is used as a drawable
                    // resource id.
                    if (currentData.getWeather().get(0).getIcon() == -1)
                        weatherIvStatus.setImageDrawable(null);
                    else weatherIvStatus.setImageResource(currentData.getWeather().get(0).getIcon());// đổi icon
                    weatherTvLocation.setText(currentData.getName());
                    // The first letter of the description is upper-cased, and the humidity is
                    // added on a new line. An empty description throws in substring, and the catch
                    // below logs it.
                    weatherTvStatus.setText(currentData.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() + currentData.getWeather().get(0).getDescription().substring(1) + "\n" + getContext().getString(R.string.slide_menu_weather_humidity) + ": " + currentData.getMain().getHumidity() + "%");// hien  chú thích
                    weatherTempTvCurrent.setText(currentData.getMain().getTemp() + "°");// nhiệt độ
                    weatherTvFeelsLike.setText(getContext().getString(R.string.slide_menu_weather_feels_like) + " " + currentData.getMain().getFeels_like() + "°");
                    // The today card is revealed only while the location prompt is hidden. The
                    // source label shows only when the weather section is attached to the content
                    // column.
                    if (permissionWeather.getVisibility() != VISIBLE) {
                        weatherLlToDay.setVisibility(VISIBLE);

                        weatherBlurView.forceRefresh();
                        if (llContent.indexOfChild(rlWeather) != -1)
                            tvWeatherSource.setVisibility(VISIBLE);
                    }

                    // Set only after every view above updates without throwing. A failed display
                    // leaves the throttle open for the next getLocation.
                    lastWeatherUpdate = System.currentTimeMillis();
                } catch (Exception e) {
                    Logger.logException("onResult current data", e);
                }
            }
        });
    }

    /**
     * Returns the panel to suggestion mode. It rechecks permissions, which starts weather, recent
     * apps and the default check, shows the weather section and updates the contacts prompt.
     */
    private void refreshContent() {


        refreshPermissions();

        // Null-checked because afterTextChanged can call this method as well as initView.
        if (rlWeather != null)
            rlWeather.setVisibility(VISIBLE);

        // Without contacts permission the prompt row is shown; with it the row is hidden, unless
        // the background check below finds no favorites.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            contactsPermissionLl.setVisibility(VISIBLE);
        else contactsPermissionLl.setVisibility(GONE);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // The check is repeated on the worker thread before querying, and the task stops
                // when access is missing.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                    return;

                try {
                    Cursor cursor = getContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts.STARRED + "=?", new String[]{"1"}, null);
                    if (cursor != null) {

                        // When no contact is starred, the permission row is reused with the "no
                        // favorites" texts, posted to the UI thread.
                        if (cursor.getCount() <= 0) post(new Runnable() {
                            @Override
                            public void run() {

                                contactsPermissionLl.setVisibility(VISIBLE);
                                contactsPermissionTvMsg.setText(getContext().getString(R.string.slide_menu_contact_favorite_null));
                                contactsPermissiontvTvGrant.setText(getContext().getString(R.string.slide_menu_contact_favorite_null_add));
                            }
                        });
                        cursor.close();
                    }


                } catch (Exception e) {

                }
            }
        });


        // Restores the rows that the search branch hid and hides the search extension.
        tvEdit.setVisibility(VISIBLE);
        tvAddWidgets.setVisibility(VISIBLE);
        rlExt.setVisibility(GONE);
        // The app-lock suggestion shows only while its setting is on and no lock type is set (-1).
        if (AppSettings.get().isShowAppLockSuggest() && AppSettings.get().getAppLockType() == -1)
            rlAppLock.setVisibility(VISIBLE);
        else rlAppLock.setVisibility(GONE);
    }

    /**
     * Holds the down time at first, then is overwritten with the gesture's length in ms on up or
     * cancel.
     */
    private long touchStartTime;
    private float touchStartX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would skew view-relative positions.
                touchStartX = ev.getRawX();
                touchStartTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_MOVE:
                // The panel follows the finger by the distance from the down point.
                HomeAnimator.moveSlideMenu(this, ev.getRawX() - touchStartX);

                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Velocity is in px per ms and positive when the finger moved left. With width
                // 1000 and translation -250 the ratio is 0.25: a 250 px move over 500 ms gives 0.5
                // and the panel stays open, while the same move over 200 ms gives 1.25 and it
                // closes. A non-negative translation always reopens.
                touchStartTime = System.currentTimeMillis() - touchStartTime;
                final float velocityX = (touchStartX - ev.getRawX()) / touchStartTime;

                // a short and slow swipe keeps the menu open, otherwise it closes
                if (Home.launcher != null)
                    if (getTranslationX() >= 0)
                        Home.launcher.openSlideMenu(false);
                    else if (Math.abs(getTranslationX()) / getWidth() < .3f && !(velocityX > 1.f))
                        Home.launcher.openSlideMenu(false);
                    else Home.launcher.closeSlideMenu(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @BindView(R.id.view_slide_menu_rlActionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.view_slide_menu_app_lock_ivClose)
    ImageView ivClose;
    @BindView(R.id.view_slide_menu_rlAppLock)
    RelativeLayout rlAppLock;

    /**
     * Header views of the applications section. The title text switches between search and
     * suggestion wording, and the icon shows when more than four apps are listed.
     */
    @BindView(R.id.view_slide_menu_apps_title_tv)
    TextViewExt applicationsTvTitle;
    @BindView(R.id.view_slide_menu_apps_title_ivExt)
    ImageView applicationsIvExt;
    @BindView(R.id.view_slide_menu_apps_title)
    RelativeLayout applicationsRlTitle;
    @BindView(R.id.view_slide_applications)
    RelativeLayout applicationsRl;


    @BindView(R.id.view_slide_menu_contacts_content_search_title_tv)
    TextViewExt contactsTvTitle;
    @BindView(R.id.view_slide_menu_contacts_content_search_title_tvExt)
    ImageView contactsIvExt;
    @BindView(R.id.view_slide_menu_contacts_content_search_title)
    RelativeLayout contactsRlTitle;


    @BindView(R.id.view_slide_menu_default_tv)
    TextViewExt tvRequestDefault;
    @BindView(R.id.view_slide_menu_rlDefault)
    RelativeLayout rlRequestDefault;

    @BindView(R.id.view_slide_menu_tvEdit)
    TextViewExt tvEdit;
    @BindView(R.id.view_slide_menu_add_tvAddWidget)
    TextViewExt tvAddWidgets;
    /**
     * Banner hidden while a query is typed. In the empty state it is shown or hidden according to
     * the remote config.
     */
    @BindView(R.id.view_slide_menu_banner)
    Banner banner;
    /**
     * Blur backgrounds of the panel's cards. refreshBlurViews and setRender act on all seven of
     * them together.
     */
    @BindView(R.id.view_slide_menu_weather_blurView)
    BlurView weatherBlurView;

    @BindView(R.id.view_slide_menu_actionbar_blurView)
    BlurView actionbarBlurView;
    @BindView(R.id.view_slide_menu_applications_blurView)
    BlurView applicationsBlurView;
    @BindView(R.id.view_slide_menu_contacts_blurView)
    BlurView contactsBlurView;
    @BindView(R.id.view_slide_menu_search_ext_blurView)
    BlurView searchExtBlurView;
    @BindView(R.id.view_slide_menu_edit_blurView)
    BlurView editBlurView;
    @BindView(R.id.view_slide_menu_add_widget_blurView)
    BlurView addWidgetsBlurView;


    // contacts
    @BindView(R.id.view_slide_menu_contacts)
    RelativeLayout rlContacts;
    @BindView(R.id.view_slide_menu_contacts_content_search_rc)
    RecyclerView rcContacts;
    @BindView(R.id.view_slide_menu_contacts_content_search)
    LinearLayout llContactsSearch;
    /**
     * Adapter whose contact list is cleared and refilled in place by both search and suggestion
     * loading.
     */
    private SlideMenuContacts contactsAdapter;

    // applications
    @BindView(R.id.view_slide_menu_apps_rc)
    RecyclerView rcApplications;
    /**
     * Adapter whose item list holds AppIconViews, some taken from the dock or desktop and some
     * created for group members.
     */
    private SlideMenuApplications applicationsAdapter;
    //weather
    @BindView(R.id.view_slide_menu_weather_content_today)
    LinearLayout weatherLlToDay;
    @BindView(R.id.view_slide_weather_ivStatus)
    ImageView weatherIvStatus;
    @BindView(R.id.view_slide_weather_tvLocation)
    TextViewExt weatherTvLocation;
    @BindView(R.id.view_slide_weather_tvStatus)
    TextViewExt weatherTvStatus;
    @BindView(R.id.view_slide_menu_weather_content_today_title_ivSettings)
    ImageView weatherIvSettings;
    @BindView(R.id.view_slide_weather_tvTemp)
    TextViewExt weatherTempTvCurrent;
    @BindView(R.id.view_slide_weather_tvFeelsLike)
    TextViewExt weatherTvFeelsLike;
    @BindView(R.id.view_slide_menu_weather)
    RelativeLayout rlWeather;
    @BindView(R.id.view_slide_menu_weather_api_source_tv)
    TextViewExt tvWeatherSource;
    // request contacts
    @BindView(R.id.view_slide_menu_contacts_content_permission)
    LinearLayout contactsPermissionLl;
    @BindView(R.id.view_slide_menu_contacts_content_permission_tvMsg)
    TextViewExt contactsPermissionTvMsg;
    @BindView(R.id.view_slide_menu_contacts_content_permission_tvGrant)
    TextViewExt contactsPermissiontvTvGrant;
    /**
     * Column that holds the optional sections. applyMenuItems removes and re-inserts them, and
     * showWeather checks for the weather section here.
     */
    @BindView(R.id.view_slide_menu_content)
    LinearLayout llContent;
    /**
     * Shows the completion of the first result and launches that result when tapped.
     */
    @BindView(R.id.view_slide_menu_actionbar_etSearchExt)
    TextViewExt etSearchExt;
    @BindView(R.id.view_slide_menu_search_ext)
    RelativeLayout rlExt;

    /**
     * Search field. Its text watcher switches the panel between search and suggestion modes.
     */
    @BindView(R.id.view_slide_menu_actionbar_etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.view_slide_menu_svContent)
    NestedScrollView svContent;

    /**
     * Setting empty text runs afterTextChanged's empty branch, so this also restores the
     * suggestions.
     */
    public void clearSearch() {
        etSearch.clearFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        etSearch.setText("");
    }

    /**
     * Synchronous version of the favorites check in refreshContent, run on the caller's thread. It
     * hides the row first, then shows the "no favorites" message only when access is granted and
     * no contact is starred. Without permission the row stays hidden.
     */
    public void checkContactsFavorites() {
        if (contactsPermissionLl != null)
            contactsPermissionLl.setVisibility(GONE);
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            ArrayList<ContactItem> contactItems = new ArrayList<>();
            try {
                Cursor cursor;

                cursor = getContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts.STARRED + "=?", new String[]{"1"}, null);
                if (cursor != null) {

                    if (cursor.getCount() <= 0) {
                        contactsPermissionLl.setVisibility(VISIBLE);
                        contactsPermissionTvMsg.setText(getContext().getString(R.string.slide_menu_contact_favorite_null));
                        contactsPermissiontvTvGrant.setText(getContext().getString(R.string.slide_menu_contact_favorite_null_add));
                    }
                    cursor.close();
                }


            } catch (Exception e) {

            }
        }
    }

    /**
     * Hides the location prompt, null-checked for calls made before binding.
     */
    public void hidePermissionWeather() {

        if (permissionWeather != null)
            permissionWeather.setVisibility(GONE);
    }


    /**
     * Rebuilds the optional sections from the database's enabled items. Each one is inserted at
     * index 0, so the order is reversed: enabled ids 1, 2, 3 end up as weather, contacts,
     * applications from the top. Unknown ids are skipped.
     */
    public void applyMenuItems() {
        try {
            // Returns before removing anything when the database is missing, so the current layout
            // stays as it is.
            if (app.database == null) return;
            llContent.removeView(applicationsRl);
            llContent.removeView(rlContacts);
            llContent.removeView(rlWeather);
            // The source label is hidden first and shown again only if the weather section (id 3)
            // is enabled.
            tvWeatherSource.setVisibility(GONE);
            for (SlideMenuItem home : app.database.getEnabledSlideMenuItems(false)) {
                switch (home.getId()) {
                    case 1:
                        llContent.addView(applicationsRl, 0);
                        break;
                    case 2:
                        llContent.addView(rlContacts, 0);
                        break;
                    case 3:
                        llContent.addView(rlWeather, 0);
                        tvWeatherSource.setVisibility(VISIBLE);
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    public Banner getBanner() {
        return banner;
    }

    /**
     * Forces all seven blur backgrounds to redraw.
     */
    public void refreshBlurViews() {
        actionbarBlurView.forceRefresh();
        applicationsBlurView.forceRefresh();
        contactsBlurView.forceRefresh();
        weatherBlurView.forceRefresh();
        searchExtBlurView.forceRefresh();
        editBlurView.forceRefresh();
        addWidgetsBlurView.forceRefresh();
    }

    /**
     * Sets the location prompt from the current permissions, then starts the location-to-weather
     * chain, the suggestion loading and the default-launcher check. Every call to refreshContent
     * goes through here.
     */
    public void refreshPermissions() {

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionWeather.setVisibility(VISIBLE);
            weatherLlToDay.setVisibility(GONE);
        } else {
            permissionWeather.setVisibility(GONE);
        }
        getLocation();
        getRecent();
        DefaultLauncherHelper.checkDefaultLauncher(getContext(), new DefaultLauncherHelper.DefaultLauncherCallback() {
            @Override
            public void onResult(int status) {

                post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 0 hides the default-launcher prompt; every other status
                        // shows it.
                        switch (status) {
                            // not default
                            default:
                                rlRequestDefault.setVisibility(VISIBLE);
                                break;
                            // default
                            case 0:
                                rlRequestDefault.setVisibility(GONE);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Turns rendering on or off for all seven blur backgrounds at once.
     */
    public void setRender(boolean render) {
        actionbarBlurView.setRender(render);
        applicationsBlurView.setRender(render);
        contactsBlurView.setRender(render);
        weatherBlurView.setRender(render);
        searchExtBlurView.setRender(render);
        editBlurView.setRender(render);
        addWidgetsBlurView.setRender(render);
    }
}
