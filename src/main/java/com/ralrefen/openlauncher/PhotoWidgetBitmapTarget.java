package com.ralrefen.openlauncher;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import app.support.Logger;

import com.bumptech.glide.p.j.g_2;
import com.bumptech.glide.p.k.b_2;
import com.trueboxtv.launcher.ios16.free.R;

class PhotoWidgetBitmapTarget extends g_2<Bitmap> {

    final PhotoWidgetTarget target;

    PhotoWidgetBitmapTarget(PhotoWidgetTarget target) {
        super();

        this.target = target;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, b_2<? super Bitmap> transition) {
        try {
            RemoteViews views = new RemoteViews(Application.instance2.getPackageName(), R.layout.widget_view_photo);
            views.setImageViewBitmap(R.id.widget_view_photo_iv, bitmap);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(target.uri, "image/*");
            // Every widget uses request code 0. PendingIntents whose data uris differ stay
            // distinct, while widgets showing the same uri share one.
            views.setOnClickPendingIntent(R.id.widget_view_photo_iv, PendingIntent.getActivity(Application.instance2, 0, intent, 0));

            target.manager.updateAppWidget(target.widgetId, views);
        } catch (Exception ex) {
            Logger.logException("updateWidgetPhotos", ex);
        }
    }
}
