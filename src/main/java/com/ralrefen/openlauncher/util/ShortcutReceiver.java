/*
 * Turns a shortcut broadcast into a desktop item. It reads the label, the target intent and the
 * icon from the intent extras, wraps them in a shortcut Item, and saves the icon to disk under the
 * item's id. When the Home activity is live, it places the item on the first free desktop page.
 * For the icon, a resource named by another package is tried first, and the bitmap extra is the
 * fallback.
 */
package com.ralrefen.openlauncher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.widget.Toast;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.widget.Desktop;
import com.trueboxtv.launcher.ios16.free.R;

public class ShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without extras there is nothing to read; the shortcut intent is the one required extra,
        // while the label and icon may be absent.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        String label = intent.getExtras().getString(Intent.EXTRA_SHORTCUT_NAME);
        Intent actualIntent = (Intent) intent.getExtras().get(Intent.EXTRA_SHORTCUT_INTENT);
        if (actualIntent == null) {
            return;
        }
        // setFlags replaces whatever flags the sender set, so the target always starts in a new
        // task, as a start from a non-activity context requires.
        actualIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Drawable icon = null;

        try {
            Parcelable mParcelable = intent.getExtras().getParcelable(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (mParcelable != null && mParcelable instanceof Intent.ShortcutIconResource) {
                Intent.ShortcutIconResource iconResource = (Intent.ShortcutIconResource) mParcelable;
                // getResourcesForApplication throws when the named package is not installed; the
                // catch below then falls back to the bitmap extra.
                Resources resources = context.getPackageManager().getResourcesForApplication(iconResource.packageName);
                if (resources != null) {
                    // With a null type and package, getIdentifier expects the fully qualified
                    // "package:type/name" form, which is what resourceName carries.
                    final int id = resources.getIdentifier(iconResource.resourceName, null, null);
                    icon = resources.getDrawable(id);
                }
            }
            // no icon resource: fall back to the bitmap icon
            if (icon == null) {
                Bitmap bitmap = intent.getExtras().getParcelable(Intent.EXTRA_SHORTCUT_ICON);
                icon = new BitmapDrawable(context.getResources(), bitmap);
            }
        } catch (Exception e) {
            Bitmap bitmap = intent.getExtras().getParcelable(Intent.EXTRA_SHORTCUT_ICON);
            icon = new BitmapDrawable(context.getResources(), bitmap);
        }

        Item item = Item.newShortcutItem(actualIntent, icon, label);

        // The icon file is written whether or not Home is running, so it is stored even when the
        // item is not placed.
        IconUtils.saveIcon(context, IconUtils.toBitmap(item.getIconProvider().getIcon(-1)), Integer.toString(item.getId()));
        if (Home.instance != null && Home.instance.desktop != null) {
            Home.instance.desktop.addItemToFirstFreePage(item, 1);
            Toast.makeText(context, R.string.add_shortcut_success, Toast.LENGTH_SHORT).show();
        }
    }
}
