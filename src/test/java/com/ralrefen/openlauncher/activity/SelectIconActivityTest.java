package com.ralrefen.openlauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.AppManager;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The icon chooser as the system starts it, for the item of one app.
 */
public class SelectIconActivityTest extends LauncherTesting {

    /** A picked app's icon comes back as the result; the item's own icon comes back as the default, with no icon. */
    @Test
    public void pickedIconOrTheDefaultComesBackAsTheResult() {
        install("com.example.notes", "com.example.notes.NoteList", "Notes");
        Intent intent = new Intent(app(), SelectIconActivity.class).putExtra("packageName", "com.example.notes");
        List<ResolveInfo> apps = app().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        int notes = 0;
        while (!apps.get(notes).activityInfo.packageName.equals("com.example.notes")) notes++;

        Activity chooser = start(intent);
        idle(100);
        RecyclerView grid = chooser.findViewById(R.id.select_icon_rcView);
        grid.findViewHolderForAdapterPosition(notes).itemView.performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.NoteList"),
                ComponentName.unflattenFromString(shadowOf(chooser).getResultIntent().getStringExtra("icon")));

        chooser = start(intent);
        ImageView own = chooser.findViewById(R.id.select_icon_ivDefault);
        assertNotNull(own.getDrawable());
        own.performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertFalse(shadowOf(chooser).getResultIntent().hasExtra("icon"));
    }

    /** Chosen through Mail's icon menu, a picked icon is Mail's on the desktop, after a restart too, until the default is chosen. */
    @Test
    public void iconChosenThroughTheIconMenuStaysUntilTheDefaultIsChosen() {
        installApps();
        Home home = startHome();
        chooseIconForMail(home, R.id.select_icon_rcView);
        waitFor(() -> findIcon(home, "Mail") != null && findIcon(home, "Mail").getIconProvider() != mailApp().getIconProvider());

        restartProcess();
        Home again = startHome();
        assertNotSame(mailApp().getIconProvider(), icon(again, "Mail").getIconProvider());
        chooseIconForMail(again, R.id.select_icon_ivDefault);
        waitFor(() -> findIcon(again, "Mail") != null && findIcon(again, "Mail").getIconProvider() == mailApp().getIconProvider());
    }

    private static App mailApp() {
        return AppManager.getInstance(app()).findApp("com.example.mail");
    }

    /** A long press on Mail, its menu's icon entry, then in the chooser a tap on the view with the id (in the grid, its first icon); the answer goes back to Home. */
    private static void chooseIconForMail(Home home, int choice) {
        Application.isReady = true;
        icon(home, "Mail").performLongClick();
        withText(windows().get(windows().size() - 1), app().getString(R.string.item_menu_change_icon)).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.example.mail", request.intent.getStringExtra("packageName"));
        Activity chooser = start(request.intent);
        idle(100);
        View view = chooser.findViewById(choice);
        (view instanceof RecyclerView ? ((RecyclerView) view).getChildAt(0) : view).performClick();
        shadowOf(home).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }
}
