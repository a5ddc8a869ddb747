/*
 * Lists CustomActionItem names and puts a check on the row whose index AppSettings stores under
 * the key selectedPosition. onBindViewHolder compares that stored index with each row position and
 * hides the separator on the last row, and a tap reports the row position to CustomActionListener.
 * The checked row is read from AppSettings at bind time, so after the stored action changes the
 * rows must be rebound for the check to move.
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

import com.ralrefen.openlauncher.model.CustomActionItem;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class AdapterCustomAction extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<CustomActionItem> items = new ArrayList<>();
    /**
     * Not a row of this list but the key passed to AppSettings.getTouchAction, whose result is the
     * row index that gets the check.
     */
    private int selectedPosition;
    private CustomActionListener listener;

    public AdapterCustomAction(Context context, ArrayList<CustomActionItem> items, int selectedPosition) {
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        CustomActionItem item = items.get(position);
        holder1.tvName.setText(item.getName());
        // Example: if getTouchAction(selectedPosition) returns 2, only the row at position 2 shows
        // the check. Every other row clears its image, which matters because rows are recycled.
        if (AppSettings.getInstance().getTouchAction(selectedPosition) == position)
            holder1.ivCheck.setImageResource(R.drawable.touch_select_custom_ic_check);
        else
            holder1.ivCheck.setImageDrawable(null);

        // With 5 items, only position 4 hides its separator. Other rows set it visible again, so a
        // recycled former last row gets its separator back.
        if (position == items.size() - 1) {
            holder1.line.setVisibility(View.GONE);
        } else holder1.line.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_touch_select_action_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_touch_select_action_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_settings_touch_select_action_item_ivCheck)
        ImageView ivCheck;
        @BindView(R.id.activity_settings_touch_select_action_item_line)
        View line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative position or one past the list means the row is stale, and the tap
                    // is dropped. Taps are also dropped while no listener is set.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition() && listener != null) {
                        listener.onActionSelected(getAdapterPosition());
                    }
                }
            });
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * The click handler reads this field when tapped, so a listener set later applies to rows
     * already shown.
     */
    public void setListener(CustomActionListener listener) {
        this.listener = listener;
    }
}
