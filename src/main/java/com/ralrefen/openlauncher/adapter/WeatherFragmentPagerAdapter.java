/*
 * Pages through weather fragments, one per stored location. The constructor copies every
 * LocationWeather from the application's database once. getItem builds a FragmentWeather for each
 * position and caches it by position, and getCurrentIndex finds the page matching the location id
 * saved in settings.
 */
package com.ralrefen.openlauncher.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.fragment.FragmentWeather;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.util.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class WeatherFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private HashMap<Integer, Fragment> fragments = new HashMap<>();
    private ArrayList<LocationWeather> locations = new ArrayList<>();

    public WeatherFragmentPagerAdapter(FragmentManager fm) {
        super(fm);

        locations.addAll(Application.getInstance2().database.getAllLocationWeathers());
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // The cache is keyed by position alone, so a position keeps its first fragment even if the
        // locations list changes later.
        if (fragments.containsKey(position)) {
            fragment = fragments.get(position);
        } else {
            fragment = FragmentWeather.newInstance(locations.get(position));
            fragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * Returns the index of the first location whose id equals the saved id, or 0 when none matches
     * or the list is empty.
     */
    public int getCurrentIndex() {
        for (LocationWeather location : locations) {
            if (location.getId().equals(AppSettings.getInstance().getWeatherLocationId())) {
                return locations.indexOf(location);
            }
        }
        return 0;
    }

    public ArrayList<LocationWeather> getLocations() {
        return locations;
    }
}
