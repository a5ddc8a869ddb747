package com.ralrefen.openlauncher.customview;

import static com.ralrefen.openlauncher.OverlayTesting.startOverlays;
import static com.ralrefen.openlauncher.OverlayTesting.waitFor;
import static com.ralrefen.openlauncher.OverlayTesting.waitForAppStart;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.trueboxtv.launcher.ios16.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A notification the system posts to the listener shows in the notification centre and counts
 * towards its app's badge.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    @Test
    public void postedNotificationReachesTheCentreAndTheBadge() {
        AppSettings.getInstance().setNotificationCenterEnabled(true);
        waitForAppStart();
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_CONTROL_CENTER);
        NotificationCenter center = overlays.notificationCenter;
        NotificationServiceCustom listener = Robolectric.buildService(NotificationServiceCustom.class).create().get();

        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle("Ann")
                .setContentText("Dinner at eight?")
                .build();
        StatusBarNotification sbn = new StatusBarNotification("com.example.chat", "com.example.chat", 7, null, 10001, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis());
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);

        waitFor(() -> center.rcView.getAdapter().getItemCount() == 1 && center.rcView.getChildCount() == 1);
        TextView title = center.rcView.getChildAt(0).findViewById(R.id.notification_item_tvTitle);
        assertEquals("Ann", title.getText().toString());
        waitFor(() -> Integer.valueOf(1).equals(listener.getHashMapNotification().get("com.example.chat")));
    }
}
