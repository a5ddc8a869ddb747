/*
 * Lists location search results and passes a tapped one to the SearchLocationListener, which also
 * hears every touch on any row. The locations list is public, so callers fill it directly; the
 * adapter only reads it. The constructor's context argument is not used.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.SearchLocation;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class WeatherSearchLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<SearchLocation> locations = new ArrayList<>();
    private SearchLocationListener listener;

    public WeatherSearchLocationAdapter(Context context) {

    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_location, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        SearchLocation location = locations.get(position);

        itemHolder.tvName.setText(location.getName());
        // The address is prefixed with ' - ' so it reads as a suffix to the name.
        itemHolder.tvDes.setText(" - " + location.getAddress());
    }

    public void setListener(SearchLocationListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_search_location_tvName)
        TextViewExt tvName;
        @BindView(R.id.item_search_location_tvDes)
        TextViewExt tvDes;

        private ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops clicks from rows with no position or beyond the end of the list.
                    if (getAdapterPosition() < 0 || getAdapterPosition() >= locations.size()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onLocationSelected(outerAdapter().locations.get(getAdapterPosition()));
                    }

                }
            });

            // Fires the touch callback on every motion event, whether down, move or up; returning
            // false leaves the event unconsumed, so the click listener still receives the tap.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (listener != null) {
                        listener.onTouched();
                    }
                    return false;
                }
            });

            // Binding follows the listener setup; neither listener uses the bound fields.
            ButterKnife.bind(this, itemView);
        }


        /**
         * Returns the enclosing adapter, the same object the click handler reaches through the
         * implicit outer reference.
         */
        final WeatherSearchLocationAdapter outerAdapter() {
            return WeatherSearchLocationAdapter.this;
        }
    }
}
