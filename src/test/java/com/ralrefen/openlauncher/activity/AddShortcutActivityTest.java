/*
 * Drives the pin-shortcut confirm flow end to end and checks the legacy install broadcast. The
 * first test builds a ShortcutInfo, wraps it in a stub IPinItemRequest that records whether it was
 * accepted, and sends it in an ACTION_CONFIRM_PIN_SHORTCUT intent to AddShortcutActivity. It taps
 * Add and scans every desktop page for the new item. The second test compares the desktop icon
 * count before and after a broadcast that carries only a name.
 */
package com.ralrefen.openlauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPinItemRequest;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.widget.CellContainer;

import org.junit.Test;

/**
 * Another app asks to pin a shortcut (Android 8+): the system opens the launcher's confirm screen.
 */
public class AddShortcutActivityTest extends LauncherTesting {
    private final Context context = app();

    @Test
    public void acceptedPinRequestPutsTheShortcutOnTheDesktop() throws Exception {
        // Home is started first so a desktop exists to receive the item; the scan below reads this
        // same instance's pages.
        Home home = startHome();

        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "compose")
                .setShortLabel("Compose")
                .setIcon(Icon.createWithBitmap(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)))
                .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:someone@example.com")))
                .setActivity(new ComponentName("com.example.mail", "com.example.mail.Inbox"))
                .build();
        // A one-element array, because the anonymous stub can only capture effectively final
        // locals but still needs to set the flag.
        boolean[] accepted = {false};
        // The stub stands in for the system's side of the request: isValid reports it live, accept
        // records the call and reports success, and getShortcutInfo hands back the shortcut built
        // above.
        IPinItemRequest request = new IPinItemRequest.Stub() {
            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public boolean accept(Bundle options) {
                accepted[0] = true;
                return true;
            }

            @Override
            public ShortcutInfo getShortcutInfo() {
                return shortcut;
            }

            @Override
            public android.appwidget.AppWidgetProviderInfo getAppWidgetProviderInfo() {
                return null;
            }

            @Override
            public Bundle getExtras() {
                return null;
            }
        };
        // setPackage keeps the action within this app; PinItemRequest pairs the stub with
        // REQUEST_TYPE_SHORTCUT so the shortcut getters apply.
        Intent intent = new Intent(LauncherApps.ACTION_CONFIRM_PIN_SHORTCUT).setPackage(context.getPackageName())
                .putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST, new LauncherApps.PinItemRequest(request, LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT));
        AddShortcutActivity confirm = start(intent);
        // The label shown must come from the shortcut's short label.
        assertEquals("Compose", confirm.tvLabel.getText().toString());
        confirm.tvAdd.performClick();

        // True only if the confirm screen called accept on the request.
        assertTrue(accepted[0]);
        boolean onDesktop = false;
        // Every cell of every page is checked because the shortcut may land on any page. Both the
        // label and the SHORTCUT type must match, so an app icon labelled Compose would not count.
        for (CellContainer page : home.desktop.getPages()) {
            for (View view : page.getAllCells()) {
                Object tag = view.getTag();
                if (tag instanceof Item && "Compose".equals(((Item) tag).getLabel()) && ((Item) tag).getType() == Item.Type.SHORTCUT) onDesktop = true;
            }
        }
        assertTrue(onDesktop);
    }

    /** An old-style install broadcast that names no intent to start is ignored. */
    @Test
    public void installShortcutBroadcastWithoutItsIntentAddsNothing() {
        Home home = startHome();
        // Baseline taken after Home has placed its own icons.
        int icons = desktopIcons(home).size();
        // Only EXTRA_SHORTCUT_NAME is set; no EXTRA_SHORTCUT_INTENT is given.
        context.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT").putExtra(Intent.EXTRA_SHORTCUT_NAME, "Compose"));
        // Lets the broadcast reach its receiver before the recount.
        idle(100);
        assertEquals(icons, desktopIcons(home).size());
    }
}
