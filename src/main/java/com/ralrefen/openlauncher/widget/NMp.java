/*
 * Panel view that inflates the notification_mp layout into itself at full size and binds fifteen
 * child views with ButterKnife. They are a blur background, a ConstraintLayout, a thumbnail and
 * the play/pause, previous, next, volume-down, volume-up and close images, plus position and
 * volume seek bars and label, artist, position and duration texts. Nothing here sets content or
 * listeners; the getters expose each bound view so other code can fill it and react to it.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class NMp extends RelativeLayout {
    @BindView(R.id.notification_mp_blurView)
    BlurViewNotification blurView;
    @BindView(R.id.notification_mp_cl)
    ConstraintLayout clAll;
    @BindView(R.id.notification_mp_ivThumbnail)
    ImageView ivThumbnail;
    @BindView(R.id.notification_mp_ivPlayPause)
    ImageView ivPlayPause;
    @BindView(R.id.notification_mp_ivPrev)
    ImageView ivPrev;
    @BindView(R.id.notification_mp_ivNext)
    ImageView ivNext;
    @BindView(R.id.notification_mp_ivVolumeDown)
    ImageView ivVolumeDown;
    @BindView(R.id.notification_mp_ivVolumeUp)
    ImageView ivVolumeUp;
    @BindView(R.id.notification_mp_ivClose)
    ImageView ivClose;
    @BindView(R.id.notification_mp_sbPosition)
    SeekBar sbPosition;
    @BindView(R.id.notification_mp_sbVolume)
    SeekBar sbVolume;
    @BindView(R.id.notification_mp_tvLabel)
    TextViewExt tvLabel;
    @BindView(R.id.notification_mp_tvArtist)
    TextViewExt tvArtist;
    @BindView(R.id.notification_mp_tvPosition)
    TextViewExt tvPosition;
    @BindView(R.id.notification_mp_tvDuration)
    TextViewExt tvDuration;

    public NMp(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    /**
     * Follows the same pattern as the header: the unattached inflated root is added with
     * MATCH_PARENT params, and ButterKnife.bind looks up the annotated IDs within it. A missing ID
     * therefore fails here, during construction.
     */
    private void inflateView() {
        View inflate = inflate(getContext(), R.layout.notification_mp, null);
        addView(inflate, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, inflate);
    }

    /**
     * Each getter returns its bound view as is; all of them are non-null once the constructor has
     * returned.
     */
    public BlurViewNotification getBlurView() {
        return blurView;
    }

    public ConstraintLayout getClAll() {
        return clAll;
    }

    public ImageView getIvClose() {
        return ivClose;
    }

    public ImageView getIvNext() {
        return ivNext;
    }

    public ImageView getIvPlayPause() {
        return ivPlayPause;
    }

    public ImageView getIvPrev() {
        return ivPrev;
    }

    public ImageView getIvThumbnail() {
        return ivThumbnail;
    }

    public ImageView getIvVolumeDown() {
        return ivVolumeDown;
    }

    public ImageView getIvVolumeUp() {
        return ivVolumeUp;
    }

    public SeekBar getSbPosition() {
        return sbPosition;
    }

    public SeekBar getSbVolume() {
        return sbVolume;
    }

    public TextViewExt getTvArtist() {
        return tvArtist;
    }

    public TextViewExt getTvDuration() {
        return tvDuration;
    }

    public TextViewExt getTvLabel() {
        return tvLabel;
    }

    public TextViewExt getTvPosition() {
        return tvPosition;
    }
}
