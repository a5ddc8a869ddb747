/*
 * Listener for WeatherSearchLocationAdapter rows: a picked SearchLocation, or any touch.
 */
package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.model.SearchLocation;

public interface SearchLocationListener {
    void onLocationSelected(SearchLocation location);

    void onTouched();
}
