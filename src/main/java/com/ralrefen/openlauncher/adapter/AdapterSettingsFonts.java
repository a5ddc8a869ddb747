/*
 * Shows the font styles as a RecyclerView list in which the thumbnail config of the app's base
 * config decides the row count, which positions are ad slots and which style index every other
 * position maps to. A font row shows the style's name in its own regular typeface, a heart for the
 * style's favorite flag in Prefs, and a highlighted background with a check when it is the font
 * style saved in Prefs. Tapping a row passes the mapped style to the FontListener; tapping the
 * heart flips that style's favorite flag and rebinds the list.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.zallator.apps.ads.BannerViewHolder;
import com.zallator.apps.dao.BaseTypeface;
import com.trueboxtv.launcher.ios16.free.R;
import app.core.App2;
import app.support.Prefs;

import java.util.ArrayList;

public class AdapterSettingsFonts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this default with the caller's list itself, so later changes to
     * that list show up here after the next notify.
     */
    private ArrayList<BaseTypeface.STYLE> styles = new ArrayList<>();
    private FontListener listener;
    private Context context;

    public AdapterSettingsFonts(Context c, ArrayList<BaseTypeface.STYLE> styles, FontListener listener) {
        this.context = c;
        this.listener = listener;
        this.styles = styles;
    }

    @Override
    public int getItemCount() {
        // The count is whatever the thumbnail config derives from the number of styles, so it can
        // differ from styles.size(). Every position below it must either be an ad per isAds or map
        // to a valid index in styles.
        return App2.getInstance().getBaseConfig().getThumnail_config().getSizeList(styles.size());
    }

    // 1 marks an ad slot, 0 a font item
    @Override
    public int getItemViewType(int position) {
        if (App2.getInstance().getBaseConfig().getThumnail_config().isAds(position)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        if (h.getItemViewType() == 0) {
            ViewHolder holder = (ViewHolder) h;

            // Ad positions never reach this point because of the type check above. For font rows,
            // getRealPosition turns the list position into an index into styles, and that index
            // must be in range or get throws.
            BaseTypeface.STYLE style = styles.get(App2.getInstance().getBaseConfig().getThumnail_config().getRealPosition(i));

            holder.tvTitle.setText(style.getRealName());
            holder.tvTitle.setTypeface(style.getRegular());
            holder.tvDemo.setTypeface(style.getRegular());
            // The favorite flag is stored in Prefs under the enum constant's name, which is the
            // same key the heart tap toggles.
            if (Prefs.getKeyedBoolean(style.name())) {
                holder.ivFavorite.setImageResource(R.drawable.settings_fonts_ic_heart_fill);
            } else {
                holder.ivFavorite.setImageResource(R.drawable.settings_fonts_ic_heart_border);
            }
            // The active font is matched by enum name, and enum names are distinct, so at most one
            // row gets the green title, the check and the in-use background. Every other row is
            // explicitly reset, because holders are reused.
            if (Prefs.getFontStyle().equals(style.name())) {
                holder.rlAll.setBackgroundResource(R.drawable.settings_fonts_item_bg_using);
                holder.ivCheck.setVisibility(View.VISIBLE);
                holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.green));
            } else {
                holder.rlAll.setBackgroundResource(R.drawable.settings_fonts_item_bg);
                holder.ivCheck.setVisibility(View.GONE);
                holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.Light_TextColor));
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets a font row. Any other type, an ad slot, gets a BannerViewHolder, which
        // onBindViewHolder leaves untouched.
        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_fonts_item, parent, false));
        }
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail_view_holder, parent, false));
    }

    /**
     * The holder is an inner class, so its listeners can reach the adapter's styles, listener and
     * notifyDataSetChanged.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.activity_settings_fonts_item_all)
        RelativeLayout rlAll;
        @BindView(R.id.activity_settings_fonts_item_tvTitle)
        TextView tvTitle;
        @BindView(R.id.activity_settings_fonts_item_ivCheck)
        ImageView ivCheck;
        @BindView(R.id.activity_settings_fonts_item_ivFavorite)
        ImageView ivFavorite;
        @BindView(R.id.activity_settings_fonts_item_tvDemo)
        TextView tvDemo;

        public ViewHolder(View view) {
            super(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while the holder has no position. Both the
                    // sign and the mapped index are checked before reading styles.
                    if (getAdapterPosition() >= 0 && styles.size() > Application.getInstance2().getBaseConfig().getThumnail_config().getRealPosition(getAdapterPosition())) {
                        if (listener != null) {
                            listener.onFontSelected(styles.get(Application.getInstance2().getBaseConfig().getThumnail_config().getRealPosition(getAdapterPosition())));
                        }
                    }
                }
            });
            // The row listener does not need the bound fields, but ivFavorite stays null until
            // bind assigns it, so binding must come before the line below.
            ButterKnife.bind(this, view);
            ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() >= 0 && styles.size() > Application.getInstance2().getBaseConfig().getThumnail_config().getRealPosition(getAdapterPosition())) {
                        // Reads the stored flag for the tapped style and writes back its negation,
                        // so true becomes false and false becomes true. notifyDataSetChanged then
                        // rebinds every row so the heart icon follows.
                        boolean keyedBoolean = !Prefs.getKeyedBoolean(styles.get(Application.getInstance2().getBaseConfig().getThumnail_config().getRealPosition(getAdapterPosition())).name());
                        Prefs.setKeyedBoolean(styles.get(Application.getInstance2().getBaseConfig().getThumnail_config().getRealPosition(getAdapterPosition())).name(), keyedBoolean);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
