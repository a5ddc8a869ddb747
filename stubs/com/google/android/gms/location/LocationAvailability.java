// A small working replacement for the fused location provider (play-services-location), which
// isn't served here: it hands on to Android's LocationManager.
package com.google.android.gms.location;

public final class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
