package com.ralrefen.openlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrefen.openlauncher.util.AppUtils;
import com.ralrefen.openlauncher.widget.AppIconView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start of the program, not a unit test (its name matches none of surefire's default
 * includes): Robolectric creates the Application named in the manifest, a few launcher apps are
 * installed on the device, and the HOME intent is resolved and started as the system would. It
 * prints the visible view tree and writes a PNG of the screen.
 *   mvn -B -q test -Dtest=ShowHome
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShowHome {

    @Test
    public void show() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String[][] apps = {
                {"com.example.mail", "com.example.mail.Inbox", "Mail"},
                {"com.example.camera", "com.example.camera.Shoot", "Camera"},
                {"com.example.notes", "com.example.notes.NoteList", "Notes"},
                {"com.example.music", "com.example.music.Player", "Music"},
                {"com.example.maps", "com.example.maps.MapView", "Maps"},
        };
        for (String[] app : apps) install(context, app[0], app[1], app[2]);

        // Past the first run (splash, permissions, theme), HOME opens the desktop.
        AppUtils.onSetupComplete();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolved = context.getPackageManager().resolveActivity(home, 0);
        home.setComponent(new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> homeClass = (Class<? extends Activity>) Class.forName(resolved.activityInfo.name);
        // Frames run only as the clock is moved on, so endless animations (the tutorial's pulse)
        // do not keep the looper busy.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(homeClass, home).setup().visible().get();
        settle(activity);

        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        dump(root, 0, tree);
        System.out.println(tree);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The window shows the system wallpaper, which this device draws as one colour.
        bitmap.eraseColor(0xFF2B5876);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "Home.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /**
     * Installs a launcher app on the device and sends the broadcast the system sends for it.
     */
    static void install(Context context, String packageName, String className, String label) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(packageName, className);
        ActivityInfo info = packageManager.addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(component, filter);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lets the background loading and the posts it makes run until the loading cover is gone.
     */
    static void settle(Activity activity) throws InterruptedException {
        View loading = activity.findViewById(com.trueboxtv.launcher.ios16.free.R.id.activity_home_loading);
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Long enough for the posted first-run steps and the animations they start, frame by
        // frame.
        for (int i = 0; i < 60; i++) ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
                // ids without a name
            }
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof AppIconView) sb.append(" \"").append(((AppIconView) v).getLabel()).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
