// A small working replacement for the fused location provider (play-services-location), which
// isn't served here: it hands on to Android's LocationManager.
package com.google.android.gms.location;

/**
 * The answer of a settings check that found the device's location on.
 */
public class LocationSettingsResponse {
}
