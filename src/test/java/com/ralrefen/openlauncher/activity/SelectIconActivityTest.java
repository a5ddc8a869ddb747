package com.ralrefen.openlauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.LauncherTesting;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.List;

import org.junit.Test;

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
}
