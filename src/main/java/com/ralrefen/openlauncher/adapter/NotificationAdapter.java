/*
 * Shows posted status-bar notifications in a RecyclerView as a run of standalone rows, then a
 * title row, then one row per group. At most one group can be expanded in place, which turns it
 * into a group title row followed by one row per notification. The layout is computed from three
 * pieces of state: the standalone list, the group list and expandedGroupIndex. getItemCount,
 * getItemViewType, onBindViewHolder, dismissItem and the click handlers each redo the same
 * position arithmetic from that state. Taps are reported through NotificationCallback, while
 * swipes and delete buttons cancel notifications through NotificationServiceCustom.myService and
 * then rebuild the list with refresh.
 */
package com.ralrefen.openlauncher.adapter;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.SbnExt;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.BackgroundExecutor;
import app.support.FileUtils;
import app.support.Logger;

import java.util.ArrayList;

/**
 * Let N be the number of standalone notifications and E the expanded group, holding S
 * notifications. Positions 0..N-1 are standalone rows and N is the title. N+1..N+E are groups
 * 0..E-1, N+1+E is the expanded group's title, and N+2+E..N+1+E+S are its notifications. Any
 * position p beyond that is group p-N-1-S. Example with N=2, three groups and E=1 with S=4: items
 * at 0-1, title at 2, group 0 at 3, group title at 4, its items at 5-8 and group 2 at 9.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes: the four item codes share ItemHolder but tell onBindViewHolder which
     * position formula to use. 1 is a standalone row, 11 a one-notification group with no
     * expansion or before the expanded group, 111 a row inside the expanded group, and 1111 a
     * one-notification group after it.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_ITEM2 = 11;
    private final int TYPE_ITEM3 = 111;
    private final int TYPE_ITEM4= 1111;
    /**
     * 2 marks a multi-notification group with no expansion or before the expanded group; 22 marks
     * one after it, whose index must subtract the expanded group's size.
     */
    private final int TYPE_GROUP = 2;
    private final int TYPE_GROUP2 = 22;
    /**
     * 3 is the title row at position notifications.size(); 4 is the title row that takes the
     * expanded group's collapsed slot.
     */
    private final int TYPE_TITLE = 3;
    private final int TYPE_TITLE_GROUP = 4;

    private Context context;
    /**
     * Standalone notifications, one row each; the constructor replaces this initial list.
     */
    private ArrayList<StatusBarNotification> notifications = new ArrayList<>();
    /**
     * Grouped notifications; a group holding exactly one notification is drawn as a plain item row
     * rather than a group row.
     */
    private ArrayList<SbnExt> groups = new ArrayList<>();
    private NotificationCallback callback;
    /**
     * Index into groups of the expanded group, or -1 for none. Every use also checks groups.size()
     * > expandedGroupIndex, so an index left past the end after groups shrink acts as no
     * expansion.
     */
    private int expandedGroupIndex = -1;
    /**
     * Created with no arguments, so it posts to the looper of the thread that builds the adapter;
     * TitleViewHolder uses it to return from the background executor.
     */
    private Handler handler = new Handler();

    /**
     * Keeps the caller's lists themselves, not copies, so changes the caller makes to them appear
     * on the next refresh.
     */
    public NotificationAdapter(Context context, ArrayList<StatusBarNotification> notifications, ArrayList<SbnExt> groups, NotificationCallback callback) {
        this.context = context;
        this.notifications = notifications;
        this.groups = groups;
        this.callback = callback;
    }

    /**
     * Passing true collapses any expanded group; either way every row is redrawn, since a removal
     * can shift many positions at once.
     */
    public void refresh(boolean resetPosition) {
        if (resetPosition) expandedGroupIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Handles a swiped row. It finds what the row's adapter position stands for with the same
     * arithmetic as getItemViewType, removes standalone notifications or whole groups from the
     * local lists, cancels the matching notifications through the service and redraws.
     */
    public void dismissItem(RecyclerView.ViewHolder holder){
        try {
            int position = holder.getAdapterPosition();

            // title rows are not dismissed
            if (position == notifications.size() || (expandedGroupIndex != -1 && position == notifications.size()+1 +expandedGroupIndex)) {
                // Redrawing puts the swiped title row back in place.
                refresh(false);
                return;
            }

            if (position < notifications.size()) {
                StatusBarNotification notification = notifications.remove(position);
                // Cancelling needs the listener service to be connected; without it the
                // notification only leaves the local list. From Lollipop on the key identifies a
                // notification, before that the package, tag and id together.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NotificationServiceCustom.myService != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        NotificationServiceCustom.myService.cancelNotification(notification.getKey());
                    else
                        NotificationServiceCustom.myService.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
                }
            }else {
                // With a valid expansion the position may fall before, inside or after the
                // expanded block.
                if (expandedGroupIndex != -1 && groups.size() > expandedGroupIndex) {
                    if (position <= notifications.size()+ 1 + expandedGroupIndex + groups.get(expandedGroupIndex).getList().size()) {
                        // A group above the expanded one: removing it moves the expanded group
                        // down one index, so expandedGroupIndex is decremented to keep the same
                        // group open. Example: with E=2, removing group 0 leaves the open group at
                        // index 1.
                        if (position < notifications.size()+ 1 + expandedGroupIndex) {
                            SbnExt sbnExt = groups.remove(position - notifications.size() - 1);
                            expandedGroupIndex--;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NotificationServiceCustom.myService != null) {
                                for (StatusBarNotification notification : sbnExt.getList()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                        NotificationServiceCustom.myService.cancelNotification(notification.getKey());
                                    else
                                        NotificationServiceCustom.myService.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
                                }
                            }
                        }else {
                            // A row inside the expanded group (N+1+E itself was caught as a title
                            // above). Its index in the group is position - N - 2 - E, e.g. 6 - 2 -
                            // 2 - 1 = 1 with N=2, E=1.
                            StatusBarNotification notification = groups.get(expandedGroupIndex).getList().get(position - notifications.size() - 1 - 1 - expandedGroupIndex);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NotificationServiceCustom.myService != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    NotificationServiceCustom.myService.cancelNotification(notification.getKey());
                                else
                                    NotificationServiceCustom.myService.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
                            }
                        }
                    }else {
                        // A group after the expanded block: subtracting the expanded size S gives
                        // its index, e.g. position 9 with N=2, S=4 removes group 2. Indexes above
                        // E leave expandedGroupIndex unchanged.
                        SbnExt sbnExt = groups.remove(position - notifications.size() - 1 - groups.get(expandedGroupIndex).getList().size());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NotificationServiceCustom.myService != null) {
                            for (StatusBarNotification notification : sbnExt.getList()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    NotificationServiceCustom.myService.cancelNotification(notification.getKey());
                                else
                                    NotificationServiceCustom.myService.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
                            }
                        }
                    }
                }else {
                    // With no expansion, group g sits at N+1+g.
                    SbnExt sbnExt = groups.remove(position - notifications.size() - 1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NotificationServiceCustom.myService != null) {
                        for (StatusBarNotification notification : sbnExt.getList()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                NotificationServiceCustom.myService.cancelNotification(notification.getKey());
                            else
                                NotificationServiceCustom.myService.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
                        }
                    }
                }
            }
            // Positions are recomputed from the lists, so the expansion is kept but every row is
            // rebound.
            refresh(false);
        } catch (Exception e) {
            // A failure, such as an out-of-range index, is logged and skips the redraw.
            Logger.logException("onSwipe Notification Adapter", e);
        }
    }

    /**
     * Counts N standalone rows, plus the title and one row per group when any groups exist. An
     * expanded group of S gives up its collapsed row for a group title plus S rows, a net +S.
     * Example: N=2, three groups and group 1 of four expanded gives 2+1+3+4 = 10.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        count += notifications.size();
        if (groups.size() > 0){
            count+=1; //for title
            count+=groups.size(); //for group
        }
        if (expandedGroupIndex != -1 && groups.size() > expandedGroupIndex) {
            count-=1;
            count+=groups.get(expandedGroupIndex).getList().size() + 1; //add expanded group items + title
        }
        return count;
    }

    /**
     * Maps a position to a view type using the layout described at the class. For a group row the
     * code depends on the group's size, so a group of one gets an item code.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < notifications.size()) return TYPE_ITEM;

        else if (position == notifications.size()) return TYPE_TITLE;
        else {
            if (expandedGroupIndex != -1 && groups.size() > expandedGroupIndex) {
                // Up to and including N+1+E+S lies the expanded block or the groups before it.
                if (position <= notifications.size()+1 + expandedGroupIndex + groups.get(expandedGroupIndex).getList().size()){
                    if (position < notifications.size()+1 + expandedGroupIndex){
                        int groupIndex = position - notifications.size() - 1;

                        return groups.get(groupIndex).getList().size() == 1 ? TYPE_ITEM2 : TYPE_GROUP;
                    } else {
                        // N+1+E is the expanded group's own title; later positions in the block
                        // are its notifications.
                        if (position == notifications.size()+1 + expandedGroupIndex)
                            return TYPE_TITLE_GROUP;
                        else
                            return TYPE_ITEM3;
                    }
                }else {
                    // After the block, each later group sits S rows lower than it would without
                    // expansion, since the title takes the group's own slot; hence index =
                    // position - N - 1 - S.
                    int groupIndex = position - notifications.size() - 1 - groups.get(expandedGroupIndex).getList().size();

                    return groups.get(groupIndex).getList().size() == 1 ? TYPE_ITEM4 : TYPE_GROUP2;
                }
            }
            else {
                int groupIndex = position - notifications.size() - 1;

                return groups.get(groupIndex).getList().size() == 1 ? TYPE_ITEM2 : TYPE_GROUP;
            }
        }
    }

    /**
     * Binds a row by the same position mapping. Item types resolve one StatusBarNotification and
     * fill icon, app name, time, title and text. Group types show their first notification plus a
     * count of the rest. The group title shows only the app name, and the plain title row needs no
     * data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = viewHolder.getItemViewType();

        try {
            StatusBarNotification sbn;
            if (type == TYPE_ITEM || type == TYPE_ITEM2 || type == TYPE_ITEM3  || type == TYPE_ITEM4){
                ItemHolder holder = (ItemHolder)viewHolder;
                if (type == TYPE_ITEM)  {
                    sbn = notifications.get(position);
                } else if (type == TYPE_ITEM2){
                    int groupIndex = position - notifications.size() - 1;
                    // A one-notification group shows its only entry.
                    sbn = groups.get(groupIndex).getList().get(0);
                } else if (type == TYPE_ITEM3){ // group expanded
                    // Inside the expanded block, the row's index in the group is position - N - 2
                    // - E.
                    int groupIndex = position - notifications.size() - 1 - 1 - expandedGroupIndex;
                    sbn = groups.get(expandedGroupIndex).getList().get(groupIndex);

                } else{ // group expanded
                    // After the expanded block, the group index is position - N - 1 - S.
                    int groupIndex = position - notifications.size() - 1 - groups.get(expandedGroupIndex).getList().size();
                    sbn = groups.get(groupIndex).getList().get(0);
                }

                // Notification extras are read only from KitKat on; on older releases the row's
                // views are not set here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Bundle extras = sbn.getNotification().extras;
                    // Icon and app label come from PackageManager by package name. A lookup
                    // failure, such as a package that is no longer installed, is swallowed so the
                    // time, title and text below are still filled.
                    try {
                        PackageManager pm = context.getPackageManager();
                        Drawable icon = pm.getApplicationIcon(sbn.getPackageName());
                        holder.ivIcon.setImageDrawable(icon);
                        ApplicationInfo ai = pm.getApplicationInfo(sbn.getPackageName(), PackageManager.GET_META_DATA);
                        String title = (String)pm.getApplicationLabel(ai);
                        holder.tvName.setText(title.toUpperCase());
                    } catch (Exception ignored) {
                    }

                    // The time format follows the app's 24-hour setting.
                    holder.tvTime.setText(FileUtils.formatDate(sbn.getPostTime(),
                            AppSettings.getInstance().is24HourFormat() ? "kk:mm" : "hh:mm a"));
                    // The title falls back from EXTRA_TITLE to EXTRA_TITLE_BIG, and the view is
                    // hidden if both are empty. Otherwise VISIBLE is set again, because a recycled
                    // row may have been hidden earlier.
                    CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
                    if (TextUtils.isEmpty(title)) title = extras.getCharSequence(Notification.EXTRA_TITLE_BIG);
                    if (TextUtils.isEmpty(title)) holder.tvTitle.setVisibility(View.GONE);
                    else {
                        holder.tvTitle.setVisibility(View.VISIBLE);
                        holder.tvTitle.setText(title);
                    }
                    CharSequence msg = extras.getCharSequence(Notification.EXTRA_TEXT);
                    // EXTRA_BIG_TEXT is only tried as a fallback from Lollipop on.
                    if (TextUtils.isEmpty(msg) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) msg = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
                    if (TextUtils.isEmpty(msg)) holder.tvMsg.setVisibility(View.GONE);
                    else {
                        holder.tvMsg.setVisibility(View.VISIBLE);
                        holder.tvMsg.setText(msg);
                    }
                }
            } else if (type == TYPE_GROUP || type == TYPE_GROUP2){
                GroupHolder holder = (GroupHolder)viewHolder;
                int index;
                if (type == TYPE_GROUP){
                    index = position - notifications.size() - 1;
                } else {//group expanded
                    index = position - notifications.size() - 1 - groups.get(expandedGroupIndex).getList().size();
                }
                // The collapsed group is drawn from its first notification.
                sbn = groups.get(index).getList().get(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Bundle extras = sbn.getNotification().extras;
                    try {
                        PackageManager pm = context.getPackageManager();
                        Drawable icon = pm.getApplicationIcon(sbn.getPackageName());
                        holder.ivIcon.setImageDrawable(icon);
                        ApplicationInfo ai = pm.getApplicationInfo(sbn.getPackageName(), PackageManager.GET_META_DATA);
                        String title = (String)pm.getApplicationLabel(ai);
                        holder.tvName.setText(title.toUpperCase());
                    } catch (Exception ignored) {
                    }
                    holder.tvTime.setText(FileUtils.formatDate(sbn.getPostTime(),
                            AppSettings.getInstance().is24HourFormat() ? "kk:mm" : "hh:mm a"));
                    CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
                    if (TextUtils.isEmpty(title)) title = extras.getCharSequence(Notification.EXTRA_TITLE_BIG);
                    if (TextUtils.isEmpty(title)) holder.tvTitle.setVisibility(View.GONE);
                    else {
                        holder.tvTitle.setVisibility(View.VISIBLE);
                        holder.tvTitle.setText(title);
                    }
                    CharSequence msg = extras.getCharSequence(Notification.EXTRA_TEXT);
                    if (TextUtils.isEmpty(msg) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) msg = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
                    if (TextUtils.isEmpty(msg)) holder.tvMsg.setVisibility(View.GONE);
                    else {
                        holder.tvMsg.setVisibility(View.VISIBLE);
                        holder.tvMsg.setText(msg);
                    }
                }

                // Shows how many notifications are not drawn: a group of 4 reads "3 " followed by
                // the string resource.
                holder.tvNumber.setText(((groups.get(index).getList().size())-1) + " " + context.getString(R.string.lock_screen_notification_group_more));
            } else if (type == TYPE_TITLE_GROUP){
                TitleGroupViewHolder holder = (TitleGroupViewHolder)viewHolder;
                try{
                    PackageManager pm = context.getPackageManager();
                    // The group title shows the expanded group's app label; a failed lookup leaves
                    // the text as it was.
                    String title = (String)pm.getApplicationLabel(pm.getApplicationInfo(groups.get(expandedGroupIndex).getPackageName(), PackageManager.GET_META_DATA));
                    holder.tvAppName.setText(title.toUpperCase());
                } catch (Exception ignored) {}
            }
        } catch (Exception e) {
            // Any exception while binding is logged, and the row may be left partly bound.
            Logger.logException("onBindViewHolder Notification Adapter", e);
        }
    }

    /**
     * All four item codes share one item layout and holder; any code not listed, meaning
     * TYPE_GROUP or TYPE_GROUP2, gets the group layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_title, parent, false));
        } else if (viewType == TYPE_TITLE_GROUP){
            return new TitleGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_group_title, parent, false));
        } else if (viewType == TYPE_ITEM || viewType == TYPE_ITEM2 || viewType == TYPE_ITEM3 || viewType == TYPE_ITEM4) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false));
        } else {
            return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_group, parent, false));
        }
    }

    /**
     * Row that takes the expanded group's collapsed slot, with controls to collapse the group or
     * delete it.
     */
    class TitleGroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_group_title_showLess)    LinearLayout llShowLess;
        @BindView(R.id.notification_group_title_ivDelete)    ImageView ivDelete;
        @BindView(R.id.notification_group_title_tvAppName)    TextViewExt tvAppName;

        public TitleGroupViewHolder(View itemView) {
            super(itemView);
            // The row's own listener does nothing; only the two child views below act.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Binding must come before the listeners below, since llShowLess and ivDelete are null
            // until then.
            ButterKnife.bind(this, itemView);
            llShowLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapsing only resets expandedGroupIndex; no data changes.
                    refresh(true);
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing when no valid group is expanded.
                    if (expandedGroupIndex != -1 && groups.size() > expandedGroupIndex) {
                        try {
                            // The group is removed from the list before its notifications are
                            // cancelled, so a cancel failure still leaves it gone locally.
                            for (StatusBarNotification notification : groups.remove(expandedGroupIndex).getList())
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NotificationServiceCustom.myService != null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                        NotificationServiceCustom.myService.cancelNotification(notification.getKey());
                                    else
                                        NotificationServiceCustom.myService.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
                                }
                        } catch (Exception e) {
                            Logger.logException("delete group notification", e);
                        }

                        // Resetting the index is required, because after the removal it would
                        // point at the next group.
                        refresh(true);
                    }
                }
            });
        }
    }

    /**
     * Title row above the groups; its delete icon clears every group but leaves standalone
     * notifications alone.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_title_ivDelete) ImageView ivDelete;

        public TitleViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            ButterKnife.bind(this, itemView);

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the grouped notifications on the calling thread, so the background
                    // loop works on its own list rather than on groups.
                    final ArrayList<StatusBarNotification> toCancel = new ArrayList<>();
                    for (SbnExt groupSet : groups) toCancel.addAll(groupSet.getList());
                    // Cancelling runs on BackgroundExecutor, off the thread that handles taps.
                    BackgroundExecutor.execute(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        for (StatusBarNotification notification : toCancel)
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NotificationServiceCustom.myService != null) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                                    NotificationServiceCustom.myService.cancelNotification(notification.getKey());
                                                else
                                                    NotificationServiceCustom.myService.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
                                            }
                                    } catch (Exception e) {
                                        Logger.logException("groupHolder", e);
                                    }

                                    // The clear and redraw are posted back through the handler,
                                    // because the list and notifyDataSetChanged belong to the UI thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The local groups are cleared whether or not each
                                            // cancel succeeded, and refresh(true) drops the
                                            // expansion, which no longer points at anything.
                                            groups.clear();
                                            refresh(true);
                                        }
                                    });
                                }
                            });
                }
            });
        }
    }

    /**
     * Collapsed row for a group of two or more notifications; tapping it expands that group.
     */
    class GroupHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_group_tvTitle) TextViewExt tvTitle;
        @BindView(R.id.notification_group_tvMsg) TextViewExt tvMsg;
        @BindView(R.id.notification_group_tvNumber) TextViewExt tvNumber;
        @BindView(R.id.notification_group_ivIcon) ImageView ivIcon;
        @BindView(R.id.notification_group_tvName) TextViewExt tvName;
        @BindView(R.id.notification_group_tvTime) TextViewExt tvTime;

        public GroupHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is negative when the row is not in the current layout,
                    // for example while it is being removed, so such a tap is ignored.
                    if(getAdapterPosition()<0)
                        return;

                    try {
                        int index = getAdapterPosition();
                        if (expandedGroupIndex != -1 && groups.size() > expandedGroupIndex) {
                            // A tap on a group after the expanded block: its index must subtract
                            // the old group's size S. Example: N=2, E=1, S=4 and a tap at 9 gives
                            // E = 9-2-1-4 = 2. After refresh that group's title sits at 2+1+2 = 5,
                            // and the callback scrolls there because the old block's rows above
                            // have collapsed.
                            if (expandedGroupIndex + notifications.size() + 1 < index) {
                                expandedGroupIndex = index - notifications.size() - 1 - groups.get(expandedGroupIndex).getList().size();
                                refresh(false);
                                if (callback != null)
                                    callback.onScrollToPosition(notifications.size() + 1 + expandedGroupIndex);
                            } else {
                                // A group above the expanded one keeps its position, so no scroll
                                // is needed.
                                expandedGroupIndex = index - notifications.size() - 1;
                                refresh(false);
                            }
                        } else {
                            // With no expansion, group g sits at N+1+g.
                            expandedGroupIndex = index - notifications.size() - 1;
                            refresh(false);
                        }
                    } catch (Exception e) {
                        Logger.logException("expand groupItem", e);
                    }
                }
            });
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for one notification: a standalone one, a one-notification group or an entry inside the
     * expanded group. A tap passes that notification to the callback.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_item_tvTitle) TextViewExt tvTitle;
        @BindView(R.id.notification_item_tvMsg) TextViewExt tvMsg;
        @BindView(R.id.notification_item_ivIcon) ImageView ivIcon;
        @BindView(R.id.notification_item_tvName) TextViewExt tvName;
        @BindView(R.id.notification_item_tvTime) TextViewExt tvTime;

        public ItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getAdapterPosition()<0)
                        return;

                    try {
                        int index =getAdapterPosition();
                        // A standalone row maps straight to the notifications list.
                        if (index < notifications.size()){
                            if (callback != null)
                                callback.onNotificationClick(notifications.get(index));
                        }else {
                            if (expandedGroupIndex != -1 && groups.size() >expandedGroupIndex) {
                                // Groups above the expanded block can only reach this holder as
                                // one-notification groups, so their first entry is sent.
                                if (index < notifications.size()+1 +expandedGroupIndex) {
                                    int itemIndex = index - notifications.size() - 1;
                                    if (callback != null)
                                        callback.onNotificationClick(groups.get(itemIndex).getList().get(0));
                                } else if (index <= notifications.size()+1 + expandedGroupIndex + groups.get(expandedGroupIndex).getList().size()){//expanded group
                                    // Inside the expanded block, index - N - 2 - E picks the
                                    // entry; e.g. a tap at 7 with N=2, E=1 sends entry 2.
                                    int itemIndex = index - notifications.size() - 1 - 1 -expandedGroupIndex;
                                    if (callback != null)
                                        callback.onNotificationClick(groups.get(expandedGroupIndex).getList().get(itemIndex));
                                }else{
                                    // After the block, the group index subtracts the expanded size
                                    // S.
                                    int itemIndex = index - notifications.size() -1- groups.get(expandedGroupIndex).getList().size();
                                    if (callback != null)
                                        callback.onNotificationClick(groups.get(itemIndex).getList().get(0));
                                }
                            }else {
                                // With no expansion, group g sits at N+1+g.
                                int itemIndex = index - notifications.size() - 1;
                                if (callback != null)
                                    callback.onNotificationClick(groups.get(itemIndex).getList().get(0));
                            }
                        }
                    } catch (Exception e) {
                        // An index error here is logged instead of propagating out of the click.
                        Logger.logException("itemHolder", e);
                    }
                }
            });
            // Binding after the listener is set is enough, since the listener reads only adapter
            // state, not this holder's views.
            ButterKnife.bind(this, itemView);
        }
    }
}
