/*
 * Tests install one app, start Home, find its icon view and draw it into a 400 by 400 off-screen
 * canvas whose drawText or drawLine is overridden, so what the icon would paint is recorded as
 * strings or angles. The calendar and clock records are compared with the current date and time;
 * the badge test posts and removes a notification through the listener service and polls the drawn
 * texts. The clock redraw is triggered by setting TimeTickHelper's static lastMinute to the
 * previous minute and posting the tick event on the default EventBus.
 */
package com.ralrefen.openlauncher.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.util.EventMessage;
import com.ralrefen.openlauncher.util.TimeTickHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * App icons on the desktop of the launcher as the system starts it, drawn as the desktop draws them.
 */
public class AppIconViewTest extends LauncherTesting {

    /**
     * The calendar app's icon shows today's day of the month.
     */
    @Test
    public void calendarIconShowsToday() {
        install("com.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar");
        Home home = startHome();
        List<String> texts = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        icon(home, "Calendar").draw(canvas);
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // The assertion message is the list of texts drawn, so a failure shows what the icon drew
        // instead.
        assertTrue(texts.toString(), texts.contains(today));
    }

    /** The texts an icon draws. */
    private static List<String> texts(AppIconView icon) {
        List<String> texts = new ArrayList<>();
        // A new canvas and list are made on each call, so texts drawn during earlier polls of
        // waitFor are not counted again.
        icon.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /**
     * The clock app's icon draws its hands at the time of day, and is drawn again on the first
     * tick of the application's timer in a new minute.
     */
    @Test
    public void clockIconShowsTheTimeAndIsRedrawnInANewMinute() {
        install("com.android.deskclock", "com.android.deskclock.DeskClock", "Clock");
        Home home = startHome();
        startOverlays();
        AppIconView clock = icon(home, "Clock");
        List<Long> angles = new ArrayList<>();
        Calendar before = Calendar.getInstance();
        // The angle runs from the line's start to its end with y flipped: a line pointing straight
        // up gives 0, one pointing right gives atan2(d, 0) = 90, and one pointing left gives -90,
        // which adding 360 and taking the remainder turns into 270.
        clock.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                // Degrees clockwise from twelve o'clock.
                angles.add((Math.round(Math.toDegrees(Math.atan2(x1 - x0, y0 - y1))) + 360) % 360);
            }
        });
        Calendar after = Calendar.getInstance();
        // The minute hand turns 6 degrees a minute and the hour hand 30 an hour plus half a degree
        // a minute, cut by integer division: at 4:25 this gives 150 and 120 + 12 = 132, while the
        // exact hour angle is 132.5, which is why 133 is also accepted below.
        long minuteHand = before.get(Calendar.MINUTE) * 6L, hourHand = before.get(Calendar.HOUR) * 30L + before.get(Calendar.MINUTE) / 2;
        if (before.get(Calendar.MINUTE) != after.get(Calendar.MINUTE)) {
            minuteHand = after.get(Calendar.MINUTE) * 6L;
            hourHand = after.get(Calendar.HOUR) * 30L + after.get(Calendar.MINUTE) / 2;
        }
        assertTrue(angles.toString(), angles.contains(minuteHand) && (angles.contains(hourHand) || angles.contains(hourHand + 1)));

        // The last redraw was in the minute before.
        ReflectionHelpers.setStaticField(TimeTickHelper.class, "lastMinute", System.currentTimeMillis() / 60000 - 1);
        // The flag is cleared first so that only an invalidation after the posted tick passes the
        // wait.
        shadowOf(clock).clearWasInvalidated();
        EventBus.getDefault().post(new EventMessage("action_tik_tak"));
        waitFor(() -> shadowOf(clock).wasInvalidated());
    }

    /** An app's badge counts its notification and goes when the system removes it. */
    @Test
    public void badgeGoesWhenItsNotificationIsRemoved() {
        install("com.example.chat", "com.example.chat.Main", "Chat");
        Home home = startHome();
        NotificationServiceCustom listener = createService(NotificationServiceCustom.class).get();
        Notification notification = new Notification.Builder(app(), "chat").setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle("Ann").build();
        StatusBarNotification sbn = new StatusBarNotification("com.example.chat", "com.example.chat", 7, null, 10001, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis());
        // The notification is put in the shadow's active list before onNotificationPosted is
        // called by hand, as the system would do.
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        AppIconView chat = icon(home, "Chat");
        waitFor(() -> texts(chat).contains("1"));

        // cancelNotification takes it out of the shadow's active list; the removal callback is
        // then called directly.
        listener.cancelNotification(sbn.getKey());
        listener.onNotificationRemoved(sbn);
        waitFor(() -> !texts(chat).contains("1"));
    }
}
