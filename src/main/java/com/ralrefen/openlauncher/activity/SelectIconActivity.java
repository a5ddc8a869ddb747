/*
 * Shows the chooser described below and hands the choice back through setResult before finishing,
 * so the caller reads it in its activity result. onCreate binds the views and fills the own-icon
 * slot from the "packageName" extra. It then queries the launchable activities once and gives that
 * fixed list to a four-column grid adapter, whose click handlers build the result.
 */
package com.ralrefen.openlauncher.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trueboxtv.launcher.ios16.free.R;

import java.util.List;

/**
 * Icon chooser: the icons of the installed apps in a grid, with the item's own icon (the app in
 * the "packageName" extra) above them. Picking an icon closes with RESULT_OK and the chosen app's
 * component in the "icon" extra; the own icon closes with RESULT_OK and no extra, which means the
 * default icon. Back closes without a result.
 */
public class SelectIconActivity extends AppCompatActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.select_icon_ivDefault)
    ImageView ivDefault;
    @BindView(R.id.select_icon_rcView)
    RecyclerView rcView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_icon);
        ButterKnife.bind(this);
        final PackageManager pm = getPackageManager();
        ivBack.setOnClickListener(v -> finish());
        try {
            // If this throws, for example when no package by that name is installed, the
            // launcher's own icon stands in, and tapping it still returns the default result.
            ivDefault.setImageDrawable(pm.getApplicationIcon(getIntent().getStringExtra("packageName")));
        } catch (Exception e) {
            ivDefault.setImageResource(R.mipmap.ic_app_launcher);
        }
        ivDefault.setOnClickListener(v -> {
            // An empty intent with no "icon" extra is how the caller tells the default choice
            // apart from a picked icon.
            setResult(RESULT_OK, new Intent());
            finish();
        });

        // There is one entry per launcher activity, not per package, so an app with two launcher
        // activities shows twice; the list is not refreshed while this screen is open.
        final List<ResolveInfo> apps = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        final int size = getResources().getDimensionPixelSize(R.dimen._48sdp);
        rcView.setLayoutManager(new GridLayoutManager(this, 4));
        rcView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView iv = new ImageView(parent.getContext());
                // Each cell fills its column's width and takes the fixed height read above, so
                // every cell is the same height.
                iv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                return new RecyclerView.ViewHolder(iv) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                final ResolveInfo app = apps.get(position);
                ((ImageView) holder.itemView).setImageDrawable(app.loadIcon(pm));
                holder.itemView.setOnClickListener(v -> {
                    ComponentName component = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
                    // flattenToString joins the package and class into one string that
                    // ComponentName.unflattenFromString reads back.
                    setResult(RESULT_OK, new Intent().putExtra("icon", component.flattenToString()));
                    finish();
                });
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        });
    }
}
