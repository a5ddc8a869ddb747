package com.ralrefen.openlauncher.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.graphics.Typeface;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.adapter.NotificationAdapter;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.trueboxtv.launcher.ios16.free.R;

import org.junit.Test;

/**
 * A notification the system posts to the listener shows in the notification centre and counts
 * towards its app's badge; a pull down the top edge opens the centre.
 */
public class NotificationCenterTest extends LauncherTesting {

    private static SpannableString bold(String text) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        return styled;
    }

    @Test
    public void postedNotificationReachesTheCentreAndTheBadge() {
        AppSettings.getInstance().setNotificationCenterEnabled(true);
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_CONTROL_CENTER);
        NotificationCenter center = overlays.notificationCenter;
        NotificationServiceCustom listener = createService(NotificationServiceCustom.class).get();

        Notification notification = new Notification.Builder(app(), "chat")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                // Chat apps post styled text.
                .setContentTitle(bold("Ann"))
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

    @Test
    public void swipingAwayAGroupAboveTheExpandedOneKeepsThatGroupExpanded() {
        installApps();
        AppSettings.getInstance().setNotificationCenterEnabled(true);
        NotificationCenter center = startOverlays(OverlayService.ACION_DRAW_CONTROL_CENTER).notificationCenter;
        NotificationServiceCustom listener = createService(NotificationServiceCustom.class).get();
        // Two notifications from each app, posted twenty minutes ago, so each app's form a group.
        long posted = System.currentTimeMillis() - 20 * 60 * 1000;
        int id = 0;
        for (String packageName : new String[]{"com.example.mail", "com.example.camera", "com.example.notes"}) {
            for (int i = 0; i < 2; i++) {
                Notification notification = new Notification.Builder(app(), "news")
                        .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle("News " + ++id).build();
                shadowOf(listener).addActiveNotification(new StatusBarNotification(packageName, packageName, id, null, 10001, 0,
                        notification, Process.myUserHandle(), null, posted));
            }
        }
        listener.onListenerConnected();
        RecyclerView list = center.rcView;
        // the title row and three groups
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);

        // The second group is expanded, then the first is swiped away.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(1000);
        String expanded = expandedTitle(list);
        ((NotificationAdapter) list.getAdapter()).dismissItem(list.findViewHolderForAdapterPosition(1));
        idle(1000);
        assertEquals(expanded, expandedTitle(list));
    }

    /** The app named on the title row of the expanded group. */
    private static String expandedTitle(RecyclerView list) {
        return ((TextView) find(list, v -> v.getId() == R.id.notification_group_title_tvAppName)).getText().toString();
    }

    private static void pull(View strip, float toY, long millis) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 0, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 20, toY, 0));
        Thread.sleep(millis);
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 20, toY, 0));
        idle(1000);
    }

    @Test
    public void slowPullAfterALongOneStillOpensTheCentre() throws Exception {
        AppSettings.getInstance().setNotificationCenterEnabled(true);
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_CONTROL_CENTER);
        NotificationCenter center = overlays.notificationCenter;
        // The strip along the top edge is a plain view.
        View strip = window(View.class);

        // A quick pull to the bottom opens the centre; it is then closed.
        pull(strip, center.getHeight() - 10, 50);
        assertEquals(0f, center.getTranslationY(), 0f);
        center.setExpanded(false);
        idle(1000);
        assertEquals(View.INVISIBLE, center.getVisibility());

        // A slow pull past half its height, released where it went, opens it again.
        pull(strip, center.getHeight() * 0.6f, center.getHeight());
        assertEquals(View.VISIBLE, center.getVisibility());
        assertEquals(0f, center.getTranslationY(), 0f);
    }

    /** A touch on the strip at this height on screen, the strip's window lying top pixels down. */
    private static void touchStrip(View strip, long down, int action, float screenY, float top) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 20, screenY, 0);
        event.offsetLocation(0, -top);
        strip.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void slowPullEasedBackALittleOpensTheCentreBelowTheStatusBar() throws Exception {
        AppSettings.getInstance().setNotificationCenterEnabled(true);
        OverlayService overlays = startOverlays(OverlayService.ACION_DRAW_CONTROL_CENTER);
        NotificationCenter center = overlays.notificationCenter;
        View strip = window(View.class);
        // The strip's window sits below the status bar, so its own y differs from the screen's.
        float height = center.getHeight(), top = height / 16;

        // Pulled slowly to 0.7 of the height, eased back a tenth (less than an eighth), released.
        long down = SystemClock.uptimeMillis();
        touchStrip(strip, down, MotionEvent.ACTION_DOWN, top, top);
        touchStrip(strip, down, MotionEvent.ACTION_MOVE, top + height * 0.7f, top);
        touchStrip(strip, down, MotionEvent.ACTION_MOVE, top + height * 0.6f, top);
        Thread.sleep((long) height);
        touchStrip(strip, down, MotionEvent.ACTION_UP, top + height * 0.6f, top);
        idle(1000);
        assertEquals(View.VISIBLE, center.getVisibility());
        assertEquals(0f, center.getTranslationY(), 0f);
    }
}
