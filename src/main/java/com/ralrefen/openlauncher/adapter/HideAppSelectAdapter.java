/*
 * Shows a selectable list of apps where tapping a row flips its HideAppItem between Gone and
 * Visible, and a check mark marks the Gone ones. onCreateViewHolder inflates each row, and the
 * holder constructor sizes the icon and check views from the icon size setting. onBindViewHolder
 * fills the icon, label and check mark from the items list. The click handler changes that same
 * list in place and then calls notifyDataSetChanged, so the caller that passed the list in sees
 * the new states directly.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.support.Logger;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.HideAppItem;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class HideAppSelectAdapter extends RecyclerView.Adapter<HideAppSelectAdapter.SelectAppViewHolder> {
  /**
   * Replaced by the constructor argument, so the caller's list object is the one that clicks edit
   * in place.
   */
  private ArrayList<HideAppItem> items = new ArrayList<>();

  /**
   * The context parameter is not used.
   */
  public HideAppSelectAdapter(Context context, ArrayList<HideAppItem> items) {
    this.items = items;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(SelectAppViewHolder holder, int position) {
    final HideAppItem appState = items.get(position);
    final Item item = appState.getItem();

    // Rows whose HideAppItem holds no Item return early and keep whatever the recycled holder last
    // showed.
    if (item == null) {
      return;
    }

    // The package at index 8 of AppPackageTable.packages gets a fixed mipmap image chosen by the
    // dark theme flag instead of its provider icon.
    if (item.getPackageName().equals(AppPackageTable.packages.get(8))) {
      if (Application.getInstance2().isDarkThemeEnabled()) {
        holder.iconView.setImageResource(R.mipmap.ic_ios_clock_kim);
      } else {
        holder.iconView.setImageResource(R.mipmap.ic_android_clock_kim);
      }
    } else {
      // Other apps take their icon synchronously from the icon provider.
      holder.iconView.setImageDrawable(item.getIconProvider().getIcon(-1));
    }

    holder.labelView.setText(item.getLabel());
    try {
      // The check mark shows only for Gone and is hidden for any other state, so a recycled row
      // does not keep a previous row's mark.
      if (appState.getState() == AppPackageTable.ItemState.Gone) {
        holder.checkView.setVisibility(View.VISIBLE);
      } else {
        holder.checkView.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      Logger.logException("onBindViewHolder", e);
    }
  }

  @Override
  public SelectAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflating with a null parent drops the layout_ attributes of the row's root element.
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.activity_settings_hide_app_select_item, null);
    SelectAppViewHolder holder = new SelectAppViewHolder(view);
    return holder;
  }

  class SelectAppViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextViewExt labelView;
    public ImageView checkView;

    public SelectAppViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // A negative position means the row has no adapter position at the moment, so the
              // click is ignored.
              if (getAdapterPosition() < 0) {
                return;
              }
              // Guards against a list that shrank since this row was bound.
              if (getAdapterPosition() < items.size()) {
                final HideAppItem appState = items.get(getAdapterPosition());
                try {
                  if (appState.getState() == AppPackageTable.ItemState.Gone) {
                    appState.setState(AppPackageTable.ItemState.Visible);
                  } else {
                    appState.setState(AppPackageTable.ItemState.Gone);
                  }
                } catch (Exception e) {
                  Logger.logException("AppSearchViewHolder", e);
                }
                // Rebinds every row, not just the tapped one, so its check mark is redrawn.
                notifyDataSetChanged();
              }
            }
          });
      iconView = itemView.findViewById(R.id.activity_settings_hide_app_select_item_ivIcon);
      checkView = itemView.findViewById(R.id.activity_settings_hide_app_select_item_ivCheck);
      labelView = itemView.findViewById(R.id.activity_settings_hide_app_select_item_tvLabel);

      try {
        RelativeLayout.LayoutParams lp =
            (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        // The icon becomes a square of the icon size setting, and the check mark that size divided
        // by 2.5 and truncated: 100 px gives 40 px, 96 px gives 38 px.
        lp.width = AppSettings.getInstance().getIconSize();
        lp.height = AppSettings.getInstance().getIconSize();
        iconView.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) checkView.getLayoutParams();
        lp.width = (int) (AppSettings.getInstance().getIconSize() / 2.5f);
        lp.height = (int) (AppSettings.getInstance().getIconSize() / 2.5f);
        checkView.setLayoutParams(lp);
      } catch (Exception e) {
        // A cast or settings failure is logged and leaves the sizes from the layout XML.
        Logger.logException("AppSearchViewHolder 1", e);
      }
    }
  }
}
