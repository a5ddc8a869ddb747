/*
 * Final stage of a photo widget update. It puts the rounded bitmap into the photo layout, adds a
 * tap that views the source image, and pushes the views to the single widget id held by the
 * PhotoWidgetTarget it was built with.
 */
package com.ralrefen.openlauncher;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import app.support.Logger;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.trueboxtv.launcher.ios16.free.R;

class PhotoWidgetBitmapTarget extends SimpleTarget<Bitmap> {

    final PhotoWidgetTarget target;

    PhotoWidgetBitmapTarget(PhotoWidgetTarget target) {
        super();

        this.target = target;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        try {
            RemoteViews views = new RemoteViews(Application.instance2.getPackageName(), R.layout.widget_view_photo);
            views.setImageViewBitmap(R.id.widget_view_photo_iv, bitmap);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(target.uri, "image/*");
            views.setOnClickPendingIntent(R.id.widget_view_photo_iv, PendingIntent.getActivity(Application.instance2, 0, intent, PendingIntent.FLAG_IMMUTABLE));

            target.manager.updateAppWidget(target.widgetId, views);
        } catch (Exception ex) {
            Logger.logException("updateWidgetPhotos", ex);
        }
    }
}
