/*
 * A foreground service that shows a notification while it runs, whose tap opens the Home activity.
 * It starts in the foreground as soon as it is created, and an intent with ACTION_STOP stops it
 * and removes the notification.
 */
package com.ralrefen.openlauncher.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ralrefen.openlauncher.activity.Home;
import com.trueboxtv.launcher.ios16.free.R;

public class RecorderService extends Service {

    /**
     * The same id is used to start the foreground notification and to cancel it.
     */
    public static int ID_NOTIFICATION = 1337;
    public static final String ACTION_STOP = "recording_action_stop";

    @Override
    public void onCreate() {
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, Home.class), PendingIntent.FLAG_IMMUTABLE);

        // The channel id is the app name string, which matches the channel created below on
        // Android 8 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.app_name));
        builder.setSmallIcon(R.mipmap.ic_app_launcher);
        builder.setContentTitle(getString(R.string.screen_recorder_service_title));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentIntent(intent);
        builder.setAutoCancel(true);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification needs an existing channel, so the channel is created
        // before startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel nChannel = new NotificationChannel(getString(R.string.app_name),
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            nChannel.setDescription(getString(R.string.app_name));
            manager.createNotificationChannel(nChannel);
        }
        startForeground(ID_NOTIFICATION, builder.build());
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }

    @Override
    public void onDestroy() {
        NotificationManagerCompat.from(this).cancel(ID_NOTIFICATION);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents with any other or no action leave the service running.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_STOP)) {
            stopSelf();
            NotificationManagerCompat.from(this).cancel(ID_NOTIFICATION);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

}
