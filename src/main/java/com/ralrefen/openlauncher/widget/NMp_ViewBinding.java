/*
 * ButterKnife.bind(NMp, View) creates this binding class by name. Its constructor resolves each of
 * NMp's fifteen annotated IDs inside the given view and writes the result into the matching
 * package-private field, so after construction every field holds a view of its declared type.
 * Utils.findRequiredViewAsType throws an IllegalStateException carrying the quoted field
 * description when an ID is absent or the view has another type. That exception propagates out of
 * NMp's constructor.
 */
package com.ralrefen.openlauncher.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class NMp_ViewBinding implements Unbinder {
    /**
     * The assignments run in a different order from the field declarations in NMp; this has no
     * effect, because each lookup is independent of the others.
     */
    public NMp_ViewBinding(NMp nMp, View view) {
        nMp.blurView = Utils.findRequiredViewAsType(view, R.id.notification_mp_blurView, "field 'blurView'", BlurViewNotification.class);
        nMp.clAll = Utils.findRequiredViewAsType(view, R.id.notification_mp_cl, "field 'clAll'", ConstraintLayout.class);
        nMp.ivThumbnail = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivThumbnail, "field 'ivThumbnail'", ImageView.class);
        nMp.ivPlayPause = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivPlayPause, "field 'ivPlayPause'", ImageView.class);
        nMp.ivPrev = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivPrev, "field 'ivPrev'", ImageView.class);
        nMp.ivNext = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivNext, "field 'ivNext'", ImageView.class);
        nMp.tvLabel = Utils.findRequiredViewAsType(view, R.id.notification_mp_tvLabel, "field 'tvLabel'", TextViewExt.class);
        nMp.tvArtist = Utils.findRequiredViewAsType(view, R.id.notification_mp_tvArtist, "field 'tvArtist'", TextViewExt.class);
        nMp.sbPosition = Utils.findRequiredViewAsType(view, R.id.notification_mp_sbPosition, "field 'sbPosition'", SeekBar.class);
        nMp.sbVolume = Utils.findRequiredViewAsType(view, R.id.notification_mp_sbVolume, "field 'sbVolume'", SeekBar.class);
        nMp.tvPosition = Utils.findRequiredViewAsType(view, R.id.notification_mp_tvPosition, "field 'tvPosition'", TextViewExt.class);
        nMp.tvDuration = Utils.findRequiredViewAsType(view, R.id.notification_mp_tvDuration, "field 'tvDuration'", TextViewExt.class);
        nMp.ivClose = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivClose, "field 'ivClose'", ImageView.class);
        nMp.ivVolumeDown = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivVolumeDown, "field 'ivVolumeDown'", ImageView.class);
        nMp.ivVolumeUp = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivVolumeUp, "field 'ivVolumeUp'", ImageView.class);
    }

    /**
     * Empty, so the fields are not nulled and the views stay reachable through NMp for as long as
     * NMp itself.
     */
    @Override
    public void unbind() {
    }
}
