package com.ralrefen.openlauncher.widget;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.Home;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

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
        assertTrue(texts.toString(), texts.contains(today));
    }
}
