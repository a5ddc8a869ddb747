/*
 * Shows a list of ControlCenterItem rows for the control center settings, each with a name, an
 * icon chosen by the item's id on a randomly colored background, an action button and a drag
 * handle. In edit mode the action button shows a remove icon. Otherwise it shows an add icon and
 * the handle has no image, though its touch listener is still attached. Taps on the action button
 * and presses on the handle go to the ControlCenterListener given to setListener, and swapItems
 * keeps the backing list in step with rows moved on screen.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;
import app.support.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class ControlCenterSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself, so swaps made by swapItems are seen by whoever passed it in.
     */
    private ArrayList<ControlCenterItem> items = new ArrayList<>();
    private ControlCenterListener listener;
    /**
     * Set only by the constructor and read as each ViewHolder is created, to pick the action and
     * handle icons.
     */
    private boolean editMode = true;

    public ControlCenterSettingsAdapter(Context c, ArrayList<ControlCenterItem> items, boolean editMode) {
        this.items = items;
        this.editMode = editMode;
    }

    public void swapItems(RecyclerView.ViewHolder target, RecyclerView.ViewHolder destination) {
        // For neighbouring positions, a move and a swap give the same order. For example, target 2
        // and destination 3 exchange items 2 and 3, and the row at 2 is shown moving to 3.
        notifyItemMoved(target.getAdapterPosition(), destination.getAdapterPosition());
        Collections.swap(items, target.getAdapterPosition(), destination.getAdapterPosition());
    }

    public void setListener(ControlCenterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        ViewHolder holder = (ViewHolder) h;

        ControlCenterItem item = items.get(i);

        holder.tvName.setText(item.getName());

        // Ids 1 to 17 each pick a fixed control center icon, and any other id falls back to the
        // launcher icon.
        switch (item.getId()) {
            case 1: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_flash_off);
                break;
            }
            case 2: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_location_on);
                break;
            }
            case 3: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_brighness_auto_off);
                break;
            }
            case 4: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_camera);
                break;
            }
            case 5: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_alarm);
                break;
            }
            case 6: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_calendar);
                break;
            }
            case 7: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_battery);
                break;
            }
            case 8: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_recorder);
                break;
            }
            case 9: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_contact);
                break;
            }
            case 10: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_phone_call);
                break;
            }
            case 11: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_search);
                break;
            }
            case 12: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_email);
                break;
            }
            case 13: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_date);
                break;
            }
            case 14: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_locale);
                break;
            }
            case 15: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_security);
                break;
            }
            case 16: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_storage);
                break;
            }
            case 17: {
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_calculator);
                break;
            }
            default:
                holder.ivIcon.setImageResource(R.mipmap.ic_app_launcher);
                break;
        }

        // Each bind recolors the icon background with three channels drawn from 0 to 254, so a
        // row's color changes whenever it is rebound. A background that is missing or is not a
        // GradientDrawable throws here, and the exception is only logged, leaving the color as it
        // was.
        try {
            ((GradientDrawable) holder.ivIcon.getBackground()).setColor(Color.rgb(new Random().nextInt(255), new Random().nextInt(255), new Random().nextInt(255)));
        } catch (Exception e) {
            Logger.logException("onBindViewHolder", e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_control_center_item, parent, false));
    }

    /**
     * The holder is an inner class so its listeners can read items, listener and editMode.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_cc_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_settings_cc_item_icon)
        ImageView ivIcon;
        @BindView(R.id.activity_settings_cc_item_ivAction)
        ImageView ivAction;
        @BindView(R.id.activity_settings_cc_item_icMove)
        ImageView ivMove;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ivMove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the initial press on the handle reports a drag start. Returning false
                    // leaves the event to other handlers.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (listener != null) {
                            listener.onStartDrag(ViewHolder.this);
                        }
                    }
                    return false;
                }
            });
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the tap while the holder has no position (-1) or its position is past
                    // the end of the list.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition()) {
                        if (listener != null) {
                            listener.onItemClick(items.get(getAdapterPosition()));
                        }
                    }
                }
            });
            // The icons are fixed here, when the holder is created, rather than in
            // onBindViewHolder, so they follow editMode as it was when the holder was built.
            if (editMode) {
                ivAction.setImageResource(R.drawable.slide_menu_settings_iv_remove);
            } else {
                ivAction.setImageResource(R.drawable.slide_menu_settings_iv_add);
                ivMove.setImageDrawable(null);
            }
        }
    }
}
