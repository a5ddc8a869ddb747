package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.content.Intent;

import com.ralrefen.openlauncher.service.OverlayService;

/**
 * Hint shown while the user grants notification access. Callers open the system's
 * notification-listener settings right after show(), so the hint is the overlay help banner that
 * OverlayService draws on top of that screen, naming this app.
 */
public class NotificationAccessDialog {
    private final Context context;

    public NotificationAccessDialog(Context context) {
        this.context = context;
    }

    public void show() {
        Intent intent = new Intent(context, OverlayService.class);
        intent.setAction(OverlayService.ACION_SHOW_HELP);
        context.startService(intent);
    }
}
