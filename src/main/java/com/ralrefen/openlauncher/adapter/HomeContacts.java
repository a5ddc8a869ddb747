/*
 * Shows the first contacts of a list as search result rows: at most three when collapsed and six
 * when expanded. Each row has a round photo loaded through Glide, or the first letter of the name
 * when loading fails. getContacts exposes the backing list itself, which is the only way its
 * contents change, while toggleExpanded flips the row limit and rebinds. Tapping a row opens the
 * contact, and the call and SMS buttons open a dialer or messaging app for its number; each tap
 * then notifies the ContactsListener, if one is set.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.ContactItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class HomeContacts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemCount reads this directly. Setting it directly skips the rebind that toggleExpanded
     * performs.
     */
    public boolean expanded = false;
    private ArrayList<ContactItem> contacts = new ArrayList<>();
    private Context context;
    private ContactsListener listener;

    public HomeContacts(Context context) {
        this.context = context;
    }

    public boolean toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();
        return expanded;
    }

    public ArrayList<ContactItem> getContacts() {
        return contacts;
    }

    public void setListener(ContactsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Caps the row count. For example, with 4 contacts the collapsed list shows 3 and the
        // expanded list 4; with 10 contacts it shows 3 and 6.
        if (expanded)
            return contacts.size() < 6 ? contacts.size() : 6;
        return contacts.size() < 3 ? contacts.size() : 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        ViewHolder holder = (ViewHolder) h;

        final ContactItem item = contacts.get(i);

        // Cancels any load still aimed at this reused holder, so a late result for a previous
        // contact cannot land in this row. The image is then blanked before the new load starts.
        Glide.with(context).clear(holder.thumbnailTarget);
        holder.ivThumbnail.setImageDrawable(null);
        // On failure the image is cleared and the first letter of the name is shown. On success
        // the photo is set and the letter is hidden, so either outcome sets the letter view's
        // visibility explicitly.
        holder.thumbnailTarget = Glide.with(context).load(item.getUriThumbnail()).apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_person_white_48dp)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                holder.ivThumbnail.setImageDrawable(null);
                holder.tvThumbnail.setVisibility(View.VISIBLE);
                try {
                    // Throws on a null or empty name; the exception is dropped and the letter view
                    // is cleared.
                    holder.tvThumbnail.setText(item.getName().substring(0, 1));
                } catch (Exception e) {
                    // name is null or empty
                    holder.tvThumbnail.setText("");
                }


            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                holder.ivThumbnail.setImageDrawable(resource);
                holder.tvThumbnail.setVisibility(View.GONE);
            }
        });
        holder.tvName.setText(item.getName());
        holder.tvPhoneNumber.setText(item.getPhoneNumber());

        // The divider is hidden under the last visible row, and which row that is depends on
        // getItemCount. A change to expanded therefore needs every row rebound, which
        // toggleExpanded does.
        if (i == getItemCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_search_contacts_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_search_contacts_item_ivThumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.home_search_contacts_item_ivCall)
        ImageView ivCall;
        @BindView(R.id.home_search_contacts_item_ivSms)
        ImageView ivSms;
        @BindView(R.id.home_search_contacts_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.home_search_contacts_item_tvNumber)
        TextViewExt tvPhoneNumber;
        @BindView(R.id.home_search_contacts_item_tvThumbnail)
        TextViewExt tvThumbnail;
        @BindView(R.id.home_search_contacts_item_line)
        View line;
        /**
         * Kept per holder so the next bind can clear the earlier Glide request before starting a
         * new one.
         */
        SimpleTarget<Drawable> thumbnailTarget;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() >= 0 && contacts.size() > getAdapterPosition()) {
                        // Opens the contact's URI. A null from resolveActivity means no app can
                        // handle it, and the start is skipped, since startActivity would otherwise
                        // throw.
                        Intent intent = new Intent(Intent.ACTION_VIEW, contacts.get(getAdapterPosition()).getUriPerson());
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                    // The listener is notified even when the position check or the intent lookup
                    // fails.
                    if (listener != null) {
                        listener.onItemClicked();
                    }
                }
            });
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() >= 0 && contacts.size() > getAdapterPosition()) {
                        // Builds a tel: URI from the stored number; ACTION_DIAL opens the dialer
                        // with the number filled in but does not place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contacts.get(getAdapterPosition()).getPhoneNumber(), null));
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                    if (listener != null) {
                        listener.onItemClicked();
                    }
                }
            });
            ivSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() >= 0 && contacts.size() > getAdapterPosition()) {
                        // An sms: URI with ACTION_VIEW asks a messaging app to open a conversation
                        // with the number.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", contacts.get(getAdapterPosition()).getPhoneNumber(), null));
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                    if (listener != null) {
                        listener.onItemClicked();
                    }
                }
            });
        }
    }
}
