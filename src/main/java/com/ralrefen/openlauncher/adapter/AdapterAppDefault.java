/*
 * Shows a list of AppDefaultItem entries, each row pairing a name resolved with the context and
 * the label of the App assigned to it. onCreateViewHolder inflates a row, the ViewHolder binds its
 * two text views and installs a click handler, and onBindViewHolder fills them from the item at
 * that position. A tap reports the row index through the IndexCallback given to setListener. The
 * constructor keeps the caller's list by reference, so later edits to it show once the adapter is
 * notified.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.AppDefaultItem;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class AdapterAppDefault extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<AppDefaultItem> items = new ArrayList<>();
    private Context context;
    private IndexCallback listener;

    public AdapterAppDefault(Context context, ArrayList<AppDefaultItem> items) {
        this.context = context;
        Application application = ((Application) context.getApplicationContext());
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        AppDefaultItem appDefaultItem = items.get(position);
        // getName needs a Context to resolve its text, which is why the adapter keeps the one
        // passed to the constructor.
        holder1.tvName.setText(appDefaultItem.getName(context));
        holder1.tvApp.setText(appDefaultItem.getApp().getLabel());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_app_default_item, parent, false));
    }

    /**
     * Optional; until a listener is set, taps are ignored by the null check in the click handler,
     * which reads this field at tap time.
     */
    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    /**
     * An inner, non-static class so its click handler can read the adapter's items and listener
     * fields directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_app_default_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_settings_app_default_item_tvApp)
        TextViewExt tvApp;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is negative while a row is being removed or is not yet
                    // laid out; together with the size and null checks, this stops a stale tap
                    // from indexing past the list or calling a missing callback.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition() && listener != null) {
                        listener.onIndexChanged(getAdapterPosition());
                    }
                }
            });
            ButterKnife.bind(this, itemView);
        }
    }
}
