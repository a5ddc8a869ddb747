/*
 * show builds a vertical list of text entries, each tied to a Runnable, wraps it in a focusable
 * PopupWindow and places it centred above or below the anchor. The popup and the actionTaken flag
 * are static, so all callers share them. show first closes any open menu. A click on an entry sets
 * actionTaken before the popup closes, and the dismiss listener reads it to tell a pick from a
 * cancel. The callback thus gets onMenuShown, then onItemAction or onMenuCancelled, then
 * onMenuDismissed.
 */
package com.ralrefen.openlauncher.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.Item;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.Logger;

/**
 * The small menu a long press opens over an icon: edit the home screen, the app's info page, the
 * icon chooser and uninstall. Only one menu is open at a time.
 */
public class ItemMenu {

    public interface ItemMenuCallback {
        void onMenuShown();

        /**
         * Called on every close, after onItemAction or onMenuCancelled.
         */
        void onMenuDismissed();

        /**
         * Closed without an entry being picked.
         */
        void onMenuCancelled();

        void onItemAction(Item item);
    }

    /**
     * The open menu, or null; the dismiss listener clears it.
     */
    private static PopupWindow popup;
    /**
     * Set by an entry click and reset each time a menu is shown; it tells the dismiss listener
     * whether to report a cancel.
     */
    private static boolean actionTaken;

    /**
     * fromSearch places the menu below the anchor, as for a row of the search list; otherwise it
     * opens above the icon. withEditHome adds the entry that opens the home screen's edit mode.
     * App entries are offered only for app items, uninstall not for system apps.
     */
    public static void show(final Activity activity, View anchor, final Item item, final ItemMenuCallback callback, boolean fromSearch, boolean withEditHome) {
        // Closes the previous menu first, which fires that menu's cancel and dismiss callbacks
        // before this menu is built.
        dismiss();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(IconUtils.dpToPx(12, activity));
        list.setBackground(background);

        if (withEditHome) {
            addEntry(activity, list, R.string.item_menu_edit_home, item, callback, new Runnable() {
                @Override
                public void run() {
                    // Skipped when edit mode is already on or the Home activity is not there.
                    if (Home.launcher != null && !Home.launcher.editMode) Home.launcher.startEditMode();
                }
            });
        }
        if (item.getType() == Item.Type.APP) {
            addEntry(activity, list, R.string.item_menu_app_info, item, callback, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + item.getPackageName()));
                    activity.startActivity(intent);
                }
            });
            addEntry(activity, list, R.string.item_menu_change_icon, item, callback, new Runnable() {
                @Override
                public void run() {
                    if (Home.launcher != null) Home.launcher.selectIcon(item);
                }
            });
            // Uninstall is also hidden for the launcher's own package, and for any package that
            // cannot be looked up, because isSystemApp then returns true.
            if (!isSystemApp(activity, item.getPackageName()) && !item.getPackageName().equals(activity.getPackageName())) {
                addEntry(activity, list, R.string.item_menu_uninstall, item, callback, new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.getPackageName())));
                    }
                });
            }
        }
        // With no entries, for example a non-app item without edit home, no popup is shown and the
        // callback is never called.
        if (list.getChildCount() == 0) return;

        actionTaken = false;
        // Focusable, so a touch outside the popup or Back dismisses it.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!actionTaken) callback.onMenuCancelled();
                callback.onMenuDismissed();
                popup = null;
            }
        });
        // Measured before showing so its size can centre it on the anchor: an anchor at x=100 that
        // is 80 px wide and a 200 px menu give x = 100 + (80 - 200) / 2 = 40.
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + (anchor.getWidth() - list.getMeasuredWidth()) / 2;
        int y = fromSearch ? location[1] + anchor.getHeight() : location[1] - list.getMeasuredHeight();
        // Negative coordinates are clamped to 0 so the menu stays on screen near the top or left
        // edge; the right and bottom edges are not clamped.
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.START, Math.max(0, x), Math.max(0, y));
        callback.onMenuShown();
    }

    public static void dismiss() {
        if (popup != null) popup.dismiss();
    }

    private static void addEntry(Activity activity, LinearLayout list, int label, final Item item, final ItemMenuCallback callback, final Runnable action) {
        TextView entry = new TextView(activity);
        int padding = IconUtils.dpToPx(12, activity);
        entry.setPadding(2 * padding, padding, 2 * padding, padding);
        entry.setTextColor(Color.BLACK);
        entry.setText(label);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the action runs, so the dismiss that follows does not report a
                // cancel, even when the action throws.
                actionTaken = true;
                try {
                    action.run();
                } catch (Exception e) {
                    Logger.logException("item menu action", e);
                }
                // Called even when the action threw, since the exception is only logged; dismiss
                // then closes the menu.
                callback.onItemAction(item);
                dismiss();
            }
        });
        list.addView(entry);
    }

    private static boolean isSystemApp(Activity activity, String packageName) {
        try {
            return (activity.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            return true;
        }
    }
}
