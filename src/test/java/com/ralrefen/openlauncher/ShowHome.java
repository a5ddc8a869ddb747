package com.ralrefen.openlauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.widget.AppIconView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowView;

/**
 * The start of the program, not a unit test (its name matches none of surefire's includes):
 * Robolectric creates the Application named in the manifest, a few launcher apps are installed on
 * the device, and the HOME intent is resolved and started as the system would. It prints the
 * visible view tree; with Robolectric's native graphics (x86 only) it also writes a PNG of the
 * screen.
 *   mvn -B -q test -Dtest=ShowHome
 *   mvn -B -q test -Dtest=ShowHome -Drobolectric.graphicsMode=NATIVE [-Dscreenshot.dir=DIR]
 */
public class ShowHome extends LauncherTesting {

    @Test
    public void show() throws Exception {
        installApps();
        install("com.example.music", "com.example.music.Player", "Music");
        install("com.example.maps", "com.example.maps.MapView", "Maps");
        Home home = startHome();
        // Long enough for the posted first-run steps and the animations they start.
        for (int i = 0; i < 60; i++) idle(25);

        View root = home.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        dump(root, 0, tree);
        System.out.println(tree);
        if (!ShadowView.useRealGraphics()) return;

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
