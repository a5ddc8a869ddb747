package com.ralrefen.openlauncher;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.p.f_2;
import com.bumptech.glide.p.j.g_2;
import com.bumptech.glide.p.k.b_2;
import com.trueboxtv.launcher.ios16.free.R;

import h.a.a.a.c_2;

/**
 * First stage for one photo widget. The loaded bitmap is loaded again with R.dimen._16sdp in
 * pixels, and that result goes to PhotoWidgetBitmapTarget.
 */
class PhotoWidgetTarget extends g_2<Bitmap> {

    /**
     * Kept so the final stage can make a tap open the same image.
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
    public void onResourceReady(Bitmap bitmap, b_2<? super Bitmap> transition) {
        com.bumptech.glide.b_2.t(Application.instance2)
                .b()
                .F0(bitmap)
                .b(new f_2().n0(new c_2(Application.instance2.getResources().getDimensionPixelSize(R.dimen._16sdp), 0)))
                .A0(new PhotoWidgetBitmapTarget(this));
    }
}
