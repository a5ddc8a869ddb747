/*
 * Edits which control center tiles are shown and in what order. viewItems holds the enabled tiles
 * in display order and moreItems holds the disabled ones. Tapping a tile moves it between the two
 * lists, and only the enabled list can be reordered by dragging. Changes stay in memory until back
 * is pressed; a dialog then either writes both lists to the database and asks OverlayService to
 * redraw the control center, discards them, or stays on the screen. The enable switch is the
 * exception, since it is saved and applied at once.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.adapter.ControlCenterListener;
import com.ralrefen.openlauncher.adapter.ControlCenterSettingsAdapter;
import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.ItemTouchCallback;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class SettingsControlCenter extends AppCompatActivity {

    @BindView(R.id.activity_settings_control_center_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_cc_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_cc_rcMore)
    RecyclerView rcMore;
    @BindView(R.id.activity_settings_control_center_swEnable)
    SwitchCompat swEnable;
    @BindView(R.id.activity_settings_control_center_banner)
    Banner banner;
    @BindView(R.id.activity_settings_cc_tvMore)
    TextViewExt tvMore;

    private ControlCenterSettingsAdapter viewAdapter, moreAdapter;
    /**
     * Created in the constructor and afterwards only cleared, refilled or edited, so these are the
     * same instances handed to the adapters.
     */
    private ArrayList<ControlCenterItem> viewItems, moreItems;
    private Application application;

    public SettingsControlCenter() {
        viewItems = new ArrayList<>();
        moreItems = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // chi tu android 6
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
        setContentView(R.layout.activity_settings_control_center);

        ButterKnife.bind(this);

        application = (Application) getApplication();
        // initRecyclerViews ends in loadItems, which calls swEnable.setChecked. Running it before
        // initListeners keeps that initial setChecked from reaching the switch listener and
        // starting the service.
        initRecyclerViews();
        initListeners();
    }

    private void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Unlike tile changes, the switch is saved at once and OverlayService is asked to redraw,
        // whatever the dialog answer is later.
        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setControlCenterEnabled(isChecked);
                Intent intent1 = new Intent(SettingsControlCenter.this, OverlayService.class);
                intent1.setAction("ACTION_DRAW_CONTROL_CENTER");
                startService(intent1);
            }
        });
    }

    private void initRecyclerViews() {
        rcView.setLayoutManager(new LinearLayoutManager(this));
        viewAdapter = new ControlCenterSettingsAdapter(this, viewItems, true);
        rcView.setHasFixedSize(true);
        rcView.setAdapter(viewAdapter);
        // ItemTouchCallback drives drags on the enabled list only. rcMore gets no touch helper,
        // and its onStartDrag is empty.
        ItemTouchCallback callback = new ItemTouchCallback(viewAdapter);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rcView);
        viewAdapter.setListener(new ControlCenterListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder holder) {
                touchHelper.startDrag(holder);
            }

            @Override
            public void onItemClick(ControlCenterItem item) {
                // A removed enabled tile gets status 0 and goes to the top of the more list.
                // moreAdapter is assigned further down, which works because clicks only arrive
                // after setup finishes.
                if (viewItems.contains(item)) {
                    item.setStatus(0);
                    viewItems.remove(item);
                    viewAdapter.notifyDataSetChanged();
                    moreItems.add(0, item);
                    moreAdapter.notifyDataSetChanged();
                }
                // The "more" heading shows only while there are disabled tiles.
                if (moreItems.size() > 0) {
                    tvMore.setVisibility(View.VISIBLE);
                } else {
                    tvMore.setVisibility(View.GONE);
                }
            }
        });
        rcMore.setLayoutManager(new LinearLayoutManager(this));
        moreAdapter = new ControlCenterSettingsAdapter(this, moreItems, false);
        rcMore.setHasFixedSize(true);
        rcMore.setAdapter(moreAdapter);
        moreAdapter.setListener(new ControlCenterListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder h) {
            }

            @Override
            public void onItemClick(ControlCenterItem item) {
                // With 12 or more enabled tiles, additions are refused with a toast and both lists
                // stay as they are.
                if (viewItems.size() >= 12) {
                    Toast.makeText(application, getString(R.string.control_center_settings_max_8), Toast.LENGTH_SHORT).show();
                } else {
                    if (moreItems.contains(item)) {
                        moreItems.remove(item);
                        moreAdapter.notifyDataSetChanged();
                        // An added tile goes to the end of the enabled list, and its position is
                        // its new index, for example 11 when it becomes the twelfth tile.
                        viewItems.add(item);
                        item.setStatus(1);
                        item.setPosition(viewItems.indexOf(item));
                        viewAdapter.notifyDataSetChanged();
                    }
                }

                if (moreItems.size() > 0) {
                    tvMore.setVisibility(View.VISIBLE);
                } else {
                    tvMore.setVisibility(View.GONE);
                }
            }

        });
        loadItems();
    }

    /**
     * Enabled and disabled tiles come from the database. Using clear then addAll keeps the list
     * objects the adapters were given.
     */
    private void loadItems() {
        swEnable.setChecked(AppSettings.get().isControlCenterEnabled());
        viewItems.clear();
        viewItems.addAll(application.database.getEnabledControlCenterItems());
        viewAdapter.notifyDataSetChanged();
        moreItems.clear();
        moreItems.addAll(application.database.getDisabledControlCenterItems());
        moreAdapter.notifyDataSetChanged();
        if (moreItems.size() > 0) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * Intercepts back to ask about saving. Yes saves and redraws, No leaves without saving, and
     * Cancel stays on the screen.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.control_center_settings_confirm_dialog_title));
        builder.setMessage(getString(R.string.control_center_settings_confirm_dialog_msg));
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //finish
                SettingsControlCenter.super.onBackPressed();
            }
        });
        builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Writes the enabled list and then the disabled one, with each item carrying the
                // status set when it was moved.
                application.database.updateControlCenterItems(viewItems);
                application.database.updateControlCenterItems(moreItems);
                Intent intent1 = new Intent(SettingsControlCenter.this, OverlayService.class);
                intent1.setAction("ACTION_DRAW_CONTROL_CENTER");
                startService(intent1);
                // Calls super.onBackPressed directly, because calling onBackPressed would show
                // this dialog again.
                SettingsControlCenter.super.onBackPressed();
            }
        });
        // The dialog is not cancelable, so only one of its three buttons closes it.
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad banner follows the activity's resume, pause and destroy.
        if (banner != null)
            banner.resumeAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (banner != null)
            banner.pauseAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner != null)
            banner.destroyAdView();
    }
}
