/*
 * Lists the given apps followed by one extra add entry. Tapping the add entry calls the
 * AddAppListener, while taps on app rows do nothing. getItemCount reports one more than the app
 * count, and onBindViewHolder tells the two kinds of row apart by comparing the position with the
 * list size. App icons load through the icon provider with an IconLoadCallback that writes into
 * the holder's ImageView.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.support.Logger;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.callback.IconCallback;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class HideAppsAdapter extends RecyclerView.Adapter<HideAppsAdapter.HideAppViewHolder> {
  private Context context;
  /**
   * Shared with the caller; its size decides the add row's position, so adding or removing apps
   * moves that row.
   */
  private ArrayList<App> apps = new ArrayList<>();
  private AddAppListener listener;

  public HideAppsAdapter(Context context, ArrayList<App> apps, AddAppListener listener) {
    this.apps = apps;
    this.context = context;
    this.listener = listener;
  }

  @Override
  public HideAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.activity_settings_hide_apps_item, null);
    HideAppViewHolder holder = new HideAppViewHolder(view);
    return holder;
  }

  @Override
  public int getItemCount() {
    // The extra slot is the add row: with 3 apps there are 4 rows, and position 3 is the add
    // entry.
    return apps.size() + 1;
  }

  @Override
  public void onBindViewHolder(HideAppViewHolder holder, int position) {
    if (position < apps.size()) {
      final App app = apps.get(position);
      // The package at index 8 of AppPackageTable.packages gets a fixed mipmap image chosen by the
      // dark theme flag.
      if (app.getPackageName().equals(AppPackageTable.packages.get(8))) {
        if (Application.getInstance2().isDarkThemeEnabled()) {
          holder.iconView.setImageResource(R.mipmap.ic_ios_clock_kim);
        } else {
          holder.iconView.setImageResource(R.mipmap.ic_android_clock_kim);
        }
      } else {
        // The icon arrives through IconLoadCallback, which sets it on this holder's ImageView when
        // the provider calls back.
        app.getIconProvider().loadDrawable(new IconLoadCallback(holder.iconView), -1, 0);
      }

      holder.labelView.setText(app.getLabel());
    } else {
      // The add row gets a fixed add-box image and a label string resolved through the stored
      // context.
      holder.iconView.setImageResource(R.drawable.ic_add_box_black_48dp);
      holder.labelView.setText(context.getString(R.string.settings_hide_apps_add));
    }
  }

  class HideAppViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextViewExt labelView;

    public HideAppViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Only the add row reacts; a position of -1 can never equal the size, so rows with
              // no position are ignored as well.
              if (getAdapterPosition() == apps.size()) {
                if (listener != null) {
                  listener.onAddClicked();
                }
              }
            }
          });
      iconView = itemView.findViewById(R.id.activity_settings_hide_apps_item_ivIcon);
      labelView = itemView.findViewById(R.id.activity_settings_hide_apps_item_tvLabel);
      // Labels are forced to black whatever the theme.
      labelView.setTextColor(Color.BLACK);

      try {
        RelativeLayout.LayoutParams lp =
            (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        // The icon becomes a square of the icon size setting; a cast or settings failure is logged
        // and leaves the size from the XML.
        lp.width = AppSettings.getInstance().getIconSize();
        lp.height = AppSettings.getInstance().getIconSize();
        iconView.setLayoutParams(lp);
      } catch (Exception e) {
        Logger.logException("AppSearchViewHolder", e);
      }
    }
  }

  /**
   * Bridges IconCallback to a single ImageView; the angle argument is ignored.
   */
  class IconLoadCallback implements IconCallback {

    private ImageView iconView;

    IconLoadCallback(ImageView iconView) {
      this.iconView = iconView;
    }

    @Override
    public void onIconLoaded(Drawable icon, int angle) {
      iconView.setImageDrawable(icon);
    }
  }
}
