/*
 * Shows AppLockItem rows whose status a tap toggles, with banner rows mixed in. The thumbnail
 * config from the Application's base config sets the layout: getSizeList turns the item count into
 * the row count, isAds marks which adapter positions are banners, and getRealPosition maps an
 * adapter position back to an index in items. onCreateViewHolder picks the item or banner layout
 * by view type, and onBindViewHolder fills only item rows. A tap on a row's inner layout flips the
 * item's status, rebinds that row and notifies the VoidCallback.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.AppLockItem;
import com.bumptech.glide.Glide;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class AdapterAppLock extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<AppLockItem> items = new ArrayList<>();
    private Context context;
    private VoidCallback listener;
    /**
     * Cached from the application context because every count, view-type and position lookup goes
     * through its base config.
     */
    private Application application;

    public AdapterAppLock(Context context, ArrayList<AppLockItem> items) {
        this.context = context;
        this.application = ((Application) context.getApplicationContext());
        this.items = items;
    }

    public void setListener(VoidCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count is left to getSizeList for the current item count. Every position below it
        // must then either be an ad according to isAds or map through getRealPosition to a valid
        // index in items.
        return application.getBaseConfig().getThumnail_config().getSizeList(items.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a banner row and 0 an item row. onCreateViewHolder and onBindViewHolder both
        // branch on these values, so all three methods must stay in step.
        if (application.getBaseConfig().getThumnail_config().isAds(position)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Banner rows are left exactly as inflated and get no data.
        if (holder.getItemViewType() == 0) {
            ViewHolder holder1 = (ViewHolder) holder;
            // Adapter positions count banner rows too, so the position is converted to an index in
            // items before the lookup.
            AppLockItem appLockItem = items.get(application.getBaseConfig().getThumnail_config().getRealPosition(position));
            holder1.tvLabel.setText(appLockItem.getApp().getLabel());
            // Both branches set the lock image and the background, so a recycled row never keeps
            // the previous item's look.
            if (appLockItem.isStatus()) {
                holder1.ivLock.setImageResource(R.drawable.app_lock_ic_lock_enable);
                holder1.rlAll.setBackgroundColor(Color.parseColor("#D7FAFF"));
            } else {
                holder1.ivLock.setImageResource(R.drawable.app_lock_ic_lock_disable);
                holder1.rlAll.setBackgroundColor(Color.TRANSPARENT);
            }
            holder1.tvMsg.setText(appLockItem.getMsg());
            // Glide loads the provider's icon into ivIcon asynchronously, with the request tied to
            // the adapter's context.
            Glide.with(context).load(appLockItem.getApp().getIconProvider().getIcon(-1)).into(holder1.ivIcon);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 gets the banner layout.
        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_app_lock_item, parent, false));
        }
        return new AdsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_alone, parent, false));
    }

    /**
     * Holds only the bound banner; these rows have no click handler and are never filled with
     * data.
     */
    class AdsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner)
        Banner banner;

        public AdsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_app_lock_item_ivLock)
        ImageView ivLock;
        @BindView(R.id.activity_app_lock_item_child)
        RelativeLayout rlChild;
        @BindView(R.id.activity_app_lock_item_all)
        RelativeLayout rlAll;
        @BindView(R.id.activity_app_lock_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.activity_app_lock_item_tvLabel)
        TextViewExt tvLabel;
        @BindView(R.id.activity_app_lock_item_tvMsg)
        TextViewExt tvMsg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding must come before setOnClickListener here, because rlChild is a bound field
            // and stays null until ButterKnife.bind runs.
            ButterKnife.bind(this, itemView);
            rlChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is mapped through getRealPosition before it is compared with
                    // items.size(), so a tap whose mapped index falls outside the list is ignored.
                    if (getAdapterPosition() >= 0 && items.size() > application.getBaseConfig().getThumnail_config().getRealPosition(getAdapterPosition())) {
                        AppLockItem item = items.get(application.getBaseConfig().getThumnail_config().getRealPosition(getAdapterPosition()));
                        // The status is flipped on the shared AppLockItem in place, so the
                        // caller's list sees the change. notifyItemChanged then rebinds this row
                        // with the new lock image and background.
                        item.setStatus(!item.isStatus());
                        getAdapter().notifyItemChanged(getAdapterPosition());
                        // The listener is optional, receives no arguments and runs only after the
                        // row has been marked for rebinding.
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                }
            });
        }

        /**
         * Lets the anonymous click listener reach the enclosing adapter, because this inside the
         * listener refers to the listener itself.
         */
        final AdapterAppLock getAdapter() {
            return AdapterAppLock.this;
        }
    }
}
