package com.ralrefen.openlauncher.adapter;

import android.service.notification.StatusBarNotification;

/**
 * Events of NotificationAdapter: a notification row was tapped, or an expanded group should be
 * scrolled into view at the given adapter position.
 */
public interface NotificationCallback {
    void onNotificationClick(StatusBarNotification sbn);

    void onScrollToPosition(int position);
}
