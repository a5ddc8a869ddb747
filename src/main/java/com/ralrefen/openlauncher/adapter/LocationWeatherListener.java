/*
 * Receives click and long-click events, each with the LocationWeather that was tapped.
 */
package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.model.LocationWeather;

public interface LocationWeatherListener {
    void onLocationClicked(LocationWeather location);

    void onLocationLongClicked(LocationWeather location);
}
