/*
 * RecyclerView adapter that lists contacts, capped at 4 rows, or 8 after toggleExpanded. Each bind
 * sets the name and starts a Glide load of the contact thumbnail, cropped to a circle, into a
 * target kept on the holder. When the load succeeds the photo is shown; when it fails, the first
 * letter of the name is shown instead. Clearing that stored target on rebind keeps a late result
 * from painting a recycled row. A tap opens the contact's URI with ACTION_VIEW when some activity
 * can handle it, then notifies the ContactClickListener. Holder construction resizes both icon
 * views to the configured icon size.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.ContactItem;
import com.ralrefen.openlauncher.util.AppSettings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

import app.support.Logger;

public class SlideMenuContacts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private boolean expanded = false;
    /**
     * The full list; only its first 4 or 8 entries are shown.
     */
    private ArrayList<ContactItem> contacts = new ArrayList<>();
    private ContactClickListener listener;

    public SlideMenuContacts(Context context) {
        this.context = context;
    }

    /**
     * Flips the 4/8 row cap, rebinds all rows and returns the new state.
     */
    public boolean toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();
        return expanded;
    }

    /**
     * Returns the live list; callers change it directly and must notify the adapter themselves.
     */
    public ArrayList<ContactItem> getContacts() {
        return contacts;
    }

    public void setListener(ContactClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // at most 4 contacts collapsed, 8 expanded
        if (expanded) return contacts.size() < 8 ? contacts.size() : 8;
        else return contacts.size() < 4 ? contacts.size() : 4;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ContactItem contact = contacts.get(position);
        viewHolder.tvLabel.setText(contact.getName());

        // Cancels the load started for whatever contact this recycled holder showed before, so its
        // result cannot land on the new row, and drops the old image.
        if (viewHolder.iconTarget != null) {
            Glide.with(context).clear(viewHolder.iconTarget);
            viewHolder.ivIcon.setImageDrawable(null);
        }
        // The person placeholder shows while loading; the returned target is stored so that the
        // next bind of this holder can clear it.
        viewHolder.iconTarget = Glide.with(context)
                .load(contact.getUriThumbnail())
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_person_white_48dp))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // no photo: show the first letter of the name instead
                        viewHolder.tvIcon.setVisibility(View.VISIBLE);
                        try {
                            // An empty or null name throws here; the letter view is cleared.
                            viewHolder.tvIcon.setText(contact.getName().substring(0, 1));
                        } catch (Exception ex) {
                            viewHolder.tvIcon.setText("");
                        }
                        // Clears any placeholder so only the letter is visible.
                        viewHolder.ivIcon.setImageDrawable(null);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                        // Hides a letter that an earlier failed load on this recycled holder may
                        // have shown.
                        viewHolder.tvIcon.setVisibility(View.GONE);
                        viewHolder.ivIcon.setImageDrawable(resource);
                    }
                });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_slide_menu_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_slide_menu_item_ivIcon) ImageView ivIcon;
        @BindView(R.id.view_slide_menu_item_tvIcon) TextViewExt tvIcon;
        @BindView(R.id.view_slide_menu_item_tvLabel) TextViewExt tvLabel;
        /**
         * The Glide target from the most recent bind; null until the holder is first bound.
         */
        SimpleTarget<Drawable> iconTarget;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Opens nothing when the adapter position is negative or past the end of the
                    // list.
                    if (getAdapterPosition() >= 0 && contacts.size() > getAdapterPosition()) {
                        // Checking resolveActivity first means no activity is started when nothing
                        // on the device handles the contact URI, which avoids
                        // ActivityNotFoundException.
                        Intent intent = new Intent(Intent.ACTION_VIEW, contacts.get(getAdapterPosition()).getUriPerson());
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                    // Fires on every tap, including an out-of-range position or a URI nothing
                    // could open.
                    if (listener != null) {
                        listener.onContactClicked();
                    }
                }
            });
            ButterKnife.bind(this, itemView);

            // Must run after bind, which assigns ivIcon and tvIcon. Both views get the same width
            // and height. The casts assume RelativeLayout parameters; any exception is logged and
            // the views keep their layout sizes.
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                layoutParams.width = AppSettings.getInstance().getIconSize();
                layoutParams.height = AppSettings.getInstance().getIconSize();
                ivIcon.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams tvIconLayoutParams = (RelativeLayout.LayoutParams) tvIcon.getLayoutParams();
                tvIconLayoutParams.width = AppSettings.getInstance().getIconSize();
                tvIconLayoutParams.height = AppSettings.getInstance().getIconSize();
                tvIcon.setLayoutParams(tvIconLayoutParams);
            } catch (Exception e) {
                Logger.logException("ViewHolder", e);

            }
        }
    }
}
