package app.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.Toast;

import app.core.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Files, formatting, text and small device helpers shared by the app.
 */
public class FileUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Formats time (ms) with a SimpleDateFormat pattern in the device's time zone.
     */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Formats time (ms) with a SimpleDateFormat pattern in the given time zone.
     */
    public static String formatDate(TimeZone zone, long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(zone);
        return format.format(new Date(time));
    }

    /**
     * Two digits for a day or month: 5 gives "05".
     */
    public static String formatDatePart(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * A duration in seconds as m:ss, or h:mm:ss from one hour on.
     */
    public static String formatDuration(int seconds) {
        if (seconds < 0) seconds = 0;
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return hours + ":" + formatDatePart(minutes) + ":" + formatDatePart(secs);
        }
        return minutes + ":" + formatDatePart(secs);
    }

    /**
     * Lower-cases (lowerCase) and strips accents and marks (stripAccents, đ/Đ become d/D) so
     * that labels and queries compare in one form. null gives "".
     */
    public static String normalizeText(String text, boolean lowerCase, boolean stripAccents) {
        if (text == null) return "";
        String result = text.trim();
        if (stripAccents) {
            result = Normalizer.normalize(result, Normalizer.Form.NFD)
                    .replaceAll("\\p{M}", "")
                    .replace('đ', 'd')
                    .replace('Đ', 'D');
        }
        if (lowerCase) {
            result = result.toLowerCase(Locale.getDefault());
        }
        return result;
    }

    public static String readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        }
    }

    public static String readAssetFile(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            return readStream(in);
        }
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Replaces the file's content with text, creating its folder when needed. Failures are
     * logged.
     */
    public static void writeFile(File file, String text) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.logException("writeFile " + file, e);
        }
    }

    /**
     * Makes sure files/icons/, where the icons of edited items are saved, exists.
     */
    public static void prepareIconCache(Context context) {
        File dir = new File(context.getFilesDir(), "icons");
        if (!dir.exists()) dir.mkdirs();
    }

    /**
     * Whether the app may draw over other apps (always true before Android 6).
     */
    public static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Told when neither the app nor its launch intent could be started: says so to the user.
     */
    public static void handleLaunchFailure(Context context, String packageName) {
        Logger.logError("can't launch " + packageName);
        Toast.makeText(context, context.getString(R.string.app_launch_failed), Toast.LENGTH_SHORT).show();
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logException("openUrl " + url, e);
        }
    }

    /**
     * Opens the app's page in the store app, or on the store's web site without one.
     */
    public static void openAppPage(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * Shares text through the chooser: subject, then the text (link) after it on a new line
     * when there is one.
     */
    public static void shareText(Context context, String subject, String text, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text == null || text.isEmpty() ? subject : subject + "\n" + text);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            Logger.logException("shareText", e);
        }
    }

    public static void vibrate(Context context, int milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds);
            }
        } catch (SecurityException e) {
            Logger.logException("vibrate", e);
        }
    }
}
