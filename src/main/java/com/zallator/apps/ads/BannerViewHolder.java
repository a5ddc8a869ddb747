/*
 * Holds a RecyclerView row whose layout contains a Banner with the id banner.
 */
package com.zallator.apps.ads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    public BannerViewHolder(View view) {
        super(view);
        Banner banner = itemView.findViewById(ViewIds.banner);
    }
}
