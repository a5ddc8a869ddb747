/*
 * RecyclerView adapter that shows a capped prefix of a list of AppIconView entries as tappable app
 * rows. The caller fills the list through getItems. getItemCount limits the visible rows to 4, or
 * to 8 once toggleExpanded has set the expanded flag. onBindViewHolder copies the icon view and
 * label into each row and highlights the first row unless search mode is on. Each holder wires its
 * own listeners once, at creation. A tap launches app and shortcut items and then notifies the
 * AppLaunchListener. A long press prepares the Home item menu and shows ItemMenu for the tapped
 * entry.
 */
package com.ralrefen.openlauncher.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.IconUtils;
import com.ralrefen.openlauncher.util.ItemMenu;
import com.ralrefen.openlauncher.widget.AppIconView;
import com.ralrefen.openlauncher.widget.AppItemViewTiny;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class SlideMenuApplications extends RecyclerView.Adapter<SlideMenuApplications.AppSearchViewHolder> {

    private Context context;
    /**
     * When false, at most 4 rows are shown; when true, at most 8.
     */
    private boolean expanded = false;
    /**
     * The full list; only its first 4 or 8 entries ever become rows.
     */
    private ArrayList<AppIconView> items = new ArrayList<>();
    private AppLaunchListener listener;
    /**
     * When false, row 0 gets a highlight background.
     */
    private boolean searchMode;

    public SlideMenuApplications(Context context) {
        this.context = context;
    }

    /**
     * Flips the row cap between 4 and 8 and rebinds every row, because the item count changes.
     * Returns the new state.
     */
    public boolean toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();
        return expanded;
    }

    /**
     * Returns the live list, not a copy. Changes made through it are not announced by the adapter,
     * so rows only update after a notify call.
     */
    public ArrayList<AppIconView> getItems() {
        return items;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AppSearchViewHolder holder, int position) {
        AppIconView appIconView = items.get(position);
        holder.appItemViewTiny.setAppItemView(appIconView);
        holder.tvLabel.setText(appIconView.getLabel());

        // Only position 0 outside search mode is highlighted, with the drawable chosen by the
        // app-wide dark theme setting.
        if (!searchMode && position == 0) {
            if (Application.getInstance2().isDarkThemeEnabled()) {
                holder.rlIcon.setBackgroundResource(R.drawable.home_search_app_open_bg_ios);
            }else {
                holder.rlIcon.setBackgroundResource(R.drawable.home_search_app_open_bg_android);
            }

        } else {
            // Holders are recycled, so a holder that once showed row 0 would keep its highlight if
            // every other row did not clear it here.
            holder.rlIcon.setBackground(null);
        }
    }

    @NonNull
    @Override
    public AppSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppSearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_search_applications_item, parent, false));
    }

    public void setListener(AppLaunchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // at most 4 items collapsed, 8 expanded
        if (expanded) {
            // For example, 10 items give 8 rows and 3 items give 3.
            return items.size() < 8 ? items.size() : 8;
        } else {
            // For example, 6 items give 4 rows.
            return items.size() < 4 ? items.size() : 4;
        }
    }

    /**
     * Looks up the entry by adapter position when a click arrives, not when the row is bound, so
     * it follows later list changes.
     */
    class AppSearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_search_applications_item_ivIcon)
        AppItemViewTiny appItemViewTiny;
        @BindView(R.id.home_search_applications_item_icon)
        RelativeLayout rlIcon;
        @BindView(R.id.home_search_applications_item_tvLabel)
        TextViewExt tvLabel;

        public AppSearchViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position is checked against the full list, so a negative or
                    // out-of-range value does nothing at all.
                    if (items.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                        AppIconView appIconView = items.get(getAdapterPosition());
                        // The instanceof test also rejects a null tag. Item types other than APP
                        // and SHORTCUT are not launched, but the listener below still fires.
                        if (appIconView.getTag() != null && appIconView.getTag() instanceof Item) {
                            Item item = (Item) appIconView.getTag();
                            if (item.getType() == Item.Type.APP || item.getType() == Item.Type.SHORTCUT) {
                                IconUtils.launchItem(context, item, null);
                            }
                        }
                        // Runs for every in-range click, whether or not anything was launched.
                        if (listener != null) listener.onLaunch();
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (items.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                        // The Home menu is prepared before ItemMenu.show is called.
                        if (Home.instance != null) Home.instance.prepareItemMenu();
                        AppIconView appIconView = items.get(getAdapterPosition());
                        if (appIconView.getTag() != null && appIconView.getTag() instanceof Item) {
                            // The cast requires the adapter's context to be an Activity; any other
                            // context throws ClassCastException here.
                            ItemMenu.show((Activity) context, view, (Item) appIconView.getTag(), new ItemMenu.ItemMenuCallback() {
                                @Override
                                public void onMenuShown() {
                                }

                                @Override
                                public void onMenuDismissed() {
                                }

                                @Override
                                public void onMenuCancelled() {
                                }

                                @Override
                                public void onItemAction(Item item) {
                                    // Of the four callbacks, only onItemAction does anything: it
                                    // forwards to Home when an instance exists.
                                    if (Home.instance != null) {
                                        Home.instance.onItemMenuAction(true);
                                    }
                                }
                            }, true, false);
                        }
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            // Fills the @BindView fields that onBindViewHolder reads; the listeners above are
            // attached to itemView, so they do not depend on this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
