/*
 * Tests place the battery and photo widget providers through Robolectric's AppWidgetManager
 * shadow, deliver the broadcasts the system would send, and poll the views the shadow keeps for
 * each widget id. The battery widget is checked on its percent text and charging icon, the photo
 * widget on which of three inserted images a tap opens.
 */
package com.ralrefen.openlauncher.widgets.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrefen.openlauncher.LauncherTesting;
import com.trueboxtv.launcher.ios16.free.R;

import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The launcher's own home-screen widgets, placed as a widget host places them.
 */
public class WidgetProvidersTest extends LauncherTesting {
    private final Application app = app();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void batteryBroadcastRedrawsTheBatteryWidget() {
        int id = widgets.createWidget(Battery21Provider.class, R.layout.widget_view_battery21);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // A level of 57 is expected back as the text 57%, polled because the redraw is not
        // immediate.
        waitFor(() -> ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_view_battery_tvPercent)).getText().toString().equals("57%"));
        // The thunder icon shows because the status sent is charging.
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.widget_view_battery_ivThunder).getVisibility());
    }

    @Test
    public void photoWidgetShowsTheNewestImage() throws Exception {
        // It runs before the inserts below, since image writes through the content resolver.
        TestMediaStore.install();
        image("older.jpg", 1000);
        Uri newest = image("newest.jpg", 3000);
        // DATE_ADDED values of 1000, 3000 and 500 make the newest image neither the first nor the
        // last inserted.
        image("oldest.jpg", 500);

        // a widget host binds a photo widget; the system then asks its provider for an update
        int id = 7;
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, Photo21Provider.class);
        widgets.addBoundWidget(id, info);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // the photo arrives when Glide has loaded it; from then a tap opens the image shown
        Intent[] opened = new Intent[1];
        // Each poll waits for the view to exist, clicks the image and keeps the next started
        // activity; the wait ends on the first click that starts one.
        waitFor(() -> {
            if (widgets.getViewFor(id) == null) return false;
            widgets.getViewFor(id).findViewById(R.id.widget_view_photo_iv).performClick();
            return (opened[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals(newest, opened[0].getData());
        assertTrue(((ImageView) widgets.getViewFor(id).findViewById(R.id.widget_view_photo_iv)).getDrawable() instanceof BitmapDrawable);
    }

    private Uri image(String name, long dateAdded) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/");
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            // A real 40 by 30 JPEG is written so the stored entry has image data to decode;
            // try-with-resources closes the stream.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri;
    }
}
