/*
 * RecyclerView adapter for editing the list of slide menu sections. The caller's list is shown in
 * full, each row with its name and an icon picked by item id. In edit mode each row gets a remove
 * button and a drag handle; otherwise it gets an add button and no handle image. Touching the
 * handle asks the SlideMenuEventListener to start a drag, the drag is expected to call moveItem to
 * reorder, and the action button reports its item through onToggle. Because the list is held by
 * reference, swaps and the caller's changes act on the same list.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.SlideMenuItem;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;
import java.util.Collections;

public class SlideMenuSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only when each holder is created, so changing it later would not restyle existing rows.
     */
    private boolean editMode = true;
    private ArrayList<SlideMenuItem> items = new ArrayList<>();
    private SlideMenuEventListener listener;

    public SlideMenuSettingsAdapter(Context context, ArrayList<SlideMenuItem> slideMenuItems, boolean editMode) {
        // Keeps the caller's list itself, so moveItem reorders the caller's data too.
        this.items = slideMenuItems;
        this.editMode = editMode;
    }

    /**
     * Swaps the two entries. For neighbouring rows, for example 2 and 3, a one-step move and a
     * swap leave the same order.
     */
    public void moveItem(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder dstHolder) {
        notifyItemMoved(srcHolder.getAdapterPosition(), dstHolder.getAdapterPosition());
        Collections.swap(items, srcHolder.getAdapterPosition(), dstHolder.getAdapterPosition());
    }

    public void setListener(SlideMenuEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SlideMenuItem item = items.get(position);

        viewHolder.tvName.setText(item.getName());

        // Ids 1, 2 and 3 use the apps, contacts and weather drawables; any other id falls back to
        // the launcher icon.
        switch (item.getId()) {
            case 1:
                viewHolder.ivIcon.setImageResource(R.drawable.slide_menu_icon_apps);
                break;
            case 2:
                viewHolder.ivIcon.setImageResource(R.drawable.slide_menu_icon_contacts);
                break;
            case 3:
                viewHolder.ivIcon.setImageResource(R.drawable.slide_menu_ic_weather);
                break;
            default:
                viewHolder.ivIcon.setImageResource(R.mipmap.ic_app_launcher);
                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_slide_menu_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.activity_settings_slide_menu_ivAction)
        ImageView ivAction;
        @BindView(R.id.activity_settings_slide_menu_icon)
        ImageView ivIcon;
        @BindView(R.id.activity_settings_slide_menu_ivMove)
        ImageView ivMove;
        @BindView(R.id.activity_settings_slide_menu_tvName)
        TextViewExt tvName;


        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            ivMove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The drag starts as soon as the handle is pressed, with no wait for a long
                    // press; returning false leaves the touch unconsumed.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (listener != null) {
                            listener.onStartDrag(ViewHolder.this);
                        }
                    }
                    return false;
                }
            });

            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An out-of-range adapter position is ignored.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition()) {
                        if (listener != null) {
                            // What the toggle means is up to the listener; the adapter itself does
                            // not change the list here.
                            listener.onToggle(items.get(getAdapterPosition()));
                        }
                    }
                }
            });

            // In non-edit mode the handle image is removed, but its touch listener stays attached.
            if (editMode) {
                ivAction.setImageResource(R.drawable.slide_menu_settings_iv_remove);
            } else {
                ivAction.setImageResource(R.drawable.slide_menu_settings_iv_add);
                ivMove.setImageDrawable(null);
            }

        }
    }
}
