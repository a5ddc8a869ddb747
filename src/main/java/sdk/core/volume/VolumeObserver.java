/*
 * Tracks the music stream volume and reports it to a listener as a value computed by a
 * VolumeCalculator. register reads and reports the current volume, then watches every system
 * settings URI. Each settings change triggers onChange, which rereads the volume and notifies only
 * if the computed value differs from the last one. Change callbacks are delivered through the
 * Handler passed to the constructor. unregister stops the observation, but lastVolume keeps its
 * value, so a later register reports again.
 */
package sdk.core.volume;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {

    private final Context context;
    private final AudioManager audioManager;
    private final VolumeCalculator volumeCalculator;
    private final VolumeListener volumeListener;
    /**
     * Last value reported to the listener; compared by exact float equality to suppress duplicate
     * reports.
     */
    private float lastVolume;

    public VolumeObserver(Handler handler, Context context, VolumeCalculator volumeCalculator, VolumeListener volumeListener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeCalculator = volumeCalculator;
        this.volumeListener = volumeListener;
    }

    private boolean isVolumeChanged(float current) {
        return current != lastVolume;
    }

    /**
     * Passes the raw level and the stream maximum to the calculator, for example 7 of 15; the
     * scale of the result depends on the calculator.
     */
    private float readVolume() {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return volumeCalculator.calculate(current, max);
    }

    private void notifyVolume() {
        volumeListener.onVolumeChanged(lastVolume);
    }

    public void register() {
        // Sets the baseline before registering, so the first onChange reports only a real change.
        lastVolume = readVolume();
        notifyVolume();

        // Observing the descendants of Settings.System fires for any system setting change, not
        // just volume, hence the comparison in onChange.
        context.getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        final ContentResolver cr = context.getContentResolver();
        cr.unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float newVolume = readVolume();
        // Example: if brightness changes, the volume value is the same and nothing is reported.
        if (isVolumeChanged(newVolume)) {
            lastVolume = newVolume;
            notifyVolume();
        }
    }
}
