/*
 * Runs one screenshot on the handler that takeScreenshot posted it to. It makes sure a projection
 * exists, registers a stop callback, then mirrors the screen at its real size into a new
 * ImageReader whose first frame ScreenshotSaver stores. The reader, display and projection sit in
 * ScreenCapture's static fields so that the saver can free them. All callbacks share one handler,
 * so the frame handling and the stop callback run in turn on one thread.
 */
package com.ralrefen.openlauncher.capture;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import app.support.Logger;

import com.ralrefen.openlauncher.customview.FloatingViewNotification;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.service.RecorderService;
import com.trueboxtv.launcher.ios16.free.R;

import java.io.File;

final class ScreenshotTask implements Runnable {
    /**
     * Read by ScreenshotSaver and the stop callback; filePath is the JPEG path below Android Q and
     * the notification text, and baseName is the timestamp used as the MediaStore display name
     * from Q.
     */
    final Context context;
    final String filePath;
    /**
     * Handler of the thread that called takeScreenshot; it receives the reader, display and
     * projection callbacks.
     */
    final Handler handler;
    final String baseName;

    ScreenshotTask(Context context, String filePath, Handler handler, String baseName) {
        this.context = context;
        this.filePath = filePath;
        this.handler = handler;
        this.baseName = baseName;
    }

    @Override
    public void run() {
        // Built from resultData when none is left from requestProjection; if that still gives
        // null, the screenshot is dropped before any reader or display exists.
        if (ScreenCapture.mediaProjection == null) {
            ScreenCapture.mediaProjection = ((MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                    .getMediaProjection(Activity.RESULT_OK, ScreenCapture.resultData);
        }
        if (ScreenCapture.mediaProjection == null) {
            return;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC |
                DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY;

        Display mDisplay = ((WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();
        // The real size includes the system bars, so the image covers the whole screen.
        mDisplay.getRealSize(size);

        int screenWidth = size.x;
        int screenHeight = size.y;
        // ScreenshotSaver stops the projection after writing, which fires this callback. If the
        // image was saved (the file below Q, the MediaStore entry from Q), it then posts the overlay notification and a system notification that opens
        // the image.
        ScreenCapture.mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                Logger.logDebug("onStop mediaProjection screenshot");
                // Unregistering makes the callback run once for this projection.
                if (ScreenCapture.mediaProjection != null) {
                    ScreenCapture.mediaProjection.unregisterCallback(this);
                    ScreenCapture.mediaProjection = null;
                }

                context.stopService(new Intent(context, RecorderService.class));

                File file = new File(filePath);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ScreenCapture.savedImageUri != null : file.exists()) { // save file complete->notify user

                    // OverlayService shows an in-app notice from the icon, title and msg extras,
                    // with the folder appended to the message.
                    Intent intent = new Intent(context, OverlayService.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("ACION_NOTIFICATION");
                    intent.putExtra("icon", R.mipmap.ic_app_launcher);
                    intent.putExtra("title", context.getString(R.string.screen_shot_notification_title));
                    intent.putExtra("msg", context.getString(R.string.screen_shot_cap_done)
                            + " /Pictures/Screenshots/");
                    context.startService(intent);


                    Intent viewIntent = new Intent();
                    viewIntent.setAction(Intent.ACTION_VIEW);
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Below Q the file goes through the FileProvider with authority package name
                    // plus .provider; from Q the MediaStore Uri is used, and the read grant lets
                    // the viewer open it.
                    Uri apkUri = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                            ? FileProvider.getUriForFile(context,
                            context.getPackageName() + ".provider", file) : ScreenCapture.savedImageUri;
                    viewIntent.setDataAndType(apkUri, "image/*");
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    FloatingViewNotification.pendingIntent = viewIntent;

                    PendingIntent pIntent = PendingIntent.getActivity(context, 0, viewIntent, PendingIntent.FLAG_IMMUTABLE);

                    NotificationCompat.Builder noti = new NotificationCompat.Builder(context, context.getString(R.string.app_name))
                            .setSmallIcon(R.drawable.ic_image_white_48dp)
                            .setContentTitle(context.getString(R.string.screen_shot_notification_title));
                    final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(filePath);
                    noti.setStyle(style);
                    noti.setPriority(Notification.PRIORITY_DEFAULT);

                    noti.setContentIntent(pIntent);
                    noti.setAutoCancel(true);

                    // Get the notification manager
                    NotificationManager mNotificationManager = (NotificationManager)
                            context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Id 1236 keeps this notice apart from the recording one (1237); from Android
                    // O the app-named channel is created at minimum importance.
                    if (mNotificationManager != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String CHANNEL_ID = context.getString(R.string.app_name);
                            CharSequence name = context.getString(R.string.app_name);
                            int importance = NotificationManager.IMPORTANCE_MIN;
                            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                            mNotificationManager.createNotificationChannel(notificationChannel);
                        }

                        // Build the notification and display it
                        mNotificationManager.notify(1236, noti.build());
                    }
                }
            }

        }, handler);

        // Two buffers let acquireLatestImage drop an older frame for a newer one, and the
        // RGBA_8888 bytes are copied straight into an ARGB_8888 bitmap.
        ScreenCapture.imageReader = ImageReader.newInstance(screenWidth, screenHeight,
                PixelFormat.RGBA_8888, 2);

        // The listener is set before the display exists so that the first frame is not missed; the
        // saver gets the same size to work out the row padding.
        ScreenCapture.imageReader.setOnImageAvailableListener(new ScreenshotSaver(this, screenWidth, screenHeight), handler);

        // Frames start once the display exists, and the stop callback is already registered by
        // then, as in startRecording.
        ScreenCapture.virtualDisplay = ScreenCapture.mediaProjection.createVirtualDisplay("screencap"
                , screenWidth, screenHeight, density, flags,
                ScreenCapture.imageReader.getSurface(), null, handler);
    }
}
