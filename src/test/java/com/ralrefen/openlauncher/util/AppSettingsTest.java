package com.ralrefen.openlauncher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralrefen.openlauncher.activity.settings.SettingsActivityNewV2;
import com.ralrefen.openlauncher.activity.settings.SettingsDock;
import com.trueboxtv.launcher.ios16.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What a settings screen saves is what the rest of the launcher reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void dockChangeIsReadBackAndOffersApplyOnTheHub() {
        SettingsDock dock = Robolectric.buildActivity(SettingsDock.class).setup().get();
        boolean labels = AppSettings.get().isDockShowLabel();
        dock.findViewById(R.id.activity_settings_dock_labels).performClick();

        assertEquals(!labels, AppSettings.getInstance().isDockShowLabel());
        assertTrue(AppSettings.getInstance().isRestartRequired());
        SettingsActivityNewV2 hub = Robolectric.buildActivity(SettingsActivityNewV2.class).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.activity_settings_tvApply).getVisibility());
    }
}
