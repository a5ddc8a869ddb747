/*
 * Binds the photo, initial-letter text, name, number, call and SMS buttons and divider of a
 * contact search row to HomeContacts.ViewHolder by resource id. Each lookup throws if the view is
 * missing, and the typed lookups also throw if the view's class does not match.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class HomeContacts$ViewHolder_ViewBinding implements Unbinder {
    public HomeContacts$ViewHolder_ViewBinding(HomeContacts.ViewHolder viewHolder, View view) {
        viewHolder.ivThumbnail = Utils.findRequiredViewAsType(view, R.id.home_search_contacts_item_ivThumbnail, "field 'ivThumbnail'", ImageView.class);
        viewHolder.tvThumbnail = Utils.findRequiredViewAsType(view, R.id.home_search_contacts_item_tvThumbnail, "field 'tvThumbnail'", TextViewExt.class);
        viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.home_search_contacts_item_tvName, "field 'tvName'", TextViewExt.class);
        viewHolder.tvPhoneNumber = Utils.findRequiredViewAsType(view, R.id.home_search_contacts_item_tvNumber, "field 'tvPhoneNumber'", TextViewExt.class);
        viewHolder.ivCall = Utils.findRequiredViewAsType(view, R.id.home_search_contacts_item_ivCall, "field 'ivCall'", ImageView.class);
        viewHolder.ivSms = Utils.findRequiredViewAsType(view, R.id.home_search_contacts_item_ivSms, "field 'ivSms'", ImageView.class);
        // The divider is bound as a plain View, so a view of any type with this id is accepted.
        viewHolder.line = Utils.findRequiredView(view, R.id.home_search_contacts_item_line, "field 'line'");
    }

    @Override
    public void unbind() {
        // nothing to release
    }
}
