/*
 * Connects Home's view fields to the views of its layout: the constructor looks each id up under
 * the given root and assigns the result to the matching package-visible field of Home.
 * findRequiredViewAsType throws when the id is absent or the view has a different type. Its string
 * argument only names the field in that error, so any rename of an id, type or field must be
 * mirrored here. The assignments are independent of each other, and unbind does nothing, leaving
 * every field set.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrefen.openlauncher.customview.RLExt;
import com.ralrefen.openlauncher.customview.SlideMenu;
import com.ralrefen.openlauncher.customview.StatusBar;
import com.ralrefen.openlauncher.widget.AppItemViewTiny;
import com.ralrefen.openlauncher.widget.BlurView;
import com.ralrefen.openlauncher.widget.Desktop;
import com.ralrefen.openlauncher.widget.Dock;
import com.ralrefen.openlauncher.widget.GroupPopupViewNew;
import com.ralrefen.openlauncher.widget.PagerIndicator;
import com.ralrefen.openlauncher.widget.ThumbnailShortcutExt;
import com.ralrefen.openlauncher.widget.TutorialView;
import com.github.mmin18.widget.RealtimeBlurViewHomeBg;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class Home_ViewBinding implements Unbinder {
    public Home_ViewBinding(Home target, View view) {
        // ivTmp must be an AppItemViewTiny or a subclass in the layout; the binding casts to that
        // class, so a plain ImageView there would fail at bind time.
        target.ivTmp = Utils.findRequiredViewAsType(view, R.id.activity_home_ivTmp, "field 'ivTmp'", AppItemViewTiny.class);
        // Both tvAddWidget and tvDoneRungLac are TextViewExt. Their ids carry the
        // activity_home_widget and activity_home_rung_lac prefixes, which differ from the field
        // names.
        target.tvAddWidget = Utils.findRequiredViewAsType(view, R.id.activity_home_widget_tvAdd, "field 'tvAddWidget'", TextViewExt.class);
        target.tvDoneRungLac = Utils.findRequiredViewAsType(view, R.id.activity_home_rung_lac_btDone, "field 'tvDoneRungLac'", TextViewExt.class);
        // blurView is typed only as FrameLayout, while blurViewChild needs the
        // RealtimeBlurViewHomeBg class.
        target.blurView = Utils.findRequiredViewAsType(view, R.id.activity_home_blurView, "field 'blurView'", FrameLayout.class);
        target.blurViewChild = Utils.findRequiredViewAsType(view, R.id.activity_home_blurViewChild, "field 'blurViewChild'", RealtimeBlurViewHomeBg.class);
        // dockBlurView and navigationBlurView use the short ids dock_blur and navigation_blur and
        // share the BlurView type.
        target.dockBlurView = Utils.findRequiredViewAsType(view, R.id.dock_blur, "field 'dockBlurView'", BlurView.class);
        target.navigationBlurView = Utils.findRequiredViewAsType(view, R.id.navigation_blur, "field 'navigationBlurView'", BlurView.class);
        // The desktop block binds by bare ids such as desktop, dock and desktopIndicator, without
        // the activity_home prefix used elsewhere.
        target.desktop = Utils.findRequiredViewAsType(view, R.id.desktop, "field 'desktop'", Desktop.class);
        // dragLeft and dragRight come from findRequiredView with no type check, so the ids left
        // and right may sit on any View subclass.
        target.dragLeft = Utils.findRequiredView(view, R.id.left, "field 'dragLeft'");
        target.dragRight = Utils.findRequiredView(view, R.id.right, "field 'dragRight'");
        target.desktopIndicator = Utils.findRequiredViewAsType(view, R.id.desktopIndicator, "field 'desktopIndicator'", PagerIndicator.class);
        target.dock = Utils.findRequiredViewAsType(view, R.id.dock, "field 'dock'", Dock.class);
        // Assignments run in order, so if an id such as clDesktop or groupPopup is absent, binding
        // aborts there and every later field stays null.
        target.clDesktop = Utils.findRequiredViewAsType(view, R.id.clDesktop, "field 'clDesktop'", ConstraintLayout.class);
        target.groupPopup = Utils.findRequiredViewAsType(view, R.id.groupPopup, "field 'groupPopup'", GroupPopupViewNew.class);
        // rlAll must be an RLExt, and llLoading and tvLoading must be the loading row's
        // LinearLayout and TextViewExt.
        target.rlAll = Utils.findRequiredViewAsType(view, R.id.activity_home_all, "field 'rlAll'", RLExt.class);
        target.llLoading = Utils.findRequiredViewAsType(view, R.id.activity_home_loading, "field 'llLoading'", LinearLayout.class);
        target.tvLoading = Utils.findRequiredViewAsType(view, R.id.activity_home_loading_tv, "field 'tvLoading'", TextViewExt.class);
        // From here to rcApplications, the fields cover ids under activity_home_search, including
        // the action bar icons and the two text fields.
        target.svSearchAll = Utils.findRequiredViewAsType(view, R.id.activity_home_search, "field 'svSearchAll'", NestedScrollView.class);
        target.ivSearch = Utils.findRequiredViewAsType(view, R.id.activity_home_search_actionbar_iv, "field 'ivSearch'", ImageView.class);
        target.ivSearchGoogle = Utils.findRequiredViewAsType(view, R.id.activity_home_search_actionbar_ivGoogle, "field 'ivSearchGoogle'", ImageView.class);
        target.llEdittext = Utils.findRequiredViewAsType(view, R.id.activity_home_search_llEt, "field 'llEdittext'", LinearLayout.class);
        // etSearch is an AppCompatEditText, as the layout declares it.
        target.etSearch = Utils.findRequiredViewAsType(view, R.id.activity_home_search_actionbar_et, "field 'etSearch'", AppCompatEditText.class);
        // etSearchExt is bound as a TextViewExt despite its et prefix, so the layout must hold a
        // TextViewExt under that id.
        target.etSearchExt = Utils.findRequiredViewAsType(view, R.id.activity_home_search_actionbar_etExt, "field 'etSearchExt'", TextViewExt.class);
        target.tvSearchCancel = Utils.findRequiredViewAsType(view, R.id.activity_home_actionbar_tvCancel, "field 'tvSearchCancel'", TextViewExt.class);
        // Search results split into an applications section and a contacts section. Each has a
        // RecyclerView, a RelativeLayout container, a title, and an ImageView and TextViewExt
        // pair.
        target.rcApplications = Utils.findRequiredViewAsType(view, R.id.activity_home_search_rc, "field 'rcApplications'", RecyclerView.class);
        target.rlApplications = Utils.findRequiredViewAsType(view, R.id.activity_home_search_applications, "field 'rlApplications'", RelativeLayout.class);
        target.applicationsTvTitle = Utils.findRequiredViewAsType(view, R.id.activity_home_search_applications_tvTitle, "field 'applicationsTvTitle'", TextViewExt.class);
        target.applicationsIvExt = Utils.findRequiredViewAsType(view, R.id.activity_home_search_applications_ivExt, "field 'applicationsIvExt'", ImageView.class);
        target.applicationsTvExt = Utils.findRequiredViewAsType(view, R.id.activity_home_search_applications_tvExt, "field 'applicationsTvExt'", TextViewExt.class);
        target.rcContacts = Utils.findRequiredViewAsType(view, R.id.activity_home_search_rcContacts, "field 'rcContacts'", RecyclerView.class);
        target.rlContacts = Utils.findRequiredViewAsType(view, R.id.activity_home_search_contacts, "field 'rlContacts'", RelativeLayout.class);
        target.contactsIvExt = Utils.findRequiredViewAsType(view, R.id.activity_home_search_contacts_ivExt, "field 'contactsIvExt'", ImageView.class);
        target.contactsTvExt = Utils.findRequiredViewAsType(view, R.id.activity_home_search_contacts_tvExt, "field 'contactsTvExt'", TextViewExt.class);
        target.contactsTvTitle = Utils.findRequiredViewAsType(view, R.id.activity_home_search_contacts_tvTitle, "field 'contactsTvTitle'", TextViewExt.class);
        // The contact permission prompt binds its LinearLayout, close ImageView and message
        // TextViewExt.
        target.llPermissionContact = Utils.findRequiredViewAsType(view, R.id.activity_home_search_permission_contact, "field 'llPermissionContact'", LinearLayout.class);
        target.ivClosePermissionContacts = Utils.findRequiredViewAsType(view, R.id.activity_home_search_permission_contact_ivClose, "field 'ivClosePermissionContacts'", ImageView.class);
        target.tvPermissionContact = Utils.findRequiredViewAsType(view, R.id.activity_home_search_permission_contact_tv, "field 'tvPermissionContact'", TextViewExt.class);
        // llSearchExt groups three rows (web, store and map), each bound as a RelativeLayout with
        // an ImageView and a TextViewExt. The map row's ids end in ext_map, while its fields say
        // Maps or Map.
        target.llSearchExt = Utils.findRequiredViewAsType(view, R.id.activity_home_search_llExt, "field 'llSearchExt'", LinearLayout.class);
        target.rlSearchExtWeb = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_web, "field 'rlSearchExtWeb'", RelativeLayout.class);
        target.searchExtWebiv = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_web_iv, "field 'searchExtWebiv'", ImageView.class);
        target.searchExtWebtv = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_web_tv, "field 'searchExtWebtv'", TextViewExt.class);
        target.rlSearchExtStore = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_store, "field 'rlSearchExtStore'", RelativeLayout.class);
        target.searchExtStoreiv = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_store_iv, "field 'searchExtStoreiv'", ImageView.class);
        target.searchExtStoretv = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_store_tv, "field 'searchExtStoretv'", TextViewExt.class);
        target.rlSearchExtMaps = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_map, "field 'rlSearchExtMaps'", RelativeLayout.class);
        target.searchExtMapiv = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_map_iv, "field 'searchExtMapiv'", ImageView.class);
        target.searchExtMaptv = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_map_tv, "field 'searchExtMaptv'", TextViewExt.class);
        // The two line views are untyped like dragLeft, so their layout elements can be any View.
        target.searchExtLine0 = Utils.findRequiredView(view, R.id.activity_home_search_ext_line0, "field 'searchExtLine0'");
        target.searchExtLine1 = Utils.findRequiredView(view, R.id.activity_home_search_ext_line1, "field 'searchExtLine1'");
        // tutorialView and the help swipe views follow. rlHelpSwipe is bound by a bare id, and its
        // centre views by ids under activity_home_rlSwipe and activity_home_swipe_help.
        target.tutorialView = Utils.findRequiredViewAsType(view, R.id.activity_home_tutorialView, "field 'tutorialView'", TutorialView.class);
        target.rlHelpSwipe = Utils.findRequiredViewAsType(view, R.id.rlHelpSwipe, "field 'rlHelpSwipe'", RelativeLayout.class);
        target.clHelpCenter = Utils.findRequiredViewAsType(view, R.id.activity_home_rlSwipe_llCenter, "field 'clHelpCenter'", ConstraintLayout.class);
        target.ivHelpCenter = Utils.findRequiredViewAsType(view, R.id.activity_home_swipe_help_ivCenter, "field 'ivHelpCenter'", ImageView.class);
        target.tvHelpCenter = Utils.findRequiredViewAsType(view, R.id.activity_home_swipe_help_tvCenter, "field 'tvHelpCenter'", TextViewExt.class);
        target.llHomeBar = Utils.findRequiredViewAsType(view, R.id.activity_home_rlSwipe_llHomeBar, "field 'llHomeBar'", LinearLayout.class);
        // statusBar and slideMenu are the custom StatusBar and SlideMenu views from the customview
        // package.
        target.statusBar = Utils.findRequiredViewAsType(view, R.id.statusBar, "field 'statusBar'", StatusBar.class);
        target.slideMenu = Utils.findRequiredViewAsType(view, R.id.activity_home_slideMenu, "field 'slideMenu'", SlideMenu.class);
        // The request-default panel binds its container, message, OK text and close icon.
        target.rlRequestDefault = Utils.findRequiredViewAsType(view, R.id.activity_home_request_default, "field 'rlRequestDefault'", RelativeLayout.class);
        target.tvRequestDefaultMsg = Utils.findRequiredViewAsType(view, R.id.activity_home_request_default_tvMsg, "field 'tvRequestDefaultMsg'", TextViewExt.class);
        target.tvRequestDefaultOk = Utils.findRequiredViewAsType(view, R.id.activity_home_request_default_tvOk, "field 'tvRequestDefaultOk'", TextViewExt.class);
        target.ivCloseDefault = Utils.findRequiredViewAsType(view, R.id.activity_home_request_default_ivClose, "field 'ivCloseDefault'", ImageView.class);
        // thumbnailShortcutExt is the last binding, so a failure at any earlier id leaves it null.
        target.thumbnailShortcutExt = Utils.findRequiredViewAsType(view, R.id.activity_home_thumbnail, "field 'thumbnailShortcutExt'", ThumbnailShortcutExt.class);
    }

    @Override
    public void unbind() {
    }
}
