/*
 * Shows weather locations, each row with a name, an address, a marker for the current location and
 * a delete icon. The constructor takes no list, so the adapter starts empty, and its contents
 * change only through the live list returned by getItems, followed by a notify call.
 * onBindViewHolder adds an auto-detect suffix to the first row's name, hides delete for the entry
 * with id "1", and shows the marker when an entry's id equals AppSettings' current location id. A
 * tap on the row and a tap on its delete icon call two different LocationWeatherListener methods
 * with the tapped entry.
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

import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class AdapterLocationWeather extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<LocationWeather> items = new ArrayList<>();
    private Context context;
    private LocationWeatherListener listener;

    public AdapterLocationWeather(Context context) {
        this.context = context;
    }

    public void setListener(LocationWeatherListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        LocationWeather location = items.get(position);
        // Position 0 always gets the suffix; for example, a name Home becomes "Home - " followed
        // by the auto-detect string. Every other row shows the bare name.
        if (position == 0) {
            holder1.tvName.setText(location.getName() + " - " + context.getString(R.string.location_weather_auto_detect));
        } else {
            holder1.tvName.setText(location.getName());
        }
        holder1.tvAddress.setText(location.getAddress());

        // This check is by id, not by position, so the entry with id "1" keeps its delete icon
        // hidden wherever it appears. getId() must not return null here.
        if (location.getId().equals("1")) {
            holder1.ivDelete.setVisibility(View.GONE);
        } else {
            holder1.ivDelete.setVisibility(View.VISIBLE);
        }

        // Ids are compared as strings with equals. AppSettings must return a current location at
        // bind time, or this line throws.
        if (location.getId().equals(AppSettings.getInstance().getCurrentLocation().getId())) {
            holder1.ivLocation.setVisibility(View.VISIBLE);
        } else {
            holder1.ivLocation.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_weather_location_item, parent, false));
    }

    /**
     * Returns the live list, not a copy, so edits made through it change what the adapter shows
     * once it is notified.
     */
    public ArrayList<LocationWeather> getItems() {
        return items;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_weather_location_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_weather_location_item_ivLocation)
        ImageView ivLocation;
        @BindView(R.id.activity_weather_location_item_tvAddress)
        TextViewExt tvAddress;
        @BindView(R.id.activity_weather_location_item_ivDelete)
        ImageView ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // A tap on the row itself calls onLocationLongClicked with the entry at that position,
            // after the same stale-position and null-listener checks as the delete handler.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition() && listener != null) {
                        listener.onLocationLongClicked(items.get(getAdapterPosition()));
                    }
                }
            });
            // The row handler can be set before binding because itemView already exists. The
            // delete handler has to come after, because ivDelete is null until ButterKnife.bind
            // fills it.
            ButterKnife.bind(this, itemView);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the delete icon calls onLocationClicked with the entry. Because the
                    // icon has its own click listener it takes the tap, and the row handler does
                    // not run.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition() && listener != null) {
                        listener.onLocationClicked(items.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
