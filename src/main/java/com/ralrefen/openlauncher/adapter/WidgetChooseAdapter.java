/*
 * Lists widget choices, one row per WidgetChooseItem, and passes the tapped item to a
 * WidgetChooseListener. Each row shows the icon of the first provider in the item and the item's
 * label. Callers fill the list returned by getItems; the adapter never changes it. A header line
 * appears on every row except the first.
 */
package com.ralrefen.openlauncher.adapter;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.support.Logger;

import com.ralrefen.openlauncher.model.WidgetChooseItem;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class WidgetChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<WidgetChooseItem> items = new ArrayList<>();
    private Context context;
    private WidgetChooseListener listener;

    public WidgetChooseAdapter(Context context) {
        this.context = context;
    }

    public void setListener(WidgetChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final ViewHolder itemHolder = (ViewHolder) holder;

            // Only position 0 hides the header line.
            if (position == 0) {
                itemHolder.headerLine.setVisibility(View.GONE);
            } else {
                itemHolder.headerLine.setVisibility(View.VISIBLE);
            }
            // Only element 0 of the item's list is shown; an empty list or a non-provider element
            // is caught and logged, and the row keeps what it showed before.
            AppWidgetProviderInfo info = (AppWidgetProviderInfo) items.get(position).getList().get(0);
            // From Lollipop on, loadIcon picks an extra-high density icon; older systems load the
            // icon resource from the provider's package through the package manager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemHolder.ivIcon.setImageDrawable(info.loadIcon(context, DisplayMetrics.DENSITY_XHIGH));
            } else {
                itemHolder.ivIcon.setImageDrawable(context.getPackageManager().getDrawable(info.provider.getPackageName(), info.icon, null));
            }
            itemHolder.tvLabel.setText(items.get(position).getLabel(context));
        } catch (Exception e) {
            Logger.logException("onBindViewHolder WidgetChooseAdapter", e);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_widget_choose_tvLabel)
        TextViewExt tvLabel;
        @BindView(R.id.item_widget_choose_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.item_widget_choose_header_line)
        View headerLine;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks from rows with no position or beyond the end of the list.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition()) {
                        if (listener != null) {
                            listener.onWidgetChosen(items.get(getAdapterPosition()));
                        }
                    }
                }
            });
            ButterKnife.bind(this, itemView);
        }
    }

    public ArrayList<WidgetChooseItem> getItems() {
        return items;
    }
}
