/*
 * Builds a settings screen around a three-column grid whose cells load the drawables listed in
 * SettingsPage.wallpapers by index. onCreate binds the views, recolours the action bar in code,
 * wires the back and add buttons, then attaches the adapter. Each cell's click passes only its
 * index to WallpaperActivityPreview, so the grid and the preview rely on the same array order.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.util.SettingsPage;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

/**
 * Grid of the bundled wallpapers (SettingsPage.wallpapers). Tapping one opens its full-screen
 * preview, where it is applied; the add button hands over to the system wallpaper pickers.
 */
public class WallpaperActivity extends LightThemeSettingsActivity {
    @BindView(R.id.wallpaper_activity_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.wallpaper_activity_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.wallpaper_activity_rcView)
    RecyclerView recyclerView;
    @BindView(R.id.wallpaper_activity_ivBack)
    ImageView ivBack;
    @BindView(R.id.wallpaper_activity_ivAdd)
    ImageView ivAdd;
    @BindView(R.id.wallpaper_activity_all)
    RelativeLayout all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_activity);
        ButterKnife.bind(this);
        rlActionbar.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed makes the toolbar arrow behave like the system
                // back key.
                onBackPressed();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                // With no handler for ACTION_SET_WALLPAPER, startActivity would throw
                // ActivityNotFoundException, so on such a device the add button does nothing; the
                // chooser is titled with the screen title.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, tvTitle.getText()));
                }
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new WallpaperAdapter());
    }

    class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return SettingsPage.wallpapers.length;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView iv = new ImageView(parent.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A third of the screen height, so a row of three shows each wallpaper upright.
            iv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 3));
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(iv) {
            };
            // The listener is set once per holder and reads the position at click time, so a
            // recycled cell opens whichever wallpaper it currently shows.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION, which is -1, while the holder's
                    // place is unknown, such as during an update, and the tap is then dropped.
                    if (position < 0) return;
                    Intent intent = new Intent(WallpaperActivity.this, WallpaperActivityPreview.class);
                    // This is the index into SettingsPage.wallpapers, so tapping the third cell
                    // sends 2.
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageResource(SettingsPage.wallpapers[position]);
        }
    }
}
