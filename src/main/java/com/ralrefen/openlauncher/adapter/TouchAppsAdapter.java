/*
 * RecyclerView adapter that lists every app in the given list for the user to pick one. Each bind
 * sets the app's label and, when the app has an IconProvider, passes the row's ImageView to it to
 * show the icon. A tap reports the app at the tapped position to the AppSelectListener supplied in
 * the constructor.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.callback.IconProvider;
import com.ralrefen.openlauncher.model.App;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class TouchAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<App> apps = new ArrayList<>();
    private AppSelectListener listener;

    public TouchAppsAdapter(Context context, AppSelectListener listener, ArrayList<App> apps) {
        // Keeps the caller's list by reference; the list and listener are fixed for the adapter's
        // life.
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        App app = apps.get(position);
        viewHolder.tvLabel.setText(app.getLabel());
        // Apps without an icon provider get no icon call on this bind.
        if (app.getIconProvider() != null)
            app.getIconProvider().setIconTargetAt(IconProvider.IconViewType.ImageView, -1, viewHolder.ivIcon, 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.touch_choose_app_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.touch_choose_app_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.touch_choose_app_item_tvLabel)
        TextViewExt tvLabel;

        private ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is reported when there is no listener or the adapter position is out
                    // of range.
                    if (listener != null && apps.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                        // Resolves the app at click time from the current adapter position.
                        listener.onAppSelected(apps.get(getAdapterPosition()));
                    }
                }
            });

            // Assigns ivIcon and tvLabel, which onBindViewHolder uses.
            ButterKnife.bind(this, itemView);
        }
    }
}
