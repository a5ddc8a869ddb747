/*
 * Lists the actions a touch gesture can trigger and stores the one the user taps for the slot
 * given in the "id" extra. onCreate reads the slot and finishes with RESULT_CANCELED when none can
 * be read. Otherwise it builds the list, and only afterwards attaches the selection listener,
 * which needs the adapter. Choosing a row saves it with AppSettings.setTouchAction, sets RESULT_OK
 * and leaves, which makes SettingsTouch reload its labels.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.AdapterCustomAction;
import com.ralrefen.openlauncher.adapter.CustomActionListener;
import com.ralrefen.openlauncher.model.CustomActionItem;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class SettingsTouchSelectAction extends BaseActivity {

    @BindView(R.id.activity_settings_touch_select_action_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_touch_select_action_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_touch_select_action_rcView)
    RecyclerView rcView;
    private AdapterCustomAction adapter;
    /**
     * -1 means no slot could be read; SettingsTouch passes 0, 1 or 2.
     */
    private int selectedSlot = -1;
    private ArrayList<CustomActionItem> actionItems = new ArrayList<>();

    private void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter.setListener(new CustomActionListener() {
            @Override
            public void onActionSelected(int pos) {
                // The result is set before onBackPressed finishes the activity, so SettingsTouch
                // receives RESULT_OK. The adapter position is stored as the action: items are
                // added with ids 0 to 9 in order, so tapping position 3 stores action 3, the item
                // built with id 3.
                setResult(RESULT_OK);
                AppSettings.get().setTouchAction(selectedSlot, pos);
                adapter.notifyDataSetChanged();

                onBackPressed();
            }
        });
    }

    private void populateActions() {
        // A slot outside 0 to 2 leaves the title the layout already has.
        switch (selectedSlot){
            case 0:
                tvTitle.setText(getString(R.string.settings_touch_custom_action_single));
                break;
            case 1:
                tvTitle.setText(getString(R.string.settings_touch_custom_action_double));
                break;
            case 2:
                tvTitle.setText(getString(R.string.settings_touch_custom_action_long_press));
                break;
        }

        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setHasFixedSize(true);

        actionItems.add(new CustomActionItem(0, getString(R.string.settings_touch_custom_action_none)));
        actionItems.add(new CustomActionItem(1, getString(R.string.settings_touch_custom_action_open_menu)));
        actionItems.add(new CustomActionItem(2, getString(R.string.touch_panel_home)));
        actionItems.add(new CustomActionItem(3, getString(R.string.settings_touch_custom_action_back)));
        actionItems.add(new CustomActionItem(4, getString(R.string.touch_panel_recent)));
        actionItems.add(new CustomActionItem(5, getString(R.string.touch_panel_notification)));
        actionItems.add(new CustomActionItem(6, getString(R.string.pref_title__control_center)));
        actionItems.add(new CustomActionItem(7, getString(R.string.touch_panel_devices_power)));
        actionItems.add(new CustomActionItem(8, getString(R.string.touch_panel_devices_screenshot)));
        // The lock entry is appended last and only on API 28 (P) and above, so it is the only item
        // whose presence varies, and positions 0 to 8 are the same on every device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            actionItems.add(new CustomActionItem(9, getString(R.string.touch_panel_devices_lock)));

        adapter = new AdapterCustomAction(this, actionItems, selectedSlot);
        rcView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_touch_select_action);
        ButterKnife.bind(this);

        try {
            // getExtras() returns null when the starting intent has no extras; the resulting
            // exception is caught and the slot stays -1. If extras exist without "id", getInt
            // returns 0 and slot 0 is used.
            selectedSlot = getIntent().getExtras().getInt("id");
        } catch (Exception e) {

        }
        if (selectedSlot == -1) {
            setResult(RESULT_CANCELED);
            finish();
            // Returning here keeps populateActions and initListeners from running on an activity
            // that is already finishing.
            return;
        }

        // populateActions must come first, because it creates the adapter that initListeners
        // attaches its listener to.
        populateActions();
        initListeners();
    }
}
