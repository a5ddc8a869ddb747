/*
 * Receives a changed stream volume as a single float value.
 */
package sdk.core.volume;

public interface VolumeListener {

    void onVolumeChanged(float volume);
}
