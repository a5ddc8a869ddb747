/*
 * Binds the views of a slide-menu layout to fields of a SlideMenu. The constructor looks up each
 * view by resource id inside the given root view, checks its class and stores it in the matching
 * SlideMenu field, one after another. unbind releases nothing. The root view must already hold the
 * whole layout, because every lookup is required: a missing id or a view of another class stops
 * binding with an exception.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrefen.openlauncher.widget.BlurView;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

/**
 * Implements the Butter Knife Unbinder contract, so callers can hold the result of binding as an
 * Unbinder. The class keeps no state of its own and only writes into the SlideMenu passed in.
 */
public class SlideMenu_ViewBinding implements Unbinder {
    /**
     * Every lookup uses findRequiredViewAsType, which throws when the id is absent under view or
     * the view is not of the requested class. The quoted text names the field in that error.
     * Fields are set in order, so a failure part way leaves the earlier fields assigned and the
     * later ones untouched. Any id removed from the layout must also be removed here.
     */
    public SlideMenu_ViewBinding(SlideMenu slideMenu, View view) {
        // Seven BlurView fields: one for the action bar and one for each content section. Each id
        // must resolve to a BlurView or a subclass of it.
        slideMenu.actionbarBlurView = (BlurView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_actionbar_blurView, "field 'actionbarBlurView'", BlurView.class);
        slideMenu.applicationsBlurView = (BlurView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_applications_blurView, "field 'applicationsBlurView'", BlurView.class);
        slideMenu.contactsBlurView = (BlurView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_blurView, "field 'contactsBlurView'", BlurView.class);
        slideMenu.weatherBlurView = (BlurView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_weather_blurView, "field 'weatherBlurView'", BlurView.class);
        slideMenu.searchExtBlurView = (BlurView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_blurView, "field 'searchExtBlurView'", BlurView.class);
        slideMenu.editBlurView = (BlurView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_edit_blurView, "field 'editBlurView'", BlurView.class);
        slideMenu.addWidgetsBlurView = (BlurView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_add_widget_blurView, "field 'addWidgetsBlurView'", BlurView.class);
        // Search action bar views: its container, the edit-text row, and the icon and text fields
        // inside it.
        slideMenu.rlActionbar = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_rlActionbar, "field 'rlActionbar'", RelativeLayout.class);
        slideMenu.llEdittext = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_llEt, "field 'llEdittext'", LinearLayout.class);
        // llContent and svContent hold the scrollable body. The sections below are looked up from
        // the same root, not from inside these containers, so their nesting in the layout can
        // change without touching this code.
        slideMenu.llContent = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_content, "field 'llContent'", LinearLayout.class);
        slideMenu.svContent = (NestedScrollView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_svContent, "field 'svContent'", NestedScrollView.class);
        slideMenu.ivSearch = (ImageView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_actionbar_ivSearch, "field 'ivSearch'", ImageView.class);
        slideMenu.etSearch = (AppCompatEditText) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_actionbar_etSearch, "field 'etSearch'", AppCompatEditText.class);
        slideMenu.etSearchExt = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_actionbar_etSearchExt, "field 'etSearchExt'", TextViewExt.class);
        slideMenu.ivGoogle = (ImageView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_actionbar_ivGoogle, "field 'ivGoogle'", ImageView.class);
        // Applications section: the outer block, its title row with text and icon, and the
        // RecyclerView of entries.
        slideMenu.applicationsRl = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_applications, "field 'applicationsRl'", RelativeLayout.class);
        slideMenu.applicationsRlTitle = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_apps_title, "field 'applicationsRlTitle'", RelativeLayout.class);
        slideMenu.applicationsTvTitle = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_apps_title_tv, "field 'applicationsTvTitle'", TextViewExt.class);
        slideMenu.applicationsIvExt = (ImageView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_apps_title_ivExt, "field 'applicationsIvExt'", ImageView.class);
        slideMenu.rcApplications = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_apps_rc, "field 'rcApplications'", RecyclerView.class);
        // Banner comes from an outside package. The view with this id must be an instance of it,
        // or binding fails.
        slideMenu.banner = (Banner) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_banner, "field 'banner'", Banner.class);
        // Default-request row and its label.
        slideMenu.rlRequestDefault = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_rlDefault, "field 'rlRequestDefault'", RelativeLayout.class);
        slideMenu.tvRequestDefault = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_default_tv, "field 'tvRequestDefault'", TextViewExt.class);
        // Contacts section: a permission block with message and grant text, and a search block
        // with title, icon and RecyclerView.
        slideMenu.rlContacts = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts, "field 'rlContacts'", RelativeLayout.class);
        slideMenu.contactsPermissionLl = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_permission, "field 'contactsPermissionLl'", LinearLayout.class);
        slideMenu.contactsPermissionTvMsg = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_permission_tvMsg, "field 'contactsPermissionTvMsg'", TextViewExt.class);
        slideMenu.contactsPermissiontvTvGrant = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_permission_tvGrant, "field 'contactsPermissiontvTvGrant'", TextViewExt.class);
        slideMenu.llContactsSearch = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_search, "field 'llContactsSearch'", LinearLayout.class);
        slideMenu.contactsRlTitle = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_search_title, "field 'contactsRlTitle'", RelativeLayout.class);
        slideMenu.contactsTvTitle = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_search_title_tv, "field 'contactsTvTitle'", TextViewExt.class);
        // The id ends in tvExt while the field is an ImageView. The class check follows the
        // requested class, so the view under this id must be an ImageView.
        slideMenu.contactsIvExt = (ImageView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_search_title_tvExt, "field 'contactsIvExt'", ImageView.class);
        slideMenu.rcContacts = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_search_rc, "field 'rcContacts'", RecyclerView.class);
        // Weather section: the permission block, the today block with its settings icon, status
        // image, location, status text, current and felt temperature, and the source label.
        slideMenu.rlWeather = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_weather, "field 'rlWeather'", RelativeLayout.class);
        slideMenu.permissionWeather = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_weather_content_permission, "field 'permissionWeather'", LinearLayout.class);
        slideMenu.weatherLlToDay = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_weather_content_today, "field 'weatherLlToDay'", LinearLayout.class);
        slideMenu.weatherIvSettings = (ImageView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_weather_content_today_title_ivSettings, "field 'weatherIvSettings'", ImageView.class);
        slideMenu.weatherIvStatus = (ImageView) Utils.findRequiredViewAsType(view, R.id.view_slide_weather_ivStatus, "field 'weatherIvStatus'", ImageView.class);
        slideMenu.weatherTvLocation = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_weather_tvLocation, "field 'weatherTvLocation'", TextViewExt.class);
        slideMenu.weatherTvStatus = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_weather_tvStatus, "field 'weatherTvStatus'", TextViewExt.class);
        slideMenu.weatherTempTvCurrent = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_weather_tvTemp, "field 'weatherTempTvCurrent'", TextViewExt.class);
        slideMenu.weatherTvFeelsLike = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_weather_tvFeelsLike, "field 'weatherTvFeelsLike'", TextViewExt.class);
        slideMenu.tvWeatherSource = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_weather_api_source_tv, "field 'tvWeatherSource'", TextViewExt.class);
        // Search extension row with three entries, each a RelativeLayout paired with its
        // ImageView.
        slideMenu.rlExt = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext, "field 'rlExt'", RelativeLayout.class);
        slideMenu.rlWeb = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_rlWeb, "field 'rlWeb'", RelativeLayout.class);
        slideMenu.ivWeb = (ImageView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_web_iv, "field 'ivWeb'", ImageView.class);
        slideMenu.rlStore = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_rlStore, "field 'rlStore'", RelativeLayout.class);
        slideMenu.ivStore = (ImageView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_store_iv, "field 'ivStore'", ImageView.class);
        slideMenu.rlMap = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_rlMap, "field 'rlMap'", RelativeLayout.class);
        slideMenu.ivMap = (ImageView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_map_iv, "field 'ivMap'", ImageView.class);
        // App-lock block and its close icon.
        slideMenu.rlAppLock = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_rlAppLock, "field 'rlAppLock'", RelativeLayout.class);
        slideMenu.ivClose = (ImageView) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_app_lock_ivClose, "field 'ivClose'", ImageView.class);
        // The edit and add-widget labels, each matched earlier by its own BlurView.
        slideMenu.tvEdit = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_tvEdit, "field 'tvEdit'", TextViewExt.class);
        slideMenu.tvAddWidgets = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.view_slide_menu_add_tvAddWidget, "field 'tvAddWidgets'", TextViewExt.class);
    }

    /**
     * Clears nothing. After this call the SlideMenu fields still point to the views bound in the
     * constructor.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
