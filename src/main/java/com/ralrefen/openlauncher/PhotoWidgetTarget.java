/*
 * First stage of a photo widget update. It takes Glide's center-cropped bitmap for one widget and
 * runs it through a second Glide load that rounds the corners by the _16sdp dimension. It then
 * passes the result to PhotoWidgetBitmapTarget, which reads this object's fields.
 */
package com.ralrefen.openlauncher;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.trueboxtv.launcher.ios16.free.R;

class PhotoWidgetTarget extends SimpleTarget<Bitmap> {

    /**
     * The next stage uses uri for the tap intent, and manager with widgetId for the push.
     */
    final Uri uri;
    final AppWidgetManager manager;
    final int widgetId;

    PhotoWidgetTarget(Application application, Uri uri, AppWidgetManager manager, int widgetId) {
        super();

        this.uri = uri;
        this.manager = manager;
        this.widgetId = widgetId;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        Glide.with(Application.instance2)
                .asBitmap()
                .load(bitmap)
                .apply(new RequestOptions().transform(new RoundedCorners(Application.instance2.getResources().getDimensionPixelSize(R.dimen._16sdp))))
                .into(new PhotoWidgetBitmapTarget(this));
    }
}
