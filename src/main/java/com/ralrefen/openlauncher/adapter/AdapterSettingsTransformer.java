/*
 * Lists every entry of AppPackageTable.entries as a row with a check box, where the checked row is
 * the one whose index equals the transformer position saved in AppSettings. Tapping a row or its
 * box reports that entry's transformer to the TransformerListener. When the tap selects a
 * different row, it also saves the new index and rebinds the list, so only the new row stays
 * checked.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class AdapterSettingsTransformer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TransformerListener listener;

    public AdapterSettingsTransformer(Context c, TransformerListener listener) {
        Application app = (Application) c.getApplicationContext();

        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Positions index straight into entries, with no ad slots or remapping.
        return AppPackageTable.entries.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        ViewHolder holder = (ViewHolder) h;

        holder.tvName.setText(AppPackageTable.entries[i].getName());
        // Every bind sets the box explicitly, so a reused holder never keeps a stale check. If the
        // saved position lies outside the table, no row is checked.
        if (AppSettings.get().getTransformerPosition() == i) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_transformer_item, parent, false));
    }

    /**
     * The holder is an inner class so its listeners can call notifyDataSetChanged and reach the
     * adapter's listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_transformer_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_settings_transformer_item_cb)
        AppCompatCheckBox cb;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the tap when the position is -1 (no position) or past the end of the
                    // table.
                    if (getAdapterPosition() >= 0 && AppPackageTable.entries.length > getAdapterPosition()) {
                        if (listener != null) {
                            // The transformer is reported on every valid tap, including a tap on
                            // the row that is already selected; that case then returns without
                            // saving.
                            listener.onTransformerSelected(AppPackageTable.entries[getAdapterPosition()].getTransformer());
                        }
                        if (cb.isChecked()) {
                            return;
                        }
                        // Reached only when the box was unchecked, so this checks it. The index is
                        // saved and the whole list rebound, which unchecks the row selected
                        // before.
                        cb.setChecked(!cb.isChecked());
                        AppSettings.get().setTransformerPosition(getAdapterPosition());
                        notifyDataSetChanged();
                    }
                }
            });
            ButterKnife.bind(this, view);
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() >= 0 && AppPackageTable.entries.length > getAdapterPosition()) {
                        // A CheckBox toggles itself before onClick runs, so isChecked holds the
                        // new state. False means the tapped box was already the selected one; it
                        // is checked again so the selection cannot be cleared, and the transformer
                        // is reported again.
                        if (!cb.isChecked()) {
                            cb.setChecked(true);
                            if (listener != null) {
                                listener.onTransformerSelected(AppPackageTable.entries[getAdapterPosition()].getTransformer());
                            }
                        } else {
                            // True means the box was just checked. The index is saved before
                            // notifyDataSetChanged so that the rebind unchecks the old row.
                            AppSettings.get().setTransformerPosition(getAdapterPosition());
                            if (listener != null) {
                                listener.onTransformerSelected(AppPackageTable.entries[getAdapterPosition()].getTransformer());
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
}
