/*
 * Takes screenshots and screen recordings through one MediaProjection that is shared in static
 * fields. requestProjection checks permissions, starts RecorderService, and a second later
 * replaces any old projection with one built from resultData. takeScreenshot hands the work to
 * ScreenshotTask after the same delay. startRecording prepares a MediaRecorder, builds the
 * projection if needed, registers a stop callback and mirrors the screen into the recorder's
 * surface; the actual start is left to a StartCallback run by the control center or the status
 * bar. stopRecording and the failure path tear down the recorder, display and projection, and
 * unregistering the stop callback first decides whether the finish screen and notification appear.
 */
package com.ralrefen.openlauncher.capture;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.support.FileUtils;
import app.support.Logger;

import com.ralrefen.openlauncher.activity.FinishRecorderActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.customview.FloatingViewNotification;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.service.RecorderService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.StartCallback;
import com.trueboxtv.launcher.ios16.free.R;

import java.io.File;
import java.io.FileDescriptor;

public class ScreenCapture {
    /**
     * 0 when idle or stopped, 1 once the recorder is prepared, 2 once it has started;
     * stopRecording sets it back to 0.
     */
    public static int recordState = 0;
    /**
     * Recorder of the current recording; stopRecording stops and resets it, then sets the field to
     * null.
     */
    public static MediaRecorder mediaRecorder;

    /**
     * MediaStore entry that a recording is written to from Android Q; the stop callback checks it
     * to decide whether the recording was saved and uses it in the view intent.
     */
    public static Uri savedVideoUri;

    /**
     * Shared by screenshots and recordings: whoever finds it null builds it from resultData, and
     * every stop path sets it back to null.
     */
    static MediaProjection mediaProjection;
    /**
     * Mirrors the screen into the recorder's surface or the screenshot reader; it is always
     * released before the projection is stopped.
     */
    static VirtualDisplay virtualDisplay;
    /**
     * Set by ScreenshotTask and cleared by ScreenshotSaver once the first frame arrives.
     */
    static ImageReader imageReader;
    /**
     * Read as the consent data passed with RESULT_OK whenever a projection is built.
     */
    public static Intent resultData = null;

    /**
     * Stop callback of the current recording, kept so it can be unregistered before a projection
     * is replaced or when a failed recording is torn down.
     */
    private static MediaProjection.Callback projectionCallback;
    /**
     * MediaStore entry of the latest screenshot from Android Q; ScreenshotSaver sets it and the
     * screenshot stop callback checks it.
     */
    static Uri savedImageUri;

    /**
     * Reports through callback, which may be null, whether a projection was obtained. It reports
     * false when a permission is not granted, when starting the service or building the projection
     * throws, or when getMediaProjection returns null. requestCode 0 means a screenshot and any
     * other value means a recording.
     */
    public static void requestProjection(final Context context, int requestCode, final CaptureCallback callback) {
        // storage permission for screenshots, storage and audio permissions for recordings
        if (requestCode == 0) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onResult(false);
                }
                return;
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onResult(false);
                }
                return;
            }
        }
        try {
            // start the recorder service, then fetch the projection a second later
            ContextCompat.startForegroundService(context, new Intent(context, RecorderService.class));
            // The handler posts to the calling thread's looper, so the delayed step and the
            // callback run on that thread, and the calling thread must have a looper.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any exception in here is logged, and the callback then gets false.
                    try {
                        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        // The old callback is unregistered before stop so that its onStop neither
                        // stops the service just started nor clears the projection built next.
                        if (mediaProjection != null) {
                            if (projectionCallback != null) {
                                mediaProjection.unregisterCallback(projectionCallback);
                            }
                            mediaProjection.stop();
                            mediaProjection = null;
                        }
                        mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, resultData);
                        if (callback != null) {
                            callback.onResult(mediaProjection != null);
                        }
                    } catch (Exception e) {
                        Logger.logError("get MediaProjection " + e.getMessage());
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                }
            }, 1000);
        } catch (Exception e) {
            Logger.logError("get MediaProjectionManager " + e.getMessage());
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Shared failure path for recorder and display errors. It tears everything down with the stop
     * callback unregistered, so no finish screen or notification follows, then resets the recorder
     * indicators; either view may be absent, so their exceptions are ignored.
     */
    private static void onCaptureFailed(Context context) {

        Toast.makeText(context, context.getString(R.string.screen_shot_cap_fail), Toast.LENGTH_SHORT)
                .show();

        ScreenCapture.stopRecording(context, true);

        try {
            Home.instance.getStatusBar().refreshRecorder();
        } catch (Exception ignored) {
        }
        try {
            OverlayService.overlayService.controlCenter.getIvRecorder().stopRecording();
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the path Pictures/Screenshots/<timestamp>.jpg and posts a ScreenshotTask one second
     * later on a handler of the calling thread, which then also receives the task's reader and
     * projection callbacks. Below Android Q the JPEG goes to that path; from Q it goes to
     * MediaStore under the same base name.
     */
    public static void takeScreenshot(final Context context) {
        Handler mMediaProjectionCallbackHandler = new Handler();
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots";
        String filename = FileUtils.formatDate(System.currentTimeMillis(), "yyy-MM-dd_kk_mm_ss");
        String absoluteFilename = path + "/" + filename + ".jpg";

        // the recorder service has to run while a projection is requested
        if (mediaProjection == null) {
            // The task builds the projection from resultData after the delay if it is still null
            // then.
            ContextCompat.startForegroundService(context, new Intent(context, RecorderService.class));
        }

        Runnable screenShotTask = new ScreenshotTask(context, absoluteFilename, mMediaProjectionCallbackHandler, filename);
        mMediaProjectionCallbackHandler.postDelayed(screenShotTask, 1000);

    }

    /**
     * Ends a recording. With unregisterCallback false, stopping the projection runs
     * projectionCallback.onStop, which opens the finish screen and posts the notification;
     * onCaptureFailed passes true to skip that.
     */
    public static void stopRecording(Context context, boolean unregisterCallback) {

        ScreenCapture.recordState = 0;
        context.stopService(new Intent(context, RecorderService.class));

        Intent intent = new Intent(context.getApplicationContext(), OverlayService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Asks OverlayService to remove the watermark that was drawn when the recorder started.
        intent.setAction("ACTION_REMOVE_WATERMARK");
        context.getApplicationContext().startService(intent);

        // MediaRecorder.stop throws when the recorder never started or recorded nothing, as after
        // a failed prepare; the exception is ignored so that reset and the rest of the teardown
        // still run.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception ignored) {
            }

            try {
                mediaRecorder.reset();
            } catch (Exception ignored) {
            }
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            if (unregisterCallback && projectionCallback != null) {
                mediaProjection.unregisterCallback(projectionCallback);

            }
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    /**
     * Sets up a recording whose output stays pending until a StartCallback calls
     * mediaRecorder.start. When preparing fails, onCaptureFailed sets mediaRecorder to null and
     * the method still builds the projection and registers the callback, but skips the virtual
     * display.
     */
    public static void startRecording(final Context context) {

        FinishRecorderActivity.loadBanner(context);

        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/ScreenRecorder";
        String filename = FileUtils.formatDate(System.currentTimeMillis(), "yyy-MM-dd_kk_mm_ss");
        // Below Android Q the recording is written here; from Q this path only reaches the finish
        // screen, the media scan and the notification text.
        final String absoluteFilename = path + "/" + filename + ".mp4";
        final Handler handler = new Handler();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR;


        Display mDisplay = ((WindowManager) context.getSystemService
                (Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();
        // getRealSize includes the system bars, so the recording covers the whole screen.
        mDisplay.getRealSize(size);

        int screenWidth = size.x;
        int screenHeight = size.y;

        ParcelFileDescriptor pfd = null;
        try {
            mediaRecorder = new MediaRecorder();
            // Sources must be set before setOutputFormat and encoders after it, so the audio
            // setting is checked on both sides of that call.
            if (AppSettings.get().isRecordAudio()) {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            if (AppSettings.get().isRecordAudio()) {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setAudioChannels(2);
                mediaRecorder.setAudioEncodingBitRate(128000);
                mediaRecorder.setAudioSamplingRate(44100);
            }
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // Records at 90% of the real size using integer division, for example 1080×2400 gives
            // 972×2160; the virtual display below uses the same numbers so that its frames match
            // the encoder size.
            mediaRecorder.setVideoSize(screenWidth * 90 / 100, screenHeight * 90 / 100);
            mediaRecorder.setVideoEncodingBitRate(10000000);
            mediaRecorder.setVideoFrameRate(30);

            // From Android Q the output is created in MediaStore under Movies/ScreenRecorder and
            // written through a descriptor; below Q the recorder writes straight to
            // absoluteFilename.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename + ".mp4");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/ScreenRecorder/");


                savedVideoUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                pfd = context.getContentResolver().openFileDescriptor(savedVideoUri, "w");
                FileDescriptor fd = pfd.getFileDescriptor();
                mediaRecorder.setOutputFile(fd);
            } else {
                mediaRecorder.setOutputFile(absoluteFilename);
            }

            // An error during recording runs the same teardown as a failed setup.
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                    Logger.logError("media recorder   " + what + "   " + extra);
                    ScreenCapture.onCaptureFailed(context);
                }
            });

            // The recorder's surface is only usable after prepare, so the virtual display is
            // created later; recordState 1 marks this point.
            mediaRecorder.prepare();
            recordState = 1;
        } catch (Exception e) {
            Logger.logException("mediaRecorder init", e);
            ScreenCapture.onCaptureFailed(context);
        } finally {
            // prepare() has handed the descriptor to the recorder, which keeps its own copy.
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Usually requestProjection has already built the projection; if not, it is built here the
        // same way but without the one-second wait.
        if (mediaProjection == null) {
            ContextCompat.startForegroundService(context, new Intent(context, RecorderService.class));
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, resultData);
        }

        // Runs when the projection stops. Nothing after stopping the service happens unless the
        // recording was saved: a file at absoluteFilename below Q, the MediaStore entry from Q.
        projectionCallback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                Logger.logDebug("onStop mediaProjection recorder");
                // Skipped when stopRecording has already cleared the field.
                if (mediaProjection != null) {
                    mediaProjection.unregisterCallback(this);
                    mediaProjection = null;
                }

                context.stopService(new Intent(context, RecorderService.class));


                File file = new File(absoluteFilename);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? savedVideoUri != null : file.exists()) {


                    // The finish screen gets absoluteFilename even from Q, where the recording
                    // lives in MediaStore under the same name.
                    Intent i = new Intent(context, FinishRecorderActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("filePath", absoluteFilename);
                    context.startActivity(i);

                    Intent viewIntent = new Intent();

                    viewIntent.setAction(Intent.ACTION_VIEW);
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Below Q the file is shared through the FileProvider whose authority is the
                    // package name plus .provider; from Q the MediaStore Uri is used directly, and
                    // the read grant lets the viewer open either.
                    Uri apkUri = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                            ? FileProvider.getUriForFile(context,
                            context.getPackageName() + ".provider", file) : savedVideoUri;

                    viewIntent.setDataAndType(apkUri, "video/*");
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                    FloatingViewNotification.pendingIntent = viewIntent;
                    // Android 12 and later require a mutability flag on every PendingIntent.
                    PendingIntent pIntent = PendingIntent.getActivity(context, 0, viewIntent, PendingIntent.FLAG_IMMUTABLE);

                    NotificationCompat.Builder noti = new NotificationCompat.Builder(context, context.getString(R.string.app_name))
                            .setSmallIcon(R.drawable.ic_videocam_white_48dp)
                            .setContentTitle(context.getString(R.string.screen_shot_notification_title));

                    final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(absoluteFilename);
                    noti.setStyle(style);
                    noti.setPriority(Notification.PRIORITY_DEFAULT);

                    noti.setContentIntent(pIntent);
                    noti.setAutoCancel(true);

                    // Get the notification manager
                    NotificationManager mNotificationManager = (NotificationManager)
                            context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Id 1237 differs from the screenshot notification's 1236, so neither replaces
                    // the other. From Android O the channel, named after the app and shared with
                    // screenshots, is created at minimum importance; creating an existing channel
                    // again is allowed.
                    if (mNotificationManager != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String CHANNEL_ID = context.getString(R.string.app_name);
                            CharSequence name = context.getString(R.string.app_name);
                            int importance = NotificationManager.IMPORTANCE_MIN;
                            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                            mNotificationManager.createNotificationChannel(notificationChannel);
                        }

                        // Build the notification and display it
                        mNotificationManager.notify(1237, noti.build());
                    }


                    MediaScannerConnection.scanFile(context, new String[]{absoluteFilename}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            }

                    );
                    // Resets the recorder indicators; either view may be absent, so their
                    // exceptions are ignored.
                    try {
                        Home.instance.getStatusBar().refreshRecorder();
                    } catch (Exception ignored) {
                    }
                    try {
                        OverlayService.overlayService.controlCenter.getIvRecorder().stopRecording();
                    } catch (Exception ignored) {
                    }

                }

            }
        };

        // Registered on the caller's handler, so onStop runs on that thread. From
        // Android 14 a projection takes no virtual display before its callback is registered.
        mediaProjection.registerCallback(projectionCallback, handler);


        try {

            // mediaRecorder is null here when preparation failed, because onCaptureFailed went
            // through stopRecording, and no display is created then.
            if (mediaRecorder != null) {
                // The display renders into the recorder's input surface at the encoder size, with
                // its callbacks on the same handler.
                virtualDisplay = mediaProjection.createVirtualDisplay("screencap"
                        , screenWidth * 90 / 100, screenHeight * 90 / 100, density, flags,
                        mediaRecorder.getSurface(), null, handler);
            }
        } catch (Exception e) {
            Logger.logException("virtualDisplay init", e);
            ScreenCapture.onCaptureFailed(context);
        }

        // Only one of the two views gets a StartCallback, and the recorder starts only when that
        // view calls it: recordState becomes 2 and OverlayService is asked to draw the watermark.
        try {
            // With the control center visible, its recorder view starts the recording and the
            // status bar timer gets null.
            if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null && OverlayService.overlayService.controlCenter.getVisibility() == View.VISIBLE) {
                OverlayService.overlayService.controlCenter.getIvRecorder().startRecording(new StartCallback() {
                    @Override
                    public void onStart() {
                        try {
                            Logger.logDebug("media recorder start from CC");
                            mediaRecorder.start();
                            recordState = 2;
                            Intent intent = new Intent(context, OverlayService.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("ACION_DRAW_WATERMARK");
                            context.startService(intent);
                        } catch (Exception e) {
                            ScreenCapture.onCaptureFailed(context);
                        }
                    }
                });
                if (Home.instance != null) {
                    Home.instance.getStatusBar().updateRecorderTime(null);
                }

            } else {
                // Otherwise the status bar timer starts the recorder and the control center's view
                // is started without a callback; if Home.instance is null, nothing here calls
                // start.
                if (Home.instance != null) {
                    Home.instance.getStatusBar().updateRecorderTime(new StartCallback() {
                        @Override
                        public void onStart() {
                            try {
                                Logger.logDebug("media recorder start from CC");
                                mediaRecorder.start();
                                recordState = 2;
                                Intent intent = new Intent(context, OverlayService.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("ACION_DRAW_WATERMARK");
                                context.startService(intent);
                            } catch (Exception e) {
                                ScreenCapture.onCaptureFailed(context);
                            }
                        }
                    });

                }

                if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                    OverlayService.overlayService.controlCenter.getIvRecorder().startRecording(null);
                }

            }
        } catch (Exception e) {
            // Any exception while the callback is handed out starts the recorder at once instead.
            try {
                mediaRecorder.start();
                recordState = 2;
                Intent intent = new Intent(context, OverlayService.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("ACION_DRAW_WATERMARK");
                context.startService(intent);
            } catch (Exception ex) {
                ScreenCapture.onCaptureFailed(context);
            }
        }
    }
}
